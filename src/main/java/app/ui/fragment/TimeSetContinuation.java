/*
 * Bridges a TimePickerDialog to a suspended coroutine: when a time is set, the waiting
 * continuation resumes with that hour and minute.
 */
package app.ui.fragment;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuation;

public final class TimeSetContinuation implements TimePickerDialog.OnTimeSetListener {
    public final Continuation<Pair<Integer, Integer>> continuation;

    public TimeSetContinuation(final CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onTimeSet(final TimePicker timePicker, final int hourOfDay, final int minute) {
        // The pair holds hour first, then minute, as the picker reports them; the suspended caller
        // receives it as its result.
        final Pair to = new Pair<>(hourOfDay, minute);
        this.continuation.resumeWith(to);
    }
}
