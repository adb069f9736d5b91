package app.ui.fragment

import android.util.Log
import androidx.activity.n
import app.settlement.CloseBatchHistoryRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import java.util.Calendar

suspend fun PrintFragment.batchReprint(
    r: CloseBatchHistoryRepo,
    calendar: Calendar,
    backCallback: n
) {
    val list = mutableListOf<Long>()
    Calendar.getInstance().also {
        // Keys are parsed as epoch milliseconds; a non-numeric key throws NumberFormatException. A
        // null key set counts as no records.
        r.store.allKeys()?.forEach { k ->
            k.toLong().let { t ->
                it.timeInMillis = t
                if (it[Calendar.DAY_OF_YEAR] == calendar[Calendar.DAY_OF_YEAR]) {
                    list.add(t)
                }
            }
        }
        if (list.isEmpty()) {
            // This runs on the IO dispatcher, so the dialog is shown from Main.
            withContext(Dispatchers.Main) {
                closePreviousBatch()
            }
            return
        } else list.reverse()
    }
    list.forEach {
        val b = r.getHistory(it)
        Log.i("PrintFragment", "batchHistory:$b")
        transManager.transInfo.batchReportTimeStamp = it
        transManager.transInfo.brandNameToPrint = b.specificBrand
        // Awaiting each print keeps the reports sequential, so each timestamp in the shared
        // transInfo stays set until its report has finished.
        GlobalScope.async(Dispatchers.IO) {
            printBatchReport(transManager, true, backCallback)
        }.await()
    }
    // Cleared once every report has printed.
    transManager.transInfo.batchReportTimeStamp = null
}
