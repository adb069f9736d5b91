package app.ui.fragment;

import android.content.DialogInterface;

import coroutine.context.Continuation;

/**
 * Resumes the waiting coroutine with false when the dialog is cancelled, but only if
 * androidx.activity.n.C accepts its context.
 */
public final class CancelContinuationListener implements DialogInterface.OnCancelListener {
    public final Continuation<Boolean> continuation;

    public CancelContinuationListener(w7.i_2 cont) {
        this.continuation = cont;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Continuation<Boolean> cont = this.continuation;
        if (androidx.activity.n.C(cont.getContext())) {
            cont.resumeWith(Boolean.FALSE);
        }

    }
}
