/*
 * Handles one progress report from a running command and decides how the transaction goes on. Code
 * 3 asks the view to confirm a super pass, and code 41 asks whether to add a tip. Other codes
 * update the view, the shared progress state and, optionally, the AIDL listener. Most paths
 * re-dispatch transaction.currentCommand so the command resumes; a declined super pass ends the
 * transaction instead.
 */
package transaction

import android.util.Log
import com.brarovik.cup_lib.api.EnumCommand
import com.brarovik.cup_lib.api.EnumProgressCode

class OnProgressJob(
    private val progressCode: Int,
    private val transaction: Transaction,
    private val finished: Boolean,
    private val command: EnumCommand
) {
    suspend fun run() {
        if (this.progressCode == 3) {
            // Super pass
            val hostView = transaction.viewRef?.get()
            // With no view this is false, so the transaction ends.
            val result = hostView?.confirmSuperPass() == true
            if (result) {
                transaction.transInfo.setSuperPassConfirmed(true)
                transaction.dispatchCommand(transaction.currentCommand)
            } else {
                transaction.endTransaction()
            }
        } else {
            val tipResult = if (this.progressCode == 41) {
                transaction.viewRef?.get()?.let {
                    it.showConfirmDialog("Add TIP", "Add TIP to current amount?", 30000L)
                }
            } else {
                null
            }
            when {
                // Taken for every code except 41, and for 41 only when the tip prompt returns
                // true. Any other result, including having no view, goes to the else branch.
                this.progressCode != 41 || tipResult == true -> {
                    if (!this.finished) {
                        transaction.viewRef?.get()?.setProgress(this.progressCode)
                        transaction.actionPending = true
                        if (transaction.notifyOnResult) {
                            transaction.aidlService?.onResult(this.progressCode, transaction.progressMessage)
                        }
                        transaction.progressCode = this.progressCode
                        // Only these two codes resume the command at once. Any other unfinished
                        // code leaves actionPending set and waits.
                        if (this.progressCode == EnumProgressCode.ProcessOnline.code ||
                            this.progressCode == EnumProgressCode.RequestCard.code
                        ) {
                            transaction.dispatchCommand(transaction.currentCommand)
                        }
                    } else {
                        // If the same command reports the same code again, progressMessage is
                        // shown as an error before resuming. The !! requires that message to be
                        // non-null here.
                        if (this.command == transaction.currentCommand &&
                            this.progressCode == transaction.progressCode
                        ) {
                            transaction.viewRef?.get()?.showError(transaction.progressMessage!!)
                        }
                        transaction.dispatchCommand(transaction.currentCommand)
                    }
                }
                else -> {
                    Log.i("Transaction", "don't need tip amount")
                    // Records code 41 even though no tip is added, then resumes the command.
                    transaction.progressCode = this.progressCode
                    transaction.dispatchCommand(transaction.currentCommand)
                }
            }
        }
    }
}
