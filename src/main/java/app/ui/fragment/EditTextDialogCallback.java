/*
 * Connects a dialog button to the validation function. On click it passes the builder's EditText
 * and the clicked dialog to the action, which decides whether to dismiss the dialog.
 */
package app.ui.fragment;

import android.widget.EditText;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class EditTextDialogCallback
        implements QMUIDialogAction.ActionListener {
    public final Function2<? super EditText, ? super QMUIDialog, ?> action;
    public final QMUIDialog.EditTextDialogBuilder builder;

    public EditTextDialogCallback(PatternValidatorAction action, QMUIDialog.EditTextDialogBuilder builder) {
        this.action = action;
        this.builder = builder;
    }

    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        // The EditText is read from the builder, so the null check fails if the builder has not
        // yet created its dialog content.
        EditText editText = this.builder.getEditText();
        Intrinsics.checkNotNullExpressionValue(editText, "builder.editText");
        Intrinsics.checkNotNullExpressionValue(dialog, "dialog");
        this.action.invoke(editText, dialog);
    }
}
