/*
 * Screen for a QR refund. setupViews reads the currency and net amount from the transaction's QR
 * select response, shows the amount prefilled and disabled, and wires the refund-type radio group
 * to RefundTypeListener and the OK button to RefundAmountClickListener. Those listeners share this
 * fragment's maxAmount, minAmount and partialRefund fields; the OK listener checks the entered
 * amount against them before continuing the transaction. retryAction cancels the timeout and ends
 * the transaction. showError shows the transaction's progress message.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.card.util.Currencies;
import app.param.ParamKey;
import app.util.AmountFormatter;
import kotlin.jvm.internal.Intrinsics;
import transaction.Transaction;

import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.views.textinput.WizarTextInputLayout;

import java.util.LinkedHashMap;

public final class QrRefundTypeFragment extends BaseActFragment {
    public static final int defaultMode = 0;
    /**
     * Upper bound for the refund, set in setupViews by parsing the net amount display with the
     * currency's minor units.
     */
    public long maxAmount;
    public boolean partialRefund;
    public final LinkedHashMap viewCache11 = new LinkedHashMap();
    /**
     * Lower bound, in the same units that AmountFormatter.parseAmount returns; it is shown through
     * formatAmount with the currency's minor units.
     */
    public final long minAmount = 100;

    @Override
    public void clearViewCache() {
        this.viewCache11.clear();
    }

    @Override
    public View findCachedView(int id) {
        LinkedHashMap map = this.viewCache11;
        View view = (View) map.get(id);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            if (view == null) {
                return null;
            }
            map.put(id, view);
        }
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_qr_refund_choose_type;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void setupViews() {
        setCancelable(true);
        Transaction transaction = this.transManager;
        Currencies.CurrencyInfo currencyInfoFindByAlphaCode = Currencies.findByAlphaCode(transaction.transInfo.getTokmobQrSelectResp().getTransactionCurrencyCode());
        String netAmountDisplay = transaction.transInfo.getTokmobQrSelectResp().getNetAmountDisplay();
        Intrinsics.checkNotNullExpressionValue(netAmountDisplay, "transAmtDisplay");
        int minorUnits = currencyInfoFindByAlphaCode.minorUnits;
        this.maxAmount = AmountFormatter.parseAmount(minorUnits, netAmountDisplay);
        ((TextView) findCachedView(R.id.act_qr_refund_type_msg)).setText(transaction.progressMessage);
        // The input rule is chosen by the currency's minor units; for counts other than 1, 2 or 3
        // the layout keeps whatever rule it already has.
        if (minorUnits == 1) {
            ((WizarTextInputLayout) findCachedView(R.id.act_qr_refund_type_tvlayout)).setRegularly(ParamKey.amount1);
        } else if (minorUnits == 2) {
            ((WizarTextInputLayout) findCachedView(R.id.act_qr_refund_type_tvlayout)).setRegularly(ParamKey.amount);
        } else if (minorUnits == 3) {
            ((WizarTextInputLayout) findCachedView(R.id.act_qr_refund_type_tvlayout)).setRegularly(ParamKey.amount3);
        }
        ((TextView) findCachedView(R.id.act_qr_refund_type_amt_prompt)).setText("Amount: " + AmountFormatter.formatAmount(minorUnits, this.minAmount) + " " + currencyInfoFindByAlphaCode.alphaCode + " - " + netAmountDisplay + " " + currencyInfoFindByAlphaCode.alphaCode);
        ((TextView) findCachedView(R.id.act_qr_refund_type_currency)).setText(currencyInfoFindByAlphaCode.alphaCode);
        // The field starts with the full net amount and the layout is disabled just below, so
        // until the radio listener changes it the refund covers the whole amount.
        EditText editText = ((WizarTextInputLayout) findCachedView(R.id.act_qr_refund_type_tvlayout)).getEditText();
        if (editText != null) {
            editText.setText(netAmountDisplay);
        }
        ((WizarTextInputLayout) findCachedView(R.id.act_qr_refund_type_tvlayout)).setEnabled(false);
        ((RadioGroup) findCachedView(R.id.act_qr_refund_type_radio_group)).setOnCheckedChangeListener(new RefundTypeListener(this, netAmountDisplay));
        ((Button) findCachedView(R.id.act_qr_refund_type_ok)).setOnClickListener(new RefundAmountClickListener(this, currencyInfoFindByAlphaCode, netAmountDisplay));
    }

    @Override
    public void retryAction() {
        // The timeout is cancelled before the transaction is ended.
        cancelTimeout();
        Transaction transaction = this.transManager;
        Transaction.endTransaction(transaction);
    }

    /**
     * The str argument is not used; the message view is reset to the transaction's current
     * progress message.
     */
    @Override
    public void showError(String str) {
        ((TextView) findCachedView(R.id.act_qr_refund_type_msg)).setText(this.transManager.progressMessage);
    }
}
