package com.brarovik.tptp.outside;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.brarovik.tptp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Opened by the cashier agent, the app goes to the background after 30 s without a touch. */
@RunWith(RobolectricTestRunner.class)
public class CashierAgentTest {
    @Test
    public void idleAppGoesToBackground() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("caller", "cashierAgent")).setup().get();
        run(8);
        long now = SystemClock.uptimeMillis();
        home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        run(28);
        assertFalse("the touch started the 30 s again", shadowOf(home).isTaskMovedToBack());
        run(12);
        assertTrue(shadowOf(home).isTaskMovedToBack());
    }

    /** Lets the seconds pass: the idle watcher reads the wall clock and waits on the main looper, kept in step here. */
    private static void run(int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        for (long last = System.currentTimeMillis(), now; last < end; last = now) {
            Thread.sleep(50);
            now = System.currentTimeMillis();
            ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS);
        }
    }
}
