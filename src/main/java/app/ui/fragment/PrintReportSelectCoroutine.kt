/*
 * Asks the user for a date, then reprints that day's stored close-batch reports on the IO
 * dispatcher.
 */
package app.ui.fragment

import android.util.Log
import app.settlement.CloseBatchHistoryRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar
import transaction.Transaction

suspend fun PrintFragment.printReportSelect(backCallback: Transaction.ResultCallback) {
    prompt("Select date to re-print batch report", false)
    val calendar = pickDate(-1, -1)
    Log.i("PrintFragment", "${calendar?.get(Calendar.MONTH)}, ${calendar?.get(Calendar.DAY_OF_MONTH)}")
    // If pickDate gives null, the method returns without printing.
    if (calendar == null) return
    with(CloseBatchHistoryRepo.getInstance()) {
        // batchReprint receives the repo singleton as this@with.
        withContext(Dispatchers.IO) { batchReprint(this@with, calendar, backCallback) }
    }
}
