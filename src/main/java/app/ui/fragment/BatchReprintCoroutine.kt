package app.ui.fragment

import android.util.Log
import app.settlement.CloseBatchHistoryRepo
import com.brarovik.cup_lib.api.EnumCommand
import com.brarovik.cup_lib.api.SetSingleParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import transaction.Transaction
import java.util.Calendar

suspend fun PrintFragment.batchReprint(
    r: CloseBatchHistoryRepo,
    calendar: Calendar,
    backCallback: Transaction.ResultCallback
) {
    val list = mutableListOf<Long>()
    Calendar.getInstance().also {
        // Keys are parsed as epoch milliseconds; a non-numeric key throws NumberFormatException. A
        // null key set counts as no records.
        r.store.allKeys()?.forEach { k ->
            k.toLong().let { t ->
                it.timeInMillis = t
                if (it[Calendar.YEAR] == calendar[Calendar.YEAR] &&
                    it[Calendar.DAY_OF_YEAR] == calendar[Calendar.DAY_OF_YEAR]
                ) {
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

/**
 * Prints the stored close-batch report picked by transInfo.batchReportTimeStamp, for the brand in
 * brandNameToPrint: QR and GEMS have their own totals, AMEX its own summary, and any other brand
 * the settlement summary (the audit settle report when that format is on). The report is printed
 * as a close batch (trans type 21), so the printer takes brand, batch number and time from the
 * stored history. Returns when the print has ended.
 */
suspend fun printBatchReport(
    transManager: Transaction,
    reprint: Boolean,
    callback: Transaction.ResultCallback
) {
    val command = when (transManager.transInfo.brandNameToPrint) {
        "QR" -> EnumCommand.PrintTokmobQrReport
        "GEMS" -> EnumCommand.PrintTokmobGemsReport
        "AMEX" -> EnumCommand.PrintAmexSummary
        else -> if (SetSingleParam.isUseAuditSettleFormat()) EnumCommand.PrintAuditSettleHistory else EnumCommand.PrintSummary
    }
    transManager.transInfo.transType = EnumCommand.CLoseBatch.cmdCode
    transManager.transInfo.isCloseBatchReport = reprint
    Transaction.startCommand(transManager, command, callback).await()
    // the shared transInfo must not turn the next totals print into a close batch
    transManager.transInfo.isCloseBatchReport = false
}
