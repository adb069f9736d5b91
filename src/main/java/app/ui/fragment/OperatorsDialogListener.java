package app.ui.fragment;

import com.brarovik.tptp.ui.fragment.OperatorsFragment;

import dialogs.DialogBuilder;
import dialogs.DialogHost;
import runtime.Intrinsics;

/**
 * Forwards a dialog selection to the fragment's onDialogSelected. The fragment and the dialog are
 * checked for null before the call.
 */
public final class OperatorsDialogListener implements DialogBuilder.DialogActionListener {
    public final OperatorsFragment fragment;

    public OperatorsDialogListener(final OperatorsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelected(final DialogHost dialogHost) {
        final OperatorsFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter("this$0", fragment);
        Intrinsics.checkNotNullExpressionValue("dialog", dialogHost);
        fragment.onDialogSelected(dialogHost);
    }
}
