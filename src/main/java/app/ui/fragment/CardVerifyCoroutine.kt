/*
 * Asks the CUP API for a card verification and suspends until CardVerifyCallback resumes with a
 * result string. That string is then shown in the card-verify TextView, the loading dialog is
 * toggled and refreshState is called.
 */
package app.ui.fragment

import android.util.Log
import android.widget.TextView
import com.brarovik.cup_lib.api.EnumCommand
import com.brarovik.tptp.R
import kotlin.coroutines.suspendCoroutine
import transaction.CardVerifyCallback

suspend fun ActCheckTransInfoFragment.runCardVerify() {
    // If the view isn't ready, the dialog is still toggled but no request is sent.
    if (!isViewReady()) {
        LoadingDialogHelper.toggle(this, cancellable = true)
        return
    }

    // Clear previous UI
    view?.findViewById<TextView>(R.id.act_check_trans_card_verify)?.text = ""

    val trans = transaction

    val result = suspendCoroutine<String> { cont ->
        trans.cupApi.performSingleRequest(
            EnumCommand.CardVerify,
            CardVerifyCallback(cont)
        )
    }

    Log.i("ActCheckTransFragment", "verify:$result")

    view?.findViewById<TextView>(R.id.act_check_trans_card_verify)?.text = result
    LoadingDialogHelper.toggle(this, cancellable = true)
    refreshState()
}
