/*
 * TimerTask that, while holding the fragment's lock, decides what a timeout does from
 * BaseFragment.timerState. State 0 is only moved to -1. Any other state logs the timeout and runs
 * the wrapped task, or ends the fragment's transaction when there is none, then sets the state to
 * 1.
 */
package app.ui.fragment;

import android.util.Log;

import java.util.TimerTask;

import kotlin.Unit;
import transaction.Transaction;

public final class TimeoutTask extends TimerTask {
    public final BaseFragment fragment;
    public final TimerTask task;

    public TimeoutTask(BaseFragment baseFragment, TimerTask timerTask) {
        this.fragment = baseFragment;
        this.task = timerTask;
    }

    @Override
    public final void run() {
        BaseFragment baseFragment = this.fragment;
        TimerTask timerTask = this.task;
        // Locking the fragment makes the check and update of timerState a single step for any
        // other code that locks the same fragment.
        synchronized (baseFragment) {
            try {
                if (baseFragment.timerState == 0) {
                    baseFragment.timerState = -1;
                    return;
                }
                Log.i("BaseFragment", "timeout");
                if (timerTask != null) {
                    timerTask.run();
                } else {
                    Transaction.endTransaction(baseFragment.transManager);
                }
                baseFragment.timerState = 1;
                Unit unit = Unit.INSTANCE;
            } catch (Throwable th) {
                throw th;
            }
        }
    }
}
