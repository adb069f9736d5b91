package app.ui.fragment

/**
 * Shown from the Main dispatcher when no batch record matches the chosen date.
 */
fun PrintSettingsFragment.closePreviousBatch() = tipDialog("Previous close batch record not found", 3, 0L, false)
