/*
 * Shows a payment QR code from the transaction's QR response with its amount, reference, status
 * and issue time. setupViews launches two lifecycleScope coroutines: statusJob collects
 * transManager.autoCheckQrStatus to refresh status and spinner, and timeoutJob periodically offers
 * to cancel and then cancels statusJob. When the status flow ends, transManager.continueNextAction
 * advances the transaction.
 */
package app.ui.fragment

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.card.util.QrCodeEncoder
import clickhandlers.ActionClickListener
import com.qmuiteam.qmui.widget.QMUILoadingView
import com.brarovik.cup_lib.api.SetSingleParam
import com.brarovik.tptp.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

class ShowQrFragment : app.ui.fragment.BaseTransFragment() {
    /**
     * Both jobs stay null until setupViews runs and end with lifecycleScope.
     */
    private var timeoutJob: Job? = null
    private var statusJob: Job? = null

    /** The two polling jobs, for the cancel button (clickhandlers.ActionClickListener). */
    fun getTimeoutJob(): Job? = timeoutJob

    fun getStatusJob(): Job? = statusJob

    override fun getLayoutResId(): Int {
        return R.layout.act_show_qr
    }

    override fun setupViews() {
        Log.i("ActShowQrFragment", "intiView")
        val sourceData = transManager.transInfo.tokmobGetQrResponse?.transactionQrString
        // This is two thirds of the screen width. For example, 1080 px gives 1080 / 3 * 2 = 720 px
        // for both sides of the square bitmap.
        val width = requireContext().resources.displayMetrics.widthPixels / 3 * 2
        val imageBitmap = QrCodeEncoder.createQrCode(requireContext(), sourceData, width, width)
        (requireView().findViewById<ImageView>(R.id.act_show_qr_image_qr)).setImageBitmap(imageBitmap)
        (requireView().findViewById<TextView>(R.id.act_show_qr_total_amt)).text =
            transManager.transInfo.tokmobGetQrResponse?.transactionTotalValue
        (requireView().findViewById<TextView>(R.id.act_show_qr_ref)).text =
            transManager.transInfo.tokmobGetQrResponse.transactionDisplay
        (requireView().findViewById<TextView>(R.id.act_show_qr_status_data)).text =
            transManager.transInfo.tokmobGetQrResponse.transactionStatus
        (requireView().findViewById<TextView>(R.id.act_show_qr_time_data)).text =
            transManager.transInfo.tokmobGetQrResponse.timeIssued
        (requireView().findViewById<Button>(R.id.act_show_qr_cancel)).setOnClickListener(
            ActionClickListener(
                13,
                this
            )
        )
        statusJob = lifecycleScope.launch {
            transManager.autoCheckQrStatus(null)
                .onCompletion {
                    it?.printStackTrace()
                    Log.i("ActShowQrFragment", "onCompletion")
                    transManager.continueNextAction()
                }
                .collect {
                    // Loading emissions hide the status text and start the spinner, and other
                    // emissions reverse this. view? is used because emissions may arrive after the
                    // view is destroyed.
                    if (it.loading) {
                        (view?.findViewById<TextView>(R.id.act_show_qr_status_data))?.visibility =
                            View.INVISIBLE
                        (view?.findViewById<QMUILoadingView>(R.id.act_show_qr_loading))?.visibility =
                            View.VISIBLE
                        (view?.findViewById<QMUILoadingView>(R.id.act_show_qr_loading))?.start()
                    } else {
                        (view?.findViewById<QMUILoadingView>(R.id.act_show_qr_loading))?.stop()
                        (view?.findViewById<QMUILoadingView>(R.id.act_show_qr_loading))?.visibility =
                            View.INVISIBLE
                        (view?.findViewById<TextView>(R.id.act_show_qr_status_data))?.visibility =
                            View.VISIBLE
                    }
                    (view?.findViewById<TextView>(R.id.act_show_qr_status_data))?.text =
                        it.status
                    (view?.findViewById<TextView>(R.id.act_show_qr_time_data))?.text =
                        it.time
                }
        }
        timeoutJob = lifecycleScope.launch {
            val time = SetSingleParam.getQrQueryTimeout()
            // A zero or negative timeout disables the prompt, so polling runs until the flow ends.
            if (time <= 0) {
                return@launch
            }
            // After each timeout period (in minutes), ask whether to stop polling the QR status
            delay(1000L * 60 * time)
            while (true) {
                // While the dialog returns false, another full period passes before asking again.
                // With time 2 the prompt appears at 2, 4, 6 minutes.
                val cancel = countDownDialog("Cancel QR Pay ?", 10)
                if (cancel) break
                delay(1000L * 60 * time)
            }
            statusJob?.cancel()
        }
    }

    override fun onResume2() {
    }

    override fun showError(msg: String) {

    }

    override fun commitTransaction() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
