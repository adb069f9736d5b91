/*
 * Transaction step screen that asks for one text value, whose meaning is chosen by
 * transaction.progressCode. applyInput has two roles: called with null from setupViews, it sets
 * the input layout's rule for that code; called with the typed text from commitTransaction, it
 * stores the value in transaction.transInfo. commitTransaction moves on through continueNextAction
 * only when the layout reports no error. findCachedView keeps view lookups until onDestroyView
 * clears them.
 */
package app.ui.fragment;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.brarovik.cup_lib.api.EnumCommand;
import com.brarovik.cup_lib.api.SetSingleParam;
import com.brarovik.cup_lib.api.TransInfo;
import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.views.textinput.WizarTextInputLayout;

import java.util.LinkedHashMap;

import clickhandlers.ActionClickListener;
import kotlin.jvm.internal.Intrinsics;
import listeners.OnClickListenerWrapper;
import transaction.Transaction;
import util.InputFocusHelper;
import param.ParamKey;

public final class InputTextFragment extends BaseTransFragment {
    public static final int DEFAULT_STATE = 0;
    /**
     * Maps view ids to views that have already been found. Only findCachedView fills it.
     */
    public final LinkedHashMap viewCache6 = new LinkedHashMap();

    @Override
    public final void setupViews() {
        BaseFragment.initTimer(this, true, null, 0L, 14);
        setInputMode(true);
        // Passing null sets up validation for the current progress code before the user types
        // anything.
        applyInput((String)null);
        InputFocusHelper.focusInput(((WizarTextInputLayout)this.findCachedView(R.id.act_input_tvlayout)).getEditText());
        ((TextView)this.findCachedView(R.id.act_input_msg)).setText(transaction.progressMessage);
        ((Button)this.findCachedView(R.id.act_input_ok)).setOnClickListener(new ActionClickListener(8, this));
        TextView editText = ((WizarTextInputLayout)this.findCachedView(R.id.act_input_tvlayout)).getEditText();
        Intrinsics.checkNotNull(editText);
        editText.setOnEditorActionListener(new InputTextEditorListener(this));
        editText = ((WizarTextInputLayout)this.findCachedView(R.id.act_input_tvlayout)).getEditText();
        Intrinsics.checkNotNull(editText);
        // Input type 2 is InputType.TYPE_CLASS_NUMBER, so the keyboard is numeric for every
        // progress code, including dates and PAN.
        editText.setInputType(2);
        ((QMUIAlphaImageButton)this.findCachedView(R.id.act_input_scan)).setOnClickListener(new OnClickListenerWrapper(4, this));
    }

