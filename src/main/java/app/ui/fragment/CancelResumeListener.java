/*
 * Resumes a suspended coroutine with null when a dialog is cancelled, so a caller awaiting a
 * string stops waiting without any input.
 */
package app.ui.fragment;

import android.content.DialogInterface;

public final class CancelResumeListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
        this.continuation.resumeWith(null);
    }

    public CancelResumeListener(kotlin.coroutines.Continuation continuation) {
        this.continuation = continuation;
    }

    public final kotlin.coroutines.Continuation<String> continuation;
}
