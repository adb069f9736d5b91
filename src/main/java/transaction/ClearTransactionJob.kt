/*
 * Shows a single "Reversal" option on the main thread. Picking it clears the transaction
 * synchronously, shows a short confirmation and exits with NoError. No view, or any answer other
 * than index 0, exits as UserCancelled.
 */
package transaction

import com.brarovik.cup_lib.api.EnumTransErrCode
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClearTransactionJob(private val transaction: Transaction) {
    suspend fun run() {
        val options = arrayOf("Reversal")
        val userChoice = withContext(Dispatchers.Main) {
            transaction.viewRef?.get()?.selectOption("click to clear trans", "", options)
        }
        if (userChoice == null || userChoice != 0) {
            exitWithResult(EnumTransErrCode.UserCancelled)
        } else {
            transaction.cupApi.clearTransSync(true)

            withContext(Dispatchers.Main) {
                transaction.viewRef?.get()?.startCommandDefault(options[userChoice] + " cleared", 2, 2000L)
            }
            exitWithResult(EnumTransErrCode.NoError)
        }
    }

    private suspend fun exitWithResult(errCode: EnumTransErrCode) {
        // Pads the code to two digits, so 5 becomes "05".
        val formattedCode = String.format(Locale.ENGLISH, "%02d", errCode.getCode())
        transaction.exitWithResult(formattedCode, errCode.getMessage())
    }
}
