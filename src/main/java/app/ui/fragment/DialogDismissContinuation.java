/*
 * QMUI dialog action that dismisses its dialog and then resumes a suspended coroutine with true,
 * letting the waiting code continue.
 */
package app.ui.fragment;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;

public final class DialogDismissContinuation implements QMUIDialogAction.ActionListener {
    public final Continuation<Boolean> continuation;

    public DialogDismissContinuation(SafeContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onClick(QMUIDialog dialogHost, int index) {
        Continuation<Boolean> continuation = this.continuation;
        dialogHost.dismiss();
        // The continuation is resumed only while its coroutine context's job is active, so a
        // cancelled caller is not resumed after the dialog closes.
        if (kotlinx.coroutines.JobKt.isActive(continuation.getContext())) {
            Boolean bool = Boolean.TRUE;
            continuation.resumeWith(bool);
        }
    }
}
