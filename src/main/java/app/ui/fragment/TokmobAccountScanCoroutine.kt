/*
 * Scans an account QR code, labels the account button by whether a code came back, and stores the
 * result.
 */
package app.ui.fragment

import android.widget.Button
import com.brarovik.tptp.R

suspend fun AmountInputFragment.TokmobAccountScanCoroutine() {
    val qr = scanBarcode(R.string.scan_gems_account)
    requireView().findViewById<Button>(R.id.in_amt_tokmob_account).text =
        if (qr == null) "" else getString(R.string.scanned)
    transManager.transInfo.setTokmobQr(qr)
}
