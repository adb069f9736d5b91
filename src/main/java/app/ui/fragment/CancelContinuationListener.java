/*
 * Dialog cancel listener that resumes the waiting coroutine with false, but only while the
 * coroutine's job is still active. A coroutine that is no longer active is left alone.
 */
package app.ui.fragment;

import android.content.DialogInterface;

import kotlin.coroutines.Continuation;

public final class CancelContinuationListener implements DialogInterface.OnCancelListener {
    public final Continuation<Boolean> continuation;

    public CancelContinuationListener(Continuation cont) {
        this.continuation = cont;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Continuation<Boolean> cont = this.continuation;
        if (kotlinx.coroutines.JobKt.isActive(cont.getContext())) {
            cont.resumeWith(Boolean.FALSE);
        }

    }
}
