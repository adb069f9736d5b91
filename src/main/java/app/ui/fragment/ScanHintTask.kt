/*
 * Puts the scanned reference into the account button and then refreshes the coupon. With no view,
 * no scan starts, but refreshCoupon still runs.
 */
package app.ui.fragment

import android.widget.Button
import com.brarovik.tptp.R

class ScanHintTask(private val fragment: CouponRefFragment) {
    suspend fun run() {
        fragment.view?.findViewById<Button>(R.id.in_coupon_ref_account)?.apply {
            text = fragment.scanBarcode(R.string.scan_gems_coupon_ref)
        }
        fragment.refreshCoupon()
    }
}
