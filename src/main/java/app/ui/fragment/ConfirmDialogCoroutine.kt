/*
 * Waits delayMillis, then on the main thread dismisses the loading dialog and resumes the waiting
 * continuation with true. Resumption happens only while the continuation's context is still
 * active.
 */
package app.ui.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

class ConfirmDialogCoroutine (private val delayMillis : Long, private val dialog : LoadingDialog, private val continuation : Continuation<Boolean>) {

    suspend fun run() {
        delay(delayMillis)
        withContext(Dispatchers.Main) {
            ConfirmDismissCoroutine(dialog, continuation).run()
        }
    }


    class ConfirmDismissCoroutine(private val dialog : LoadingDialog, private val continuation : Continuation<Boolean>) {
        fun run() {
            dialog.dismiss()
            // If the waiting coroutine was cancelled, the dialog is still dismissed but nothing is
            // resumed.
            if (continuation.context.isActive) {
                try {
                    // Any exception from resuming is printed and swallowed.
                    continuation.resumeWith(Result.success(true))
                } catch (e : Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
