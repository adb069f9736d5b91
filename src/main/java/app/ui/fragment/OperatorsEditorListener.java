/*
 * Turns a keyboard editor action in the operators dialog into a confirmation. For the accepted
 * action ids it calls OperatorsFragment.confirmDialog with this listener's dialog.
 */
package app.ui.fragment;

import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.brarovik.tptp.ui.fragment.OperatorsFragment;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public final class OperatorsEditorListener
  implements TextView.OnEditorActionListener {
  public final OperatorsFragment fragment;
  public final QMUIDialog dialog;

  @Override
  public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
    int flag = OperatorsFragment.DEFAULT_FLAG;
    OperatorsFragment fragment = this.fragment;
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
    Log.i("OperatorsFragment", "actionId:" + paramInt);
    boolean bl;
    // Ids 0 and 6 confirm the dialog and return true. Any other id returns false, which leaves the
    // event to the view's default handling.
    if (paramInt != 0 && paramInt != 6) {
      bl = false;
    } else {
      QMUIDialog dialog = this.dialog;
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dialog, "dialog");
      // Uses the dialog captured at construction, not the TextView that raised the event.
      fragment.confirmDialog(dialog);
      bl = true;
    }
    return bl;
  }

  public OperatorsEditorListener(OperatorsFragment fragment, QMUIDialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }
}
