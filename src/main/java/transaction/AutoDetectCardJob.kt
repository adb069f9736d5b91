package transaction

import android.util.Log
import com.brarovik.cup_lib.api.CupApi
import com.brarovik.cup_lib.api.EnumCommand
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.coroutines.coroutineContext

class AutoDetectCardJob(private val transaction: Transaction) {
    suspend fun run() {
        // Polls every 2 seconds so card waiting never starts while a transaction is executing.
        while (transaction.transExecuting) {
            delay(2000L)
        }
        val job = coroutineContext[Job]
        val result = transaction.cupApi.waitingCard(object : CupApi.WaitingCardCallback {
            override fun cardInsert() {
                Log.i("Transaction", "autoDetectCard, cardInsert")
                // The home screen cancels this job when it pauses; a wait that began after that
                // (waitingCard can be held up past it) belongs to no screen, and its card starts
                // nothing.
                if (job?.isCancelled == true) return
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
