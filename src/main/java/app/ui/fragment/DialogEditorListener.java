/*
 * Lets the keyboard's editor action in a text-input dialog run the same validation as the dialog's
 * button. It passes the builder's EditText and the host fragment's inputDialog to the action.
 */
package app.ui.fragment;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;


import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class DialogEditorListener
    implements TextView.OnEditorActionListener {
    public final Function2<? super EditText, ? super QMUIDialog, ?> action;
    public final QMUIDialog.EditTextDialogBuilder builder;
    public final BaseFragment host;

    @Override
    public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent){
      EditText editText = this.builder.getEditText();
      Intrinsics.checkNotNullExpressionValue(editText, "builder.editText");
      QMUIDialog dialog = this.host.inputDialog;
      // The dialog is taken from host.inputDialog, not from the builder, so that field must be set
      // before any editor action arrives. If it is null, this check fails.
      Intrinsics.checkNotNull(dialog);
      this.action.invoke(editText, dialog);
      // Every editor action is reported as handled, whatever its id.
      return true;
    }

    public DialogEditorListener(PatternValidatorAction action, QMUIDialog.EditTextDialogBuilder builder, BaseFragment baseFragment) {
        this.action = action;
        this.builder = builder;
        this.host = baseFragment;
    }
}
