/*
 * Drives the QR payment screen for one transaction. It polls the manager every two seconds until a
 * QR payload comes back, then draws the QR image and payload fields into the fragment's view. It
 * then collects a status flow and updates the loading indicator, status and time for each emitted
 * value. When the flow ends, a cancellation cancels the QR request; otherwise, under the manager's
 * lock, the transaction continues according to the sale flag and the reported status.
 */
package app.ui.fragment

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.card.util.QrCodeEncoder
import app.model2.QrStatus
import app.payment.db.TokmobQrTable
import com.qmuiteam.qmui.widget.QMUILoadingView
import com.brarovik.cup_lib.api.EnumCommand
import com.brarovik.tptp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class QrStatusCheckCoroutine(
    private val fragment: ActReqCardQrFragment,
    private val transId: Long
) {
    /**
     * Uses safe calls throughout, so if the fragment's view is null the update is skipped. A null
     * status takes the else branch, showing the status view and setting both texts to null.
     */
    private suspend fun updateView(status: QrStatus?) {
        val rootView = fragment.view

        if (status?.loading == true) {
            rootView?.findViewById<TextView>(R.id.act_req_card_qr_status_data)?.visibility = View.INVISIBLE
            rootView?.findViewById<QMUILoadingView>(R.id.act_req_card_qr_loading)?.visibility = View.VISIBLE
            rootView?.findViewById<QMUILoadingView>(R.id.act_req_card_qr_loading)?.start()
        } else {
            rootView?.findViewById<QMUILoadingView>(R.id.act_req_card_qr_loading)?.stop()
            rootView?.findViewById<QMUILoadingView>(R.id.act_req_card_qr_loading)?.visibility = View.INVISIBLE
            rootView?.findViewById<TextView>(R.id.act_req_card_qr_status_data)?.visibility = View.VISIBLE
        }

        rootView?.findViewById<TextView>(R.id.act_req_card_qr_status_data)?.text = status?.status
        rootView?.findViewById<TextView>(R.id.act_req_card_qr_time_data)?.text = status?.time?.toString()
    }

    /**
     * Every ensureActive, delay or collection step can throw CancellationException, and the catch
     * at the end handles it.
     */
    suspend fun run(scope: CoroutineScope) {
        try {
            scope.ensureActive()
            var qrResp = fragment.transManager.performQrGet(transId)

            // poll until the QR code is available
            while (!qrResp.first) {
                // Waits 2000 ms between requests. The delay is itself cancellable, and
                // ensureActive checks again before the next request is sent.
                delay(2000)
                scope.ensureActive()
                qrResp = fragment.transManager.performQrGet(transId)
            }

            // The second element may be null even when the first is true. The null-safe reads then
            // pass null data to the encoder and null text to the views.
            val payload = qrResp.second
            val qrData = payload?.transactionQrString
            scope.ensureActive()
            // The square side is two thirds of the screen width, with integer division done first.
            // A width of 1080 gives 1080 / 3 * 2 = 720, and 1000 gives 333 * 2 = 666.
            val imageBitmap = QrCodeEncoder.createQrCode(
                fragment.requireContext(),
                qrData,
                fragment.requireContext().resources.displayMetrics.widthPixels / 3 * 2,
                fragment.requireContext().resources.displayMetrics.widthPixels / 3 * 2

            )

            // requireView throws if the fragment has no view by now, unlike the null-safe lookups
            // in updateView.
            val rootView = fragment.requireView()
            rootView.findViewById<ImageView>(R.id.act_req_card_qr_image_qr).setImageBitmap(imageBitmap)
            rootView.findViewById<TextView>(R.id.act_req_card_qr_total_amt).text = payload?.transactionTotalValue
            rootView.findViewById<TextView>(R.id.act_req_card_qr_ref).text = payload?.transactionDisplay
            rootView.findViewById<TextView>(R.id.act_req_card_qr_status_data).text = payload?.transactionStatus
            rootView.findViewById<TextView>(R.id.act_req_card_qr_time_data).text = payload?.timeIssued

            // onCompletion runs when the status flow ends, whether normally, by error or by
            // cancellation; err is null on normal completion.
            fragment.transManager.autoCheckQrStatus(transId).onCompletion { err ->
                err?.printStackTrace()
                Log.i("ActReqCardQrFragment", "onCompletion")
                // After the QR request is cancelled, the exception still propagates to the catch
                // below, which clears the cached context.
                if (err is CancellationException) {
                    fragment.transManager.performQrCancel(transId)
                } else {
                    // Locking on transManager serializes this read and write of saleFlagState with
                    // any other block synchronized on the same manager.
                    synchronized<Unit>(fragment.transManager) {
                        val qrStatus = fragment.transManager.transInfo.tokmobQrStatusResp
                        // A saleFlagState of 1 wins over the QR status, and the transaction is
                        // continued in a new global coroutine.
                        if (fragment.transManager.saleFlagState == 1) {
                            GlobalScope.launch { fragment.transManager.continueCardOrQrTrans(transId) }
                        } else if ("Paid" == qrStatus?.status) {
                            fragment.transManager.saleFlagState = 38
                            if (fragment.transManager.transInfo.tokmobSaleFlag.toInt() == 1) {
                                fragment.transManager.cupApi.tokmobSalePayMethod = 3
                            }
                            // Restores the stored QR transaction context before continuing with
                            // the QR pay command. If continuing returns false, a retrying
                            // continuation is launched.
                            fragment.transManager.cupApi.resumeTransContext(
                                transId, TokmobQrTable::class.java
                            )

                            val status = fragment.transManager.cupApi.continueWithNewTrans(EnumCommand.TokmobQrPay)
                            if (!status) {
                                GlobalScope.launch { fragment.transManager.continueCardOrQrTransWithRetry(transId) }
                            }
                        } else {
                            Log.e("Transaction", "unexpected condition!")
                        }
                    }
                }
            }.collect(object : FlowCollector<QrStatus> {
                override suspend fun emit(value: QrStatus) {
                    updateView(value)
                }
            })

        } catch (err: CancellationException) {
            // The exception is not rethrown, so run returns normally after clearing this
            // transaction's cached context.
            Log.w("ActReqCardQrFragment", "statusCheckJob cancelled")
            err.printStackTrace()
            fragment.transManager.cupApi.clearTransContextCache(transId)
        }
    }
}
