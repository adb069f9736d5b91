/*
 * Dialog action that first dismisses the dialog, whatever state the coroutine is in. It then
 * resumes the waiting coroutine with false, but only if the coroutine's job is still active.
 */
package app.ui.fragment;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import kotlin.coroutines.Continuation;

public final class DialogDismissListener implements QMUIDialogAction.ActionListener {
    public final Continuation<Boolean> continuation;

    public DialogDismissListener(Continuation cont) {
        this.continuation = cont;
    }

    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
        Continuation<Boolean> cont = this.continuation;
        if (kotlinx.coroutines.JobKt.isActive(cont.getContext())) {
            cont.resumeWith(Boolean.FALSE);
        }

    }
}
