/*
 * Reads the account button's current text and passes it, with a hint string and
 * ParamKey.AccountNumber, to LoadingDialogHelper.fetchValue. A non-empty result is written back to
 * the same button.
 */
package app.ui.fragment

import android.text.TextUtils
import android.widget.Button
import com.brarovik.tptp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import param.ParamKey

class AccountNumberJob(private val fragment: AmountInputFragment) {
    suspend fun CoroutineScope.execute() {
        val hint = fragment.getString(R.string.input_account)
        val input = fragment.requireView().findViewById<Button>(R.id.in_amt_tokmob_account)!!.text.toString()
        val newValue = LoadingDialogHelper.fetchValue(fragment, hint, input, ParamKey.AccountNumber)
        // A cancelled scope or an empty or null result leaves the button unchanged. The view is
        // looked up again through view? because the fragment's view may be gone after the
        // suspension.
        if (isActive && !TextUtils.isEmpty(newValue)) {
            fragment.view?.findViewById<Button>(R.id.in_amt_tokmob_account)
                ?.text = newValue
        }
    }
}
