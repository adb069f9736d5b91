/*
 * Opens an input dialog pre-filled with the current reference from the account button. A non-empty
 * answer is written back to that button, and then the coupon is fetched for it.
 */
package app.ui.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.widget.Button
import com.brarovik.tptp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import param.ParamKey

class CouponRefInputTask(
    private val fragment: CouponRefFragment,
    private val scope: CoroutineScope
) {
    @SuppressLint("SetTextI18n")
    suspend fun run() {
        val title = fragment.getString(R.string.input_coupon_ref)
        val value = fragment.requireView().findViewById<Button>(R.id.in_coupon_ref_account).text.toString()
        val res = fragment.showInputDialog(title, value, ParamKey.notEmpty)
        // If the scope has been cancelled while the dialog was open, nothing is written. A null or
        // empty answer is also ignored.
        if (scope.isActive && !TextUtils.isEmpty(res)) {
            fragment.view?.findViewById<Button>(R.id.in_coupon_ref_account)?.text = res
            // This has to follow the text update, because refreshCoupon reads the reference back
            // from the button.
            fragment.refreshCoupon()
        }
    }
}