    public final void applyInput(String input) {
        Object paramKey;
        // Progress codes not listed here fall to default: no value is stored and no input rule is
        // set.
        switch(transaction.progressCode) {
            case 4:
                if (input != null) {
                    Log.i("ActInputTextFragment", "input auth code:" + input);
                    transaction.transInfo.setAuthCode(input);
                    return;
                }

                ((WizarTextInputLayout)this.findCachedView(R.id.act_input_tvlayout)).setRegularly(ParamKey.AuthCode);
                return;
            case 5:
                if (input != null) {
                    Log.i("ActInputTextFragment", "input expiry date:" + input);
                    TransInfo transInfo = transaction.transInfo;
                    // The screen takes MMYY and stores YYMM. For example, "0927" gives "27" + "09"
                    // = "2709". Input shorter than two characters makes substring throw.
                    String yearPart = input.substring(2);
                    Intrinsics.checkNotNullExpressionValue(yearPart, "this as java.lang.String).substring(startIndex)");
                    transInfo.setExpiryDate(yearPart + input.subSequence(0, 2));
                    Log.i("ActInputTextFragment", "expiry date used:" + transaction.transInfo.getExpiryDate());
                    return;
                }

                ((WizarTextInputLayout)this.findCachedView(R.id.act_input_tvlayout)).setRegularly(ParamKey.expirydateMMYY);
                return;
            case 8:
                if (input != null) {
                    Log.i("ActInputTextFragment", "input rrn:" + input);
                    // The same RRN is stored both as the current RRN and as the old RRN.
                    transaction.transInfo.setRrn(input);
                    transaction.transInfo.setOldRRN(input);
                    return;
                }

                ((WizarTextInputLayout)this.findCachedView(R.id.act_input_tvlayout)).setRegularly(ParamKey.RRN);
                return;
            case 9:
                paramKey = ParamKey.trace;
                if (input != null) {
                    // parseInt drops leading zeros ("000123" becomes 123) and throws on non-digit
                    // text. With null input, the case breaks to the shared setRegularly call using
                    // ParamKey.trace.
                    int trace = Integer.parseInt(input);
                    Log.i("ActInputTextFragment", "input trace:" + trace);
                    transaction.transInfo.setOldTrace(trace);
                    return;
                }
                break;
            case 10:
                if (input != null) {
                    Log.i("ActInputTextFragment", "input date:" + input);
                    transaction.transInfo.setOldTransDate(input);
                    return;
                }

                ((WizarTextInputLayout)this.findCachedView(R.id.act_input_tvlayout)).setRegularly(ParamKey.olddate);
                return;
            case 27:
                if (input != null) {
                    Log.i("ActInputTextFragment", "input date time:" + input);
                    transaction.transInfo.setOldTransDateTime(input);
                    return;
                }

                ((WizarTextInputLayout)this.findCachedView(R.id.act_input_tvlayout)).setRegularly(ParamKey.olddatetime);
                return;
            case 33:
                if (input != null) {
                    Log.i("ActInputTextFragment", "input invoiceNum:" + input);
                    transaction.transInfo.setOldInvoiceNumber(input);
                    return;
                }

                ((WizarTextInputLayout)this.findCachedView(R.id.act_input_tvlayout)).setRegularly(ParamKey.InvoiceNum);
                return;
            case 39:
                if (input != null) {
                    Log.i("ActInputTextFragment", "input sequence:" + input);
                    transaction.transInfo.setOldSequenceNumber(input);
                    return;
                }

                ((WizarTextInputLayout)this.findCachedView(R.id.act_input_tvlayout)).setRegularly(ParamKey.SequenceNum);
                return;
            case 40:
                if (input != null) {
                    Log.i("ActInputTextFragment", "input old transID:" + input);
                    transaction.transInfo.setOldTransactionId(input);
                    return;
                } else {
                    ((WizarTextInputLayout)this.findCachedView(R.id.act_input_tvlayout)).setRegularly(ParamKey.notEmpty);
                    // The scan button is made visible (0 is VISIBLE) only when transaction-ID
                    // barcodes are enabled and the command is AuthComplete.
                    if (SetSingleParam.isEnableTransIdBarcode() && transaction.currentCommand == EnumCommand.AuthComplete) {
                        ((QMUIAlphaImageButton)this.findCachedView(R.id.act_input_scan)).setVisibility(0);
                    }
                    return;
                }
            case 42:
                if (input != null) {
                    // Unlike the other cases, the PAN value itself is not logged.
                    Log.i("ActInputTextFragment", "input PAN");
                    transaction.transInfo.setPan(input);
                    return;
                }

                ((WizarTextInputLayout)this.findCachedView(R.id.act_input_tvlayout)).setRegularly(ParamKey.Pan);
                ((TextView)this.findCachedView(R.id.act_input_prefix)).setText("*");
                return;
            default:
                return;
        }

        ((WizarTextInputLayout)this.findCachedView(R.id.act_input_tvlayout)).setRegularly((ParamKey)paramKey);
    }

    @Override
    public final void updateMessage(String msg) {
        Log.i("ActInputTextFragment", "updateMessage:" + msg);
    }

    @Override
    public final void commitTransaction() {
        if (!((WizarTextInputLayout)this.findCachedView(R.id.act_input_tvlayout)).hasError()) {
            TextView editText = ((WizarTextInputLayout)this.findCachedView(R.id.act_input_tvlayout)).getEditText();
            Intrinsics.checkNotNull(editText);
            // The text is stored through applyInput before continueNextAction, so the next step
            // sees the new value.
            this.applyInput(editText.getEditableText().toString());
            transaction.continueNextAction();
        }
    }

    @Override
    public final void onSave() {
        // Stops the screen timer and releases the input field before ending the transaction.
        cancelTimer();
        InputFocusHelper.releaseInput((WizarTextInputLayout)this.findCachedView(R.id.act_input_tvlayout));
        Transaction.endTransaction(transaction);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.act_input_text;
    }

    @Override
    public final void clearViewCache() {
        this.viewCache6.clear();
    }

    /**
     * Returns null when the fragment has no view or the id is not found. Null results are not
     * cached, so a later call looks again.
     */
    @Override
    public final View findCachedView(int id) {
        LinkedHashMap<Integer, View> cache = viewCache6;
        View viewObj = cache.get(id);
        if (viewObj == null) {
            View root = this.getView();

            if (root != null) {
                viewObj = root.findViewById(id);
                if (viewObj != null) {
                    cache.put(id, viewObj);
                    return viewObj;
                }
            }
            viewObj = null;
        }
        return viewObj;
    }

}
