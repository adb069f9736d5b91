/*
 * Shows the outcome of the transaction held in transManager as a result screen. It picks a
 * success, failure or warning visual, sizes and runs the result view's rotate, scale and fade
 * animation, and shows the progress message and any balance. It then wires the buttons. Every exit
 * path goes through autoExit, which only leaves when no card is pending or notifyOnResult is set.
 * When a failed transaction still has a receipt job, print and confirm buttons replace OK, and
 * print waits for that job before exiting.
 */
package app.ui.fragment

import android.animation.ValueAnimator
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.card.util.Currencies
import app.util.AmountFormatter
import com.qmuiteam.qmui.widget.QMUITopBar
import com.brarovik.cup_lib.api.EnumCommand
import com.brarovik.cup_lib.api.EnumTransErrCode
import com.brarovik.tptp.R
import com.brarovik.tptp.service.AidlService
import com.brarovik.tptp.ui.views.anmitext.HTextView
import com.brarovik.tptp.ui.views.resultview.TransResultView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.resultview.AlphaUpdateListener
import app.ui.resultview.AnimationEndListener
import app.ui.resultview.ResultState
import app.ui.resultview.RotateUpdateListener
import app.ui.resultview.ScaleUpdateListener
import java.util.TimerTask
import androidx.lifecycle.lifecycleScope
import kotlin.math.min

class ShowResultFragment : BaseActFragment() {
    companion object {
        /** Read by ClearTransactionClickListener (a decompiled class-init read); no other use. */
        const val defaultIndex = 0
    }

    override fun getLayoutResId(): Int {
        return R.layout.act_show_result
    }

    override fun showError(message: String) {
    }

    override fun setupViews() {
        // The timer task calls autoExit, so the screen can leave without user input, subject to
        // autoExit's own condition.
        initTimer(true, object : TimerTask() {
            override fun run() {
                autoExit()
            }
        })

        requireView().findViewById<QMUITopBar>(R.id.topbar).addLeftBackImageButton().setOnClickListener(ClearTransactionClickListener(this, 0))

        // Status code 1 gives the success state. Any other code gives failure, except the
        // no-transaction-in-terminal message, which hides the result view and shows the warning
        // image instead.
        if (transManager.statusCode == 1)
            requireView().findViewById<TransResultView>(R.id.act_result_view).setState(ResultState.SUCCESS)
        else
            if (transManager.progressMessage == EnumTransErrCode.NoTransInTerminal.message) {
                requireView().findViewById<TransResultView>(R.id.act_result_view).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.act_result_worn).visibility = View.VISIBLE
            } else
            requireView().findViewById<TransResultView>(R.id.act_result_view).setState(ResultState.FAILURE)

        val view = requireView().findViewById<TransResultView>(R.id.act_result_view)
        val ctx = getActivity()

        val animatorSet = view.animatorSet
        // The animation is rebuilt and started only when no set exists or the existing one has
        // stopped, so a running animation is not restarted.
        if (animatorSet == null || !animatorSet.isRunning) {
            val layoutParams = view.layoutParams
            var realWidth: Int
            var realHeight: Int
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val bounds: Rect = ctx!!.windowManager.getCurrentWindowMetrics().getBounds()
                realWidth = bounds.width()
                realHeight = bounds.height()
            } else {
                val densityMetrics = DisplayMetrics()
                ctx!!.windowManager.defaultDisplay.getRealMetrics(densityMetrics)
                realWidth = densityMetrics.widthPixels
                realHeight = densityMetrics.heightPixels
            }
            // The view becomes a square 40% of the shorter screen side, for example 1080x1920
            // gives min 1080 and 0.40*1080 = 432 px each way.
            layoutParams.width = (0.40 * min(realWidth, realHeight)).toInt()
            layoutParams.height = layoutParams.width
            view.layoutParams = layoutParams

