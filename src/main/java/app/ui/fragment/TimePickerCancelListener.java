/*
 * Dialog cancel listener that resumes the coroutine waiting on a time pick with null, so that code
 * sees that no time pair was chosen.
 */
package app.ui.fragment;

import android.content.DialogInterface;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuation;

public final class TimePickerCancelListener implements DialogInterface.OnCancelListener {
    public final Continuation<Pair<Integer, Integer>> resumer;

    public TimePickerCancelListener(CancellableContinuation cancellableContinuation) {
        this.resumer = cancellableContinuation;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.resumer.resumeWith(null);
    }
}
