/*
 * Two outcomes, success or failure, with no data attached.
 */
package app.ui.resultview

enum class ResultState {
    SUCCESS, FAILURE
}
