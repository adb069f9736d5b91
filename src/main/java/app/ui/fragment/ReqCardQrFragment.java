/*
 * Asks the cardholder to present a card or scan a QR code, and shows the amount for the current
 * transaction type. setupViews starts a timeout timer, reads the accepted card entry modes from a
 * bit mask, builds a looping card animation from the frame resources of the POS model, and
 * launches a coroutine that checks QR status. The coroutine is kept in contextJob so the timer and
 * onCancel can cancel it before ending the transaction. showError rebuilds the animation when the
 * accepted modes change. onStop dismisses the input dialog and stops the animation.
 */
package app.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarovik.cup_lib.api.EnumCommand;
import com.brarovik.cup_lib.api.SetSingleParam;

import java.util.LinkedHashMap;
import java.util.TimerTask;

import androidx.lifecycle.LifecycleOwnerKt;
import app.card.util.Currencies;
import clickhandlers.IndexedClickListener;
import android.app.Dialog;
import kotlinx.coroutines.Job;
import kotlin.jvm.internal.Intrinsics;
import transaction.Transaction;
import util.AmountFormatter;
import util.DrawableLoader;

public final class ReqCardQrFragment extends BaseActFragment {

    public static final int DEFAULT_ID = 0;
    /**
     * The last card-entry bit mask that the animation was built from. showError compares against
     * it to decide whether a rebuild is needed.
     */
    public int cardTypeNeed;
    /**
     * The QR status coroutine. It is cancelled by the timeout and by a user cancel before the
     * transaction ends.
     */
    public Job contextJob;
    public Job timeoutJob;
    /**
     * The animation currently shown in the card image. It is replaced by each startCardAnimation
     * call and set to null in onStop.
     */
    public AnimationDrawable frameAnimation;
    public final LinkedHashMap viewCache;

    public ReqCardQrFragment() {
        this.viewCache = new LinkedHashMap<>();
    }

    @Override
    public final void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public final void commitTransaction() {
    }

    @Override
    public final int getLayoutResId() {
        return com.brarovik.tptp.R.layout.act_request_card_qr;
    }

