/*
 * Arms a step screen's idle timer with an action that counts its runs, then waits for it to fire
 * once. It then calls refreshState, as a late host answer would, and checks the timer was not
 * armed again.
 */
package com.brarovik.tptp.core;

import com.brarovik.tptp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import app.ui.fragment.CheckTransFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A step screen's idle timeout runs its action once; a host answer after it (refreshState) does not arm it again. */
@RunWith(RobolectricTestRunner.class)
public class IdleTimeoutTest {
    @Test
    public void firedTimeoutStaysFired() {
        AtomicInteger runs = new AtomicInteger();
        CheckTransFragment screen = new CheckTransFragment();
        screen.initTimer(true, new TimerTask() {
            @Override
            public void run() {
                runs.incrementAndGet();
            }
        }, 50);
        screen.startTimer();
        // Waits until the action has run exactly once and the screen's timer state reads 1.
        TestSupport.waitUntil("the idle timeout", 10000, () -> runs.get() == 1 && screen.timerState == 1);
        screen.refreshState();
        // cancelTimer returning false means no timer was left running to cancel.
        assertFalse("a fired timeout was armed again", screen.cancelTimer());
        assertEquals(1, runs.get());
    }
}
