/*
 * Adapts a QMUI dialog action click to OperatorsFragment by passing the clicked dialog to
 * onDialogSelected. The index of the action is not used.
 */
package app.ui.fragment;

import com.brarovik.tptp.ui.fragment.OperatorsFragment;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import kotlin.jvm.internal.Intrinsics;

public final class OperatorsDialogListener implements QMUIDialogAction.ActionListener {
    public final OperatorsFragment fragment;

    public OperatorsDialogListener(final OperatorsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final QMUIDialog dialogHost, int index) {
        final OperatorsFragment fragment = this.fragment;
        // Fails fast if the listener was built with a null fragment or the dialog argument is
        // null.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(dialogHost, "dialog");
        fragment.onDialogSelected(dialogHost);
    }
}