            view.rotationAngle = 0
            view.fraction = 0F
            view.lastFraction = view.fraction
            view.rotateAnimator = ValueAnimator.ofInt(0, 360)
            view.scaleAnimator = ValueAnimator.ofFloat(0F, 1F)
            view.alphaAnimator = ValueAnimator.ofFloat(0F, 1F)
            view.rotateAnimator.duration = 700
            // The durations depend on the state set above. Success uses scale 200 ms and fade 500
            // ms, so with rotation first the chain lasts 700+200+500 = 1400 ms. Failure uses 300
            // ms for each.
            view.scaleAnimator.duration = (if (view.state == ResultState.SUCCESS) 200 else 300).toLong()
            view.alphaAnimator.duration = (if (view.state == ResultState.SUCCESS) 500 else 300).toLong()
            //监听动画
            view.rotateAnimator.addUpdateListener(RotateUpdateListener(view))
            view.scaleAnimator.addUpdateListener(ScaleUpdateListener(view))
            view.alphaAnimator.addUpdateListener(AlphaUpdateListener(view))
            animatorSet!!.play(view.rotateAnimator).before(view.scaleAnimator)
            animatorSet.play(view.alphaAnimator).after(view.scaleAnimator)
            animatorSet.addListener(AnimationEndListener(view))
            //开始动画
            animatorSet.start()
        }

        // For a balance inquiry with non-empty host text, the host text goes on a second line
        // under the progress message.
        if (!TextUtils.isEmpty(transManager.transInfo.hostText1)
                && transManager.transInfo.transType == EnumCommand.Balance.cmdCode)
            requireView().findViewById<TextView>(R.id.act_result_display).text = transManager.progressMessage +
                    "\n" + transManager.transInfo.hostText1
        else
            requireView().findViewById<TextView>(R.id.act_result_display).text = transManager.progressMessage
        // Long.MIN_VALUE marks that no balance was returned, so the amount line is left as it is.
        if (transManager.transInfo.balance != java.lang.Long.MIN_VALUE) {
            // The stored currency code is read as a numeric code to find the alpha code and
            // decimal places.
            val curr = Currencies.findByNumericCode(transManager.transInfo.currencyCode.toInt())
            requireView().findViewById<HTextView>(R.id.act_result_amount).hTextViewUtils.setHText(
                "${curr.alphaCode} ${AmountFormatter.format(curr.decimals or Int.MIN_VALUE, transManager.transInfo.balance)}")
        }

        requireView().findViewById<Button>(R.id.act_result_ok).setOnClickListener {
            autoExit()}
        // The print button joins the receipt job inside lifecycleScope before exiting, so printing
        // finishes first.
        if (transManager.statusCode == 0 && transManager.receiptJob != null) {
            requireView().findViewById<LinearLayout>(R.id.act_failed_button).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.act_result_ok).visibility = View.GONE
            requireView().findViewById<Button>(R.id.act_result_print).setOnClickListener {
                lifecycleScope.launch {
                    transManager.receiptJob?.join()
                    autoExit()
                }}
            // The confirm button passes 1 to the same listener class as the back button, which
            // passes 0.
            requireView().findViewById<Button>(R.id.act_result_confirm).setOnClickListener(
                ClearTransactionClickListener(this, 1))
        }

        // && binds tighter than ||, so this reads as notifyOnResult, or (AIDL bound and closing a
        // batch). Either case exits after 1.5 s.
        if (transManager.notifyOnResult || AidlService.aidlBound && transManager.currentCommand == EnumCommand.CLoseBatch)
            lifecycleScope.launch {
                delay(1500)
                autoExit()
            }
    }

    /**
     * While a card is pending and notifyOnResult is false, calls do nothing. The exit is launched
     * on the main dispatcher whichever thread calls it.
     */
    fun autoExit() {
        if (!transManager.cardPending || transManager.notifyOnResult) {
            GlobalScope.launch(Dispatchers.Main) { exitWithResult(null, null) }
        }
    }

    override fun commitTransaction() = autoExit()

    /**
     * Cancelling and clearing the receipt job makes a later print click's join a no-op, since
     * receiptJob is then null.
     */
    public override fun cancelPending() {
        transManager.receiptJob?.cancel()
        transManager.receiptJob = null
        autoExit()
    }

    /**
     * With notifyOnResult set the base finish runs. Otherwise the fragment navigates back.
     */
    override fun finish() {
        if (transManager.notifyOnResult)
            super.finish()
        else
            goBack()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
