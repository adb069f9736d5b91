package app.ui.fragment;

import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import dialog.DialogAction;
import dialog.DialogHost;

/**
 * Forwards the builder's edit text and the dialog that fired to the action. The field comes from
 * the builder, not from the dialog.
 */
public final class EditTextDialogCallback
        implements DialogAction.DialogActionListener {
    public final d8.p_2<EditText, DialogHost, t7.g_2> action;
    public final DialogHost.EditTextBuilder builder;

    public EditTextDialogCallback(PatternValidatorAction action, DialogHost.EditTextBuilder builder) {
        this.action = action;
        this.builder = builder;
    }

    @Override
    public final void onDialogReady(DialogHost dialog) {
        AppCompatEditText editText = this.builder.editText;
        e8.i_2.e("builder.editText", editText);
        e8.i_2.e("dialog", dialog);
        this.action.invoke(editText, dialog);
    }
}
