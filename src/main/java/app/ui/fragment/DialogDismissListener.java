package app.ui.fragment;

import dialog.DialogBuilder;
import dialog.DialogHost;
import coroutine.context.Continuation;

public final class DialogDismissListener implements DialogBuilder.DialogActionListener {
    public final Continuation<Boolean> continuation;

    public DialogDismissListener(w7.i_2 cont) {
        this.continuation = cont;
    }

    /**
     * Dismisses the dialog first, then resumes the coroutine with false, but only if
     * androidx.activity.n.C accepts its context.
     */
    @Override
    public final void onDialogAction(DialogHost dialog) {
        dialog.dismiss();
        Continuation<Boolean> cont = this.continuation;
        if (androidx.activity.n.C(cont.getContext())) {
            cont.resumeWith(Boolean.FALSE);
        }

    }
}
