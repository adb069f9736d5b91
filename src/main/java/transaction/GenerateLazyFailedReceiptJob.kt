/*
 * Starts printing the current transaction and suspends until that command's job completes.
 */
package transaction

import com.brarovik.cup_lib.api.EnumCommand

class GenerateLazyFailedReceiptJob(private val transaction: Transaction) {
    suspend fun run() {
        val job = transaction.startCommand(EnumCommand.PrintCurrentTrans)
        job.join()
    }
}
