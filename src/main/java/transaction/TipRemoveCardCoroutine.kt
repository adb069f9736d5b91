/*
 * Waits for a contact card to be taken out, then clears cardPending. Presence is checked once; if
 * the card is still there, the code prompts, closes the card reader on the main thread and polls
 * again every 1.5 s.
 */
package transaction

import android.util.Log
import app.TerminalApp
import com.brarovik.jni.EMVKernelInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun tipRemoveCardCoroutine(transaction: Transaction) {
    Log.i("Transaction", "check remove card")
    val status = EMVKernelInterface.query_contact_card_presence()
    // Any status of zero or below counts as removed.
    if (status <= 0) {
        Log.i("Transaction", "card removed")
        transaction.cardPending = false
    }else{
        delay(1500)
        // keep prompting every 1.5 s until the contact card is taken out
        while (true) {
            val viewRef = transaction.getViewRef()
            withContext(Dispatchers.Main) {
                viewRef?.get()?.prompt("Please remove card", false)
                val cardReader = TerminalApp.instance
                cardReader.closeCardReader()
            }
            val status = EMVKernelInterface.query_contact_card_presence()
            if (status <= 0) {
                Log.i("Transaction", "card removed")
                transaction.cardPending = false
                // Removal is the only exit, and the delays are where cancellation can stop the
                // loop.
                break
            }
            delay(1500)
        }
    }

}
