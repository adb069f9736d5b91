/*
 * Date-set listener that turns the picked date into a Calendar and resumes the waiting coroutine
 * with it.
 */
package app.ui.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import kotlinx.coroutines.CancellableContinuation;
import kotlin.coroutines.Continuation;

import java.util.Calendar;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final Continuation<Calendar> resumer;

    public DatePickerListener(CancellableContinuation cancellableContinuation) {
        this.resumer = cancellableContinuation;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Starts from the current moment, so the time of day stays at now and only the year, month
        // and day fields are replaced.
        Calendar calendar = Calendar.getInstance();
        calendar.set(1, year);
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; the month from DatePicker
        // is zero-based, which matches Calendar.MONTH.
        calendar.set(2, month);
        calendar.set(5, dayOfMonth);
        this.resumer.resumeWith(calendar);
    }
}
