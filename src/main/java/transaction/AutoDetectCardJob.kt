package transaction

import android.util.Log
import com.brarovik.cup_lib.api.CupApi
import com.brarovik.cup_lib.api.EnumCommand
import kotlinx.coroutines.delay

class AutoDetectCardJob(private val transaction: Transaction) {
    suspend fun run() {
        // Polls every 2 seconds so card waiting never starts while a transaction is executing.
        while (transaction.transExecuting) {
            delay(2000L)
        }
        val result = transaction.cupApi.waitingCard(object : CupApi.WaitingCardCallback {
            override fun cardInsert() {
                Log.i("Transaction", "autoDetectCard, cardInsert")
                // Waiting stops before the purchase starts; cardPending is set only after
                // startTransaction returns.
                transaction.cupApi.cancelWaitingCard()
                transaction.startTransaction(EnumCommand.Purchase)
                transaction.cardPending = true
            }
            override fun cardRemoved() {
                Log.i("Transaction", "autoDetectCard, cardRemoved")
            }
        })
        Log.i("Transaction", "autoDetectCard, $result")
    }
}