    @Override
    public final void setupViews() {
        // both timeouts are given in minutes
        final long timeout = Math.max(SetSingleParam.getReqCardTimeout(), SetSingleParam.getQrQueryTimeout()) * 60000;
        // When the timer fires, the QR coroutine is cancelled before the transaction ends, so it
        // cannot keep running against a closed transaction.
        BaseFragment.initTimer(this, true, new TimerTask() {
            @Override
            public final void run() {
                final ReqCardQrFragment fragment = ReqCardQrFragment.this;
                final Transaction transaction = fragment.transManager;
                transaction.transInfo.isDisableCancelOperation();
                final Job job = fragment.contextJob;
                if (job != null) {
                    job.cancel(null);
                }
                Transaction.endTransaction(transaction);
            }
        }, timeout, 8);
        // Worked example: a mask of 0x0E sets swipe, insert and tap, and the prompt becomes
        // "Please insert or swipe or tap card or scan QR". A mask of 0x04 gives "Please insert or
        // tap card or scan QR".
        this.cardTypeNeed = transManager.transInfo.getCardTypeNeed();
        // bit 2: swipe, bit 8: insert, bit 4: tap
        boolean tap = false;
        boolean swipe;
        if ((this.cardTypeNeed & 0x2) == 0x2) {
            swipe = true;
        }
        else {
            swipe = false;
        }
        boolean insert;
        if ((this.cardTypeNeed & 0x8) == 0x8) {
            insert = true;
        }
        else {
            insert = false;
        }
        if ((this.cardTypeNeed & 0x4) == 0x4) {
            tap = true;
        }
        this.startCardAnimation(swipe, insert, tap);
        // The prompt always starts with "insert", whatever the insert bit says. Only swipe and tap
        // change the wording, while insert affects only the animation.
        String s = "insert";
        if (swipe) {
            s = "insert or swipe";
        }
        if (tap) {
            s = s.concat(" or tap");
        }
        Currencies.CurrencyInfo currencyInfo;
        // The currency stays null without a currency code. The checkNotNull calls in the amount
        // branches below then throw, if an amount is to be shown.
        if (transManager.transInfo.getCurrencyCode() != null) {
            final String currencyCode = transManager.transInfo.getCurrencyCode();
            Intrinsics.checkNotNullExpressionValue(currencyCode, "transaction.curTransInfo.currencyCode");
            currencyInfo = Currencies.findByNumericCode(Integer.parseInt(currencyCode));
        }
        else {
            currencyInfo = null;
        }
        final TextView textView = (TextView)this.findCachedView(com.brarovik.tptp.R.id.act_req_card_qr_msg);
        final StringBuilder sb = new StringBuilder();
        sb.append("Please ");
        sb.append(s);
        sb.append(" card or scan QR");
        textView.setText(sb.toString());
        // A manual reversal with a positive reversal amount shows "Reversal Amount". The four
        // adjust types show getOtherAmount under "Adjustment Amount". Any other type shows the
        // transaction amount only when it is zero or more; a negative amount leaves the amount
        // view as it was.
        if (transManager.transInfo.getTransType() == EnumCommand.ReversalManually.getCmdCode() && transManager.transInfo.getReversalAmount() > 0L) {
            final TextView textView2 = (TextView)this.findCachedView(com.brarovik.tptp.R.id.act_req_card_qr_amount);
            final StringBuilder sb2 = new StringBuilder();
            sb2.append("Reversal Amount:\n");
            Intrinsics.checkNotNull(currencyInfo);
            sb2.append(currencyInfo.alphaCode);
            sb2.append(' ');
            sb2.append(AmountFormatter.format(currencyInfo.minorUnits | Integer.MIN_VALUE, transManager.transInfo.getReversalAmount()));
            textView2.setText(sb2.toString());
        }
        else if (transManager.transInfo.getTransType() != EnumCommand.PurchaseAdjust.getCmdCode() && transManager.transInfo.getTransType() != EnumCommand.CashAdvanceAdjust.getCmdCode() && transManager.transInfo.getTransType() != EnumCommand.DepositAdjust.getCmdCode() && transManager.transInfo.getTransType() != EnumCommand.MerchandiseReturnAdjust.getCmdCode()) {
            if (transManager.transInfo.getTransAmount() >= 0L) {
                final TextView textView3 = (TextView)this.findCachedView(com.brarovik.tptp.R.id.act_req_card_qr_amount);
                final StringBuilder sb3 = new StringBuilder();
                Intrinsics.checkNotNull(currencyInfo);
                sb3.append(currencyInfo.alphaCode);
                sb3.append(' ');
                sb3.append(AmountFormatter.format(currencyInfo.minorUnits | Integer.MIN_VALUE, transManager.transInfo.getTransAmount()));
                textView3.setText(sb3.toString());
            }
        }
        else {
            final TextView textView4 = (TextView)this.findCachedView(com.brarovik.tptp.R.id.act_req_card_qr_amount);
            final StringBuilder sb4 = new StringBuilder();
            sb4.append("Adjustment Amount:\n");
            Intrinsics.checkNotNull(currencyInfo);
            sb4.append(currencyInfo.alphaCode);
            sb4.append(' ');
            sb4.append(AmountFormatter.format(currencyInfo.minorUnits | Integer.MIN_VALUE, transManager.transInfo.getOtherAmount()));
            textView4.setText(sb4.toString());
        }
        final Button button = (Button)this.findCachedView(com.brarovik.tptp.R.id.act_input_manual);
        final boolean manualTag = transManager.transInfo.isManualTag();
        // 0 is VISIBLE and 8 is GONE, so manual entry is offered only when the transaction allows
        // it.
        button.setVisibility(manualTag ? 0 : 8);
        ((Button)this.findCachedView(com.brarovik.tptp.R.id.act_input_manual)).setOnClickListener(new ActionClickListener(this, 6));
        // The cached transaction context handle is taken once here and given to the status
        // coroutine.
        final long cacheCurrentTransContext = transManager.cupApi.cacheCurrentTransContext();
        // Launched in the fragment's lifecycleScope, so it is also cancelled when the fragment's
        // lifecycle is destroyed; the Job is kept for explicit cancellation.
        this.contextJob = kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> new QrStatusCheckCoroutine(this, cacheCurrentTransContext).run(scope, cont));
        ((Button)this.findCachedView(com.brarovik.tptp.R.id.act_req_card_qr_cancel)).setOnClickListener(new IndexedClickListener(10, this));
        // When cancelling is disabled, the bottom bar with the cancel button is removed and the
        // base cancel handling is turned off.
        if (transManager.transInfo.isDisableCancelOperation()) {
            ((LinearLayout)this.findCachedView(com.brarovik.tptp.R.id.act_req_card_qr_lay_bottom)).setVisibility(8);
            this.setCancelEnabled(false);
        }
    }

    /**
     * Besides showing the message, it rebuilds the animation, but only when the transaction's
     * accepted card modes differ from the ones last shown.
     */
    @Override
    public final void showError(final String s) {
        ((TextView)this.findCachedView(com.brarovik.tptp.R.id.act_req_card_qr_msg)).setText(s);
        if (transManager.transInfo.getCardTypeNeed() != this.cardTypeNeed) {
            this.cardTypeNeed = transManager.transInfo.getCardTypeNeed();
            boolean tap = false;
            final boolean swipe = (this.cardTypeNeed & 0x2) == 0x2;
            final int cardTypeNeed = this.cardTypeNeed;
            boolean insert;
            if ((cardTypeNeed & 0x8) == 0x8) {
                insert = true;
            }
            else {
                insert = false;
            }
            if ((cardTypeNeed & 0x4) == 0x4) {
                tap = true;
            }
            this.startCardAnimation(swipe, insert, tap);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Leaving the foreground cancels the timeout job if one is set, dismisses and forgets any
     * input dialog, and stops and releases the animation.
     */
    @Override
    public final void onStop() {
        super.onStop();
        final Job timeoutJob = this.timeoutJob;
        if (timeoutJob != null) {
            timeoutJob.cancel(null);
        }
        final Dialog inputDialog = this.inputDialog;
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
        this.inputDialog = null;
        final AnimationDrawable frameAnimation = this.frameAnimation;
        if (frameAnimation != null) {
            frameAnimation.stop();
        }
        this.frameAnimation = null;
    }

    /**
     * With cancelling disabled, this does nothing at all. Otherwise it cancels the status
     * coroutine, ends the transaction and then navigates back, in that order.
     */
    @Override
    public final void onCancel() {
        final Transaction transaction = transManager;
        int handled;
        if (transaction.transInfo.isDisableCancelOperation()) {
            handled = 0;
        }
        else {
            final Job contextJob = this.contextJob;
            if (contextJob != null) {
                contextJob.cancel(null);
            }
            Transaction.endTransaction(transaction);
            handled = 1;
        }
        if (handled == 0) {
            return;
        }
        this.navigateBack();
    }

    @Override
    public final View findCachedView(final int id) {
        LinkedHashMap map = this.viewCache;
        View view = (View) map.get(id);
        if (view == null) {
            final View root = this.getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    map.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    /**
     * Stops any running animation, then builds a new one with frames appended in swipe, insert,
     * tap order, loops it and starts it. If no mode is set, it starts an animation with no frames.
     */
    public final void startCardAnimation(final boolean swipe, final boolean insert, final boolean tap) {
        final AnimationDrawable frameAnimation = this.frameAnimation;
        if (frameAnimation != null) {
            frameAnimation.stop();
        }
        final AnimationDrawable frameAnimation1 = this.frameAnimation = new AnimationDrawable();
        if (swipe) {
            final int[] framesMsr = PosModel.getPosModel().framesMsr;
            Intrinsics.checkNotNullExpressionValue(framesMsr, "getPosModel().framesMsr");
            this.addFrames(frameAnimation1, framesMsr);
        }
        if (insert) {
            final AnimationDrawable frameAnimation3 = this.frameAnimation;
            Intrinsics.checkNotNull(frameAnimation3);
            final int[] framesContact = PosModel.getPosModel().framesContact;
            Intrinsics.checkNotNullExpressionValue(framesContact, "getPosModel().framesContact");
            this.addFrames(frameAnimation3, framesContact);
        }
        if (tap) {
            final AnimationDrawable frameAnimation4 = this.frameAnimation;
            Intrinsics.checkNotNull(frameAnimation4);
            final int[] framesContactless = PosModel.getPosModel().framesContactless;
            Intrinsics.checkNotNullExpressionValue(framesContactless, "getPosModel().framesContactless");
            this.addFrames(frameAnimation4, framesContactless);
        }
        final AnimationDrawable frameAnimation5 = this.frameAnimation;
        Intrinsics.checkNotNull(frameAnimation5);
        frameAnimation5.setOneShot(false);
        ((ImageView)this.findCachedView(com.brarovik.tptp.R.id.act_req_card_qr_image)).setImageDrawable(this.frameAnimation);
        final AnimationDrawable frameAnimation6 = this.frameAnimation;
        Intrinsics.checkNotNull(frameAnimation6);
        frameAnimation6.start();
    }

    /**
     * Each resource id becomes one frame lasting 200 ms. A resource that fails to load makes
     * checkNotNull throw.
     */
    public final void addFrames(final AnimationDrawable drawable, final int[] array) {
        for (final int n : array) {
            final Drawable frame = DrawableLoader.getDrawable(this.getResources(), n, null);
            Intrinsics.checkNotNull(frame);
            drawable.addFrame(frame, 200);
        }
    }
}
