/*
 * Card-request screen: it reads which card entry methods the transaction needs, plays a looping
 * animation of the matching reader frames, prompts the user with the allowed methods and shows the
 * amount that fits the transaction type. showError updates the prompt and rebuilds the animation
 * when the needed card types differ from the mask last drawn, which is kept in cardTypeNeed.
 * onStop cancels the animation job, closes any input dialog and stops the animation, and
 * cancelAction does nothing while the transaction forbids cancelling. Views come from an id-keyed
 * cache that is cleared in onDestroyView.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.card.util.Currencies;
import com.brarovik.cup_lib.api.EnumCommand;
import com.brarovik.cup_lib.api.SetSingleParam;
import com.brarovik.tptp.R;
import kotlinx.coroutines.Job;
import listener.OnClickListenerWrapper;
import transaction.Transaction;
import util.AmountFormatter;
import util.DrawableLoader;

import java.util.LinkedHashMap;

public final class ReqCardFragment extends BaseTransFragment {
    public static final int DEFAULT = 0;
    /**
     * The current looping animation; replaced on each startCardAnimation and set to null in
     * onStop.
     */
    public AnimationDrawable animationDrawable;
    /**
     * Job tied to the animation, cancelled in onStop when present.
     */
    public Job animationJob;
    /**
     * Card-type bit mask last drawn, compared in showError to detect a change.
     */
    public int cardTypeNeed;

    /**
     * Appends each drawable resource as a 200 ms frame, in array order.
     */
    public final void addFrames(AnimationDrawable animationDrawable, int[] frames) {
        for (int res : frames) {
            Drawable drawable = DrawableLoader.load(getResources(), res, null);
            animationDrawable.addFrame(drawable, 200);
        }
    }

    /**
     * Builds a new animation from the device model's frame arrays for each enabled method, in the
     * order swipe, insert, tap, so with all three enabled one loop plays the swipe frames, then
     * the insert frames, then the tap frames.
     */
    public final void startCardAnimation(boolean msr, boolean contact, boolean contactless) {
        AnimationDrawable animationDrawable = this.animationDrawable;
        // Stops the old animation before replacing it so the previous drawable does not keep
        // running.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        this.animationDrawable = new AnimationDrawable();
        if (msr) {
            int[] msrFrames = PosModel.getPosModel().framesMsr;
            addFrames(this.animationDrawable, msrFrames);
        }
        if (contact) {
            AnimationDrawable contactDrawable = this.animationDrawable;
            int[] contactFrames = PosModel.getPosModel().framesContact;
            addFrames(contactDrawable, contactFrames);
        }
        if (contactless) {
            AnimationDrawable contactlessDrawable = this.animationDrawable;
            int[] contactlessFrames = PosModel.getPosModel().framesContactless;
            addFrames(contactlessDrawable, contactlessFrames);
        }
        AnimationDrawable loopDrawable = this.animationDrawable;
        // Loops over the frames instead of playing them once.
        loopDrawable.setOneShot(false);
        ((ImageView) findCachedView(R.id.act_req_card_image)).setImageDrawable(this.animationDrawable);
        AnimationDrawable startDrawable = this.animationDrawable;
        startDrawable.start();
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void setupViews() {
        // The timeout is the configured request-card value times 60000, so a setting of 2 gives
        // 120000.
        BaseFragment.initTimer$default(this, true, null, (long) SetSingleParam.getReqCardTimeout() * 60000, 10);
        setCancelEnabled(true);
        Transaction transEngine = this.transManager;
        // Kept so showError can tell whether the needed card types changed later.
        int cardTypeNeed = transEngine.transInfo.getCardTypeNeed();
        this.cardTypeNeed = cardTypeNeed;
        // bit 2: swipe, bit 8: insert, bit 4: tap
        boolean contactless = true;
        // Each method is its own bit: mask 14 (2|4|8) enables all three, while mask 6 (2|4)
        // enables swipe and tap but not insert.
        boolean msr = (cardTypeNeed & 2) == 2;
        boolean contact = (cardTypeNeed & 8) == 8;
        if ((cardTypeNeed & 4) != 4) {
            contactless = false;
        }
        startCardAnimation(msr, contact, contactless);
        // The prompt always contains insert, adds swipe when the swipe bit is set and adds tap
        // when the tap bit is set, so mask 6 gives "Please insert or swipe or tap card".
        String str = msr ? "insert or swipe" : "insert";
        if (contactless) {
            str = str.concat(" or tap");
        }
        Currencies.CurrencyInfo currencyInfo = null;
        if (transEngine.transInfo.getCurrencyCode() != null) {
            String currencyCode = transEngine.transInfo.getCurrencyCode();
            currencyInfo = Currencies.findByNumericCode(Integer.parseInt(currencyCode));
        }
        ((TextView) findCachedView(R.id.act_req_card_msg)).setText("Please " + str + " card");
        // The amount line depends on the type: a manual reversal with a positive reversal amount
        // shows that amount, any of the four adjust types shows the other amount, and otherwise a
        // non-negative transaction amount is shown; a negative one leaves the amount view
        // untouched.
        if (transEngine.transInfo.getTransType() == EnumCommand.ReversalManually.getCmdCode() && transEngine.transInfo.getReversalAmount() > 0) {
            TextView textView = (TextView) findCachedView(R.id.act_req_card_amount);
            StringBuilder sb = new StringBuilder("Reversal Amount:\n");
            sb.append(currencyInfo.alphaCode);
            sb.append(' ');
            // Each amount line passes the minor units with the top bit set to AmountFormatter.
            sb.append(AmountFormatter.format(currencyInfo.minorUnits | Integer.MIN_VALUE, transEngine.transInfo.getReversalAmount()));
            textView.setText(sb.toString());
        } else if (transEngine.transInfo.getTransType() == EnumCommand.PurchaseAdjust.getCmdCode() || transEngine.transInfo.getTransType() == EnumCommand.CashAdvanceAdjust.getCmdCode() || transEngine.transInfo.getTransType() == EnumCommand.DepositAdjust.getCmdCode() || transEngine.transInfo.getTransType() == EnumCommand.MerchandiseReturnAdjust.getCmdCode()) {
            TextView textView = (TextView) findCachedView(R.id.act_req_card_amount);
            StringBuilder sb = new StringBuilder("Adjustment Amount:\n");
            sb.append(currencyInfo.alphaCode);
            sb.append(' ');
            sb.append(AmountFormatter.format(currencyInfo.minorUnits | Integer.MIN_VALUE, transEngine.transInfo.getOtherAmount()));
            textView.setText(sb.toString());
        } else if (transEngine.transInfo.getTransAmount() >= 0) {
            TextView textView = (TextView) findCachedView(R.id.act_req_card_amount);
            StringBuilder sb = new StringBuilder();
            sb.append(currencyInfo.alphaCode);
            sb.append(' ');
            sb.append(AmountFormatter.format(currencyInfo.minorUnits | Integer.MIN_VALUE, transEngine.transInfo.getTransAmount()));
            textView.setText(sb.toString());
        }
        ((Button) findCachedView(R.id.act_input_manual)).setVisibility(transEngine.transInfo.isManualTag() ? 0 : 8);
        ((Button) findCachedView(R.id.act_input_manual)).setOnClickListener(new ActionClickListener(this, 5));
        ((Button) findCachedView(R.id.act_req_card_cancel)).setOnClickListener(new OnClickListenerWrapper(6, this));
        // When cancelling is forbidden, the bottom bar (visibility 8, GONE) is hidden and base
        // cancelling is disabled; cancelAction checks the same flag.
        if (transEngine.transInfo.isDisableCancelOperation()) {
            ((LinearLayout) findCachedView(R.id.act_req_card_lay_bottom)).setVisibility(8);
            setCancelEnabled(false);
        }
    }

    @Override
    public void showError(String msg) {
        ((TextView) findCachedView(R.id.act_req_card_msg)).setText(msg);
        // Rebuilds the animation only when the needed card types differ from the mask last drawn,
        // so repeated errors with the same mask leave the running animation alone.
        if (this.transManager.transInfo.getCardTypeNeed() != this.cardTypeNeed) {
            int cardTypeNeed = this.transManager.transInfo.getCardTypeNeed();
            this.cardTypeNeed = cardTypeNeed;
            startCardAnimation((cardTypeNeed & 2) == 2, (cardTypeNeed & 8) == 8, (cardTypeNeed & 4) == 4);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases what the screen holds while stopped; the dialog and the animation are set to
        // null so the next start creates fresh ones.
        Job coroutineJob = this.animationJob;
        if (coroutineJob != null) {
            coroutineJob.cancel(null);
        }
        if (this.inputDialog != null) {
            this.inputDialog.dismiss();
        }
        this.inputDialog = null;
        AnimationDrawable animationDrawable = this.animationDrawable;
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        this.animationDrawable = null;
    }

    @Override
    public void cancelAction() {
        Transaction t = this.transManager;
        // Does nothing while cancelling is disabled, so neither the page exit nor endTransaction
        // runs.
        if (t.transInfo.isDisableCancelOperation()) {
            return;
        }
        exitPage();
        Transaction.endTransaction(t);
    }

    /**
     * Left empty, so committing from this screen does nothing.
     */
    @Override
    public void commitTransaction() {
    }

    /**
     * Maps view ids to views already found under the current root, so repeated lookups skip
     * findViewById.
     */
    public final LinkedHashMap viewCache = new LinkedHashMap();

    @Override
    public final View findCachedView(int i) {
        LinkedHashMap linkedHashMap = this.viewCache;
        View viewFindViewById = (View) linkedHashMap.get(Integer.valueOf(i));
        // On a miss it searches the current root; a null root or an unknown id returns null and is
        // not cached, so a later call tries again.
        if (viewFindViewById == null) {
            View view = getView();
            viewFindViewById = view != null ? view.findViewById(i) : null;
            if (viewFindViewById != null) {
                linkedHashMap.put(Integer.valueOf(i), viewFindViewById);
            }
        }
        return viewFindViewById;
    }

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_request_card;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after teardown so the cache does not keep views from the destroyed layout.
        clearViewCache();
    }
}
