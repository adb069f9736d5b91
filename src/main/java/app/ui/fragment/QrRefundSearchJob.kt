/*
 * Runs the search step of a QR refund using the transaction id typed into the fragment's input
 * field. An input in error stops early with a message; otherwise the id is stored on
 * transManager.transInfo and the details table is cleared. The lookup then runs on the IO
 * dispatcher, the loading dialog is closed, and on success the fragment's search fields and the
 * adapter are filled from the response.
 */
package app.ui.fragment

import com.brarovik.cup_lib.tokmob.bean.TokmobQrSelectResp
import com.brarovik.tptp.R
import com.brarovik.tptp.ui.views.textinput.WizarTextInputLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QrRefundSearchJob(private val fragment: QrSelectFragment) {
    suspend fun run() {
        // Validate input
        val inputLayout =
            fragment.requireView().findViewById<WizarTextInputLayout>(R.id.act_qr_select_input_tvlayout)
        // Returning here leaves transId and the table untouched and makes no query.
        if (inputLayout.hasError()) {
            fragment.showLoadingError("please input correct transaction id")
            return
        }

        // Set transaction ID
        fragment.transManager.transInfo.transId =
            fragment.requireView().findViewById<WizarTextInputLayout>(R.id.act_qr_select_input_tvlayout).text

        // The old results are cleared before the lookup, so a failed search ends with an empty
        // table instead of the previous transaction.
        fragment.transInfoAdapter.items = null
        fragment.transInfoAdapter.setItems(null) // the field alone leaves the list null and unrefreshed

        fragment.updateLoadingDialogText("searching original transaction...")

        // Query original transaction
        val (success, tokmobResp) = withContext(Dispatchers.IO) {
            // performQrSelect is called with null and its pair is returned unchanged, so the
            // network work stays off the calling thread.
            OriginalTransactionLookupJob(fragment).run()
        }

        // The dialog closes on both outcomes, and a failure adds no message here.
        fragment.dismissLoadingDialog()

        if (success) {
            fragment.searchPending = true
            // Even when success is true, a null response leaves searchText null.
            fragment.searchText = tokmobResp?.transactionStatus
            // The table always has 13 rows, and any missing field becomes "". Some labels draw on
            // differently named fields: "Merchant ID" shows storeLabel, "Auth Date" shows timePaid
            // and "Fee" shows the tip value. A transactionID of 123 displays as "123".
            fragment.transInfoAdapter.items =
                listOf(
                    Pair("Merchant Name:", tokmobResp?.merchantName ?: ""),
                    Pair("Merchant ID:", tokmobResp?.storeLabel ?: ""),
                    Pair("Terminal ID:", tokmobResp?.terminalID ?: ""),
                    Pair("Time Issued:", tokmobResp?.timeIssued ?: ""),
                    Pair("Payment Method:", tokmobResp?.paymentMethod ?: ""),
                    Pair("Auth Date:", tokmobResp?.timePaid ?: ""),
                    Pair("Transaction Code:", tokmobResp?.transactionCode ?: ""),
                    Pair("Transaction ID:", tokmobResp?.transactionID?.toString() ?: ""),
                    Pair("Transaction Status:", tokmobResp?.transactionStatus ?: ""),
                    Pair("Subtotal:", tokmobResp?.transactionAmountDisplay ?: ""),
                    Pair("Fee:", tokmobResp?.transactionTipValueDisplay ?: ""),
                    Pair("Refunded:", tokmobResp?.refundAmountDisplay ?: ""),
                    Pair("Total:", tokmobResp?.netAmountDisplay ?: ""),
                )
            // Assigning the items property does not redraw the list, so the refresh is explicit.
            fragment.transInfoAdapter.notifyDataSetChanged()
        }
    }

    private class OriginalTransactionLookupJob(private val fragment: QrSelectFragment) {
        suspend fun run(): Pair<Boolean, TokmobQrSelectResp?> {
            return fragment.transManager.performQrSelect(null)
        }
    }
}
