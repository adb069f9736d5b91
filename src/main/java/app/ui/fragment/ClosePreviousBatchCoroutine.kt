/*
 * Shows the message dialog used when no close-batch record exists.
 */
package app.ui.fragment

fun PrintFragment.closePreviousBatch() = MessageDialog.show(this, "Previous close batch record not found", 3, 0L, false)
