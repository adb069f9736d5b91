/*
 * Requests a fee calculation from the CUP API, handing the transaction to FeeCalculationCallback,
 * and suspends until the callback resumes with a string. The string is logged and shown in the fee
 * TextView before the dialog toggles and the state refreshes.
 */
package app.ui.fragment

import android.util.Log
import android.widget.TextView
import com.brarovik.cup_lib.api.EnumCommand
import com.brarovik.tptp.R
import kotlin.coroutines.suspendCoroutine
import transaction.FeeCalculationCallback

suspend fun ActCheckTransInfoFragment.runFeeCalculate() {
    if (!isViewReady()) {
        LoadingDialogHelper.toggle(this, cancellable = true)
        return
    }

    // Clear previous UI
    view?.findViewById<TextView>(R.id.act_check_trans_fee_check)?.text = ""

    val trans = transaction

    // The callback must resume cont exactly once; a second resume throws IllegalStateException.
    val result = suspendCoroutine<String> { cont ->
        trans.cupApi.performSingleRequest(
            EnumCommand.FeeCalculate,
            FeeCalculationCallback(trans, cont)
        )
    }

    Log.i("ActCheckTransFragment", "fee:$result")

    view?.findViewById<TextView>(R.id.act_check_trans_fee_check)?.text = result
    LoadingDialogHelper.toggle(this, cancellable = true)
    refreshState()
}
