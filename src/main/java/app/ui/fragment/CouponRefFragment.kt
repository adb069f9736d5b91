/*
 * Shows a screen where the user enters or scans a coupon reference. refreshCoupon reads that
 * reference from the account button's text, stores it on transManager.transInfo and asks
 * transManager for the coupon. The resulting image is drawn, or the error text is shown. The input
 * and scan tasks write the button text first and then call refreshCoupon, so the button label
 * doubles as the reference value. hasCoupon is true only after a coupon image has been set.
 */
package app.ui.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import clickhandlers.ActionClickListener
import com.brarovik.tptp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CouponRefFragment : BaseActFragment() {
    companion object {
        const val DEFAULT_FLAG = 0
    }
    /**
     * JvmField exposes hasCoupon as a plain public field to Java callers, with no getter or
     * setter.
     */
    @JvmField
    var hasCoupon = false
    override fun setupViews() {
        requireView().findViewById<TextView>(R.id.in_coupon_ref_msg).text = transManager.progressMessage
        // The account and OK buttons share ClickHandler and differ only by the flag passed in:
        // DEFAULT_FLAG (0) for account, 1 for OK.
        requireView().findViewById<Button>(R.id.in_coupon_ref_account).setOnClickListener(ClickHandler(this, DEFAULT_FLAG))
        requireView().findViewById<Button>(R.id.in_coupon_ref_scan).setOnClickListener(ActionClickListener(7, this))
        requireView().findViewById<Button>(R.id.in_coupon_ref_cancel).setOnClickListener(ViewClickListener(this, 4))
        requireView().findViewById<Button>(R.id.in_coupon_ref_ok).setOnClickListener(ClickHandler(this, 1))
    }

    @SuppressLint("SetTextI18n")
    fun refreshCoupon() {
        lifecycleScope.launch(Dispatchers.Main) {
            // hasCoupon is cleared first, so an empty reference or a failed fetch leaves it false
            // and never keeps an earlier success.
            hasCoupon = false
            val ref = view?.findViewById<Button>(R.id.in_coupon_ref_account)?.text.toString()
            // An empty reference shows a prompt, and the coroutine returns before anything is
            // stored or fetched.
            if (TextUtils.isEmpty(ref)) {
                val msg = getString(R.string.pls_input_or_scan_ref)
                showLoading(msg, 4, 3500L)
                return@launch
            }
            transManager.transInfo.setTokmobRef(ref)
            // 提示
            val msg = getString(R.string.getting_coupon)
            showLoading(msg, 1, -1L)
            // 执行
            val pair = transManager.performTokmobGetCoupon()
            // The pair carries either a bitmap in first or an error text in second. The error is
            // shown on its own line under the failure message.
            if (pair.first != null) {
                requireView().findViewById<AppCompatImageView>(R.id.in_coupon_ref_img).setImageBitmap(pair.first)
                showLoading(dismiss = true)
            } else {
                showLoading("${getString(R.string.getting_coupon_failed)}\n${pair.second}", 3, 3500L)
                return@launch
            }
            // 成功
            hasCoupon = true
        }
    }

    override fun refreshData() {
        super.initTransaction()
        transManager.endTransaction()
    }

    override fun getLayoutResId(): Int = R.layout.act_input_coupon_ref

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
