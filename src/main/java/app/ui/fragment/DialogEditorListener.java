package app.ui.fragment;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import dialog.DialogHost;

/**
 * Every editor action, not only Done, runs the validator on the field and returns true to consume
 * the event.
 */
public final class DialogEditorListener
    implements TextView.OnEditorActionListener {
    public final d8.p_2<EditText, DialogHost, t7.g_2> action;
    public final DialogHost.EditTextBuilder builder;
    public final BaseFragment host;

    @Override
    public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent){
      AppCompatEditText editText = this.builder.editText;
      e8.i_2.e("builder.editText", editText);
      // The dialog is read from the host when the action fires, not when the listener is built.
      DialogHost dialog = this.host.inputDialog;
      e8.i_2.c(dialog);
      this.action.invoke(editText, dialog);
      return true;
    }

    public DialogEditorListener(PatternValidatorAction action, DialogHost.EditTextBuilder builder, BaseFragment baseFragment) {
        this.action = action;
        this.builder = builder;
        this.host = baseFragment;
    }
}
