package app.ui.fragment;

import androidx.activity.CoroutineContextHelper;
import app.dialog.DialogBuilder;
import app.dialog.DialogHost;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;

/**
 * Dialog action that closes the dialog and resumes a waiting coroutine with true.
 */
public final class DialogDismissContinuation implements DialogBuilder.DialogActionListener {
    public final Continuation<Boolean> continuation;

    public DialogDismissContinuation(SafeContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onAction(DialogHost dialogHost) {
        Continuation<Boolean> continuation = this.continuation;
        dialogHost.dismiss();
        // Resumes only while the continuation's context is still active, so a cancelled wait is
        // left alone.
        if (CoroutineContextHelper.isActive(continuation.getContext())) {
            Boolean bool = Boolean.TRUE;
            continuation.resumeWith(bool);
        }
    }
}
