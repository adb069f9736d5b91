package app.ui.fragment;

import android.content.DialogInterface;

import core.Pair2;
import coroutine.context.CancellableContinuation;
import coroutine.context.Continuation;

/**
 * Resumes the waiting coroutine with null when the time dialog is cancelled, so the caller gets no
 * time.
 */
public final class TimePickerCancelListener implements DialogInterface.OnCancelListener {
    public final Continuation<Pair2<Integer, Integer>> resumer;

    public TimePickerCancelListener(CancellableContinuation cancellableContinuation) {
        this.resumer = cancellableContinuation;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.resumer.resumeWith(null);
    }
}
