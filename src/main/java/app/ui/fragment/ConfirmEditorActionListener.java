/*
 * Editor action listener that runs the stored callback for every IME action, whatever the action
 * id or key event.
 */
package app.ui.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class ConfirmEditorActionListener implements TextView.OnEditorActionListener {
    public final Function0 onConfirm;

    public ConfirmEditorActionListener(Function0 function0) {
        this.onConfirm = function0;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        Function0 function0 = this.onConfirm;
        function0.invoke();
        // Returning true marks the action as handled, so the editor's default handling does not
        // run.
        return true;
    }
}
