/*
 * Confirmation screen for an MDR fee: it shows the transaction's progress message with the fee
 * percent, the fee, and the fee plus the transaction amount, then lets the user go on or cancel.
 * setupViews reads all values from the shared Transaction's transInfo and writes them into views
 * fetched through findCachedView. Cancelling leaves the page and ends the transaction, and the OK
 * button is handed to DispatchClickListener with code 5. The view cache is emptied in
 * onDestroyView, so lookups made after a new view is created find the new views.
 */
package app.ui.fragment;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.card.util.Currencies;
import com.brarovik.tptp.R;
import handler.DispatchClickListener;
import listener.OnClickListenerWrapper;
import transaction.Transaction;
import util.AmountFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.Locale;

public final class MdrFeeFragment extends BaseTransFragment {
    public static final int DEFAULT = 0;

    @Override
    public void setupViews() {
        BaseFragment.initTimer$default(this, true, null, 0L, 14);
        Log.i("ActMdrFeeFragment", "intiView");
        setCancelEnabled(true);
        NumberFormat numberInstance = NumberFormat.getNumberInstance(Locale.ENGLISH);
        numberInstance.setGroupingUsed(false);
        numberInstance.setMaximumFractionDigits(4);
        numberInstance.setRoundingMode(RoundingMode.HALF_UP);
        TextView textView = (TextView) findCachedView(R.id.act_confirm_mdr_msg);
        StringBuilder sb = new StringBuilder();
        Transaction t = this.transManager;
        sb.append(t.progressMessage);
        sb.append("\nMDR fee percent: ");
        // The stored value is a fraction scaled by 100 for display, so a stored 0.02 appears as a
        // percent of 2.
        sb.append(new BigDecimal(t.transInfo.getMdrFeePercent()).multiply(BigDecimal.valueOf(100L)));
        sb.append('%');
        textView.setText(sb.toString());
        String currencyCode = t.transInfo.getCurrencyCode();
        // The currency code is a numeric string, and Integer.parseInt throws on anything else; the
        // currency's minor units set the decimals of both the fee and the total, and the total is
        // the fee plus the transaction amount.
        Currencies.CurrencyInfo currencyInfoFindByNumericCode = Currencies.findByNumericCode(Integer.parseInt(currencyCode));
        ((TextView) findCachedView(R.id.act_confirm_mdr_fee)).setText(AmountFormatter.format(currencyInfoFindByNumericCode.minorUnits, t.transInfo.getMdrFee()));
        ((TextView) findCachedView(R.id.act_confirm_mdr_total)).setText(AmountFormatter.format(currencyInfoFindByNumericCode.minorUnits, t.transInfo.getMdrFee() + t.transInfo.getTransAmount()));
        ((Button) findCachedView(R.id.act_confirm_mdr_cancel)).setOnClickListener(new OnClickListenerWrapper(2, this));
        ((Button) findCachedView(R.id.act_confirm_mdr_ok)).setOnClickListener(new DispatchClickListener(5, this));
    }

    @Override
    public void cancelAction() {
        exitPage();
        Transaction.endTransaction(this.transManager);
    }

    @Override
    public void showError(String msg) {
        ((TextView) findCachedView(R.id.act_confirm_mdr_msg)).setText(msg);
    }

    /**
     * Maps view ids to views already found under the current root, so repeated findCachedView
     * calls skip findViewById.
     */
    public final LinkedHashMap viewCache = new LinkedHashMap();

    @Override
    public final View findCachedView(int i) {
        LinkedHashMap linkedHashMap = this.viewCache;
        View viewFindViewById = (View) linkedHashMap.get(Integer.valueOf(i));
        // On a miss it searches the current root view; a null root or an unknown id returns null
        // and is not cached, so a later call tries again.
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
        return R.layout.act_confirm_mdr_fee;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view is torn down so the cache does not keep views from the destroyed
        // layout.
        clearViewCache();
    }
}
