/*
 * Dialog cancel listener that resumes the waiting date-picking coroutine with null, so that code
 * sees that no date was chosen.
 */
package app.ui.fragment;

import android.content.DialogInterface;

import kotlinx.coroutines.CancellableContinuation;
import kotlin.coroutines.Continuation;

import java.util.Calendar;

public final class DatePickerCancelListener implements DialogInterface.OnCancelListener {
    public final Continuation<Calendar> resumer;

    public DatePickerCancelListener(CancellableContinuation cancellableContinuation) {
        this.resumer = cancellableContinuation;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.resumer.resumeWith(null);
    }
}
