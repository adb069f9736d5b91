/*
 * After waiting delayMillis, dismisses the fragment's input dialog on the main thread and then
 * resumes the given continuation with null.
 */
package app.ui.fragment

import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

class DelayedDismissJob(
    private val delayMillis: Long,
    private val continuation: kotlin.coroutines.Continuation<String?>,
    private val fragment: BaseFragment
) {
    suspend fun execute() {
        kotlinx.coroutines.delay(delayMillis)
        withContext(kotlinx.coroutines.Dispatchers.Main) {
            fragment.inputDialog?.dismiss()
        }
        // Resuming is skipped once the continuation's context is inactive. If resume throws, for
        // example because the continuation was already resumed, the exception is printed and not
        // rethrown.
        if (continuation.context.isActive) {
            try {
                continuation.resume(null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
