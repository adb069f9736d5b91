/*
 * Handles the QR refund type choice. Full refund clears partialRefund, puts the original amount
 * back in the amount field and disables the field. Partial refund sets partialRefund and enables
 * the field. Any other checked id returns early, leaving both the flag and the field unchanged.
 */
package app.ui.fragment;

import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.views.textinput.WizarTextInputLayout;

import kotlin.jvm.internal.Intrinsics;

public final class RefundTypeListener implements RadioGroup.OnCheckedChangeListener {
    public final QrRefundTypeFragment fragment;
    public final String originalAmount;

    public RefundTypeListener(QrRefundTypeFragment fragment, String originalAmount) {
        this.fragment = fragment;
        this.originalAmount = originalAmount;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int index) {
        int mode = QrRefundTypeFragment.defaultMode;
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        boolean editable;
        if (index != R.id.act_qr_refund_type_radio_full) {
            if (index != R.id.act_qr_refund_type_radio_partial)
                return;

            editable = true;
            this.fragment.partialRefund = true;
        } else {
            editable = false;
            this.fragment.partialRefund = false;
            TextView editText = ((WizarTextInputLayout)this.fragment.findCachedView(R.id.act_qr_refund_type_tvlayout)).getEditText();
            if (editText != null) {
                // Putting the original amount back means a partial amount typed earlier does not
                // remain for a full refund.
                editText.setText(this.originalAmount);
            }
        }

        ((WizarTextInputLayout)this.fragment.findCachedView(R.id.act_qr_refund_type_tvlayout)).setEnabled(editable);
    }
}
