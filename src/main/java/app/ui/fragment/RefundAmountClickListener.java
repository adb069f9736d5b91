/*
 * Handles the OK button on the QR refund screen. If the amount field reports an error the click is
 * ignored. Otherwise the entered text is parsed with the currency's minor units and checked
 * against the fragment's bounds. An out-of-range amount shows a message through
 * startCommandDefault; a valid one is stored with the partial-refund flag on transInfo before the
 * transaction moves on.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.EditText;

import app.card.util.Currencies;
import app.util.AmountFormatter;
import kotlin.jvm.internal.Intrinsics;
import transaction.Transaction;

import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.views.textinput.WizarTextInputLayout;

public final class RefundAmountClickListener implements View.OnClickListener {
    public final QrRefundTypeFragment owner;
    public final Currencies.CurrencyInfo info;
    public final String netAmount;

    public RefundAmountClickListener(QrRefundTypeFragment qrRefundTypeFragment, Currencies.CurrencyInfo currencyInfo, String str) {
        this.owner = qrRefundTypeFragment;
        this.info = currencyInfo;
        this.netAmount = str;
    }

    @Override
    public final void onClick(View view) {
        int i = QrRefundTypeFragment.defaultMode;
        QrRefundTypeFragment qrRefundTypeFragment = this.owner;
        Intrinsics.checkNotNullParameter(qrRefundTypeFragment, "this$0");
        if (((WizarTextInputLayout) qrRefundTypeFragment.findCachedView(R.id.act_qr_refund_type_tvlayout)).hasError()) {
            return;
        }
        EditText editText = ((WizarTextInputLayout) qrRefundTypeFragment.findCachedView(R.id.act_qr_refund_type_tvlayout)).getEditText();
        // With no EditText, String.valueOf on a null Editable gives the text "null", which is what
        // gets parsed.
        String string = String.valueOf(editText != null ? editText.getText() : null);
        long amount = AmountFormatter.parseAmount(this.info.minorUnits, string);
        // Both bounds are inclusive: with minAmount 100 and maxAmount 2500, values 100 and 2500
        // pass while 99 and 2501 are rejected.
        if (amount < qrRefundTypeFragment.minAmount || amount > qrRefundTypeFragment.maxAmount) {
            TransactionHost.Defaults.startCommandDefault(qrRefundTypeFragment, "Amount must between " + AmountFormatter.formatAmount(this.info.minorUnits, qrRefundTypeFragment.minAmount) + "-" + this.netAmount, 0, 0L, false, 14);
            return;
        }
        Transaction transaction = qrRefundTypeFragment.transManager;
        // Amount and flag are written before continueNextAction so the next step reads the values
        // entered here.
        transaction.transInfo.setTokmobQrRefundAmt(amount);
        transaction.transInfo.setTokmobQrPartialRefound(qrRefundTypeFragment.partialRefund);
        transaction.continueNextAction();
    }
}
