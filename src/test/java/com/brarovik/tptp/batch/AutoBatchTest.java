package com.brarovik.tptp.batch;

import static com.brarovik.tptp.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.brarovik.cup_lib.preference.TptpBatchInfo;
import com.brarovik.tptp.R;
import com.brarovik.tptp.service.AlarmService;
import com.brarovik.tptp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.util.ByteArrayUtil;
import host.PaymentHost;

/**
 * The automatic close batch: the alarm set from the auto-batch time wakes the app, a countdown is
 * shown (DELAY puts it off), then the batch totals and the close batch run against the host.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoBatchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void alarmClosesTheBatch() throws Exception {
        PaymentHost host = startHost();
        MainActivity first = launchHome();
        tapTile(first, R.string.purchase);
        keyAmount(first, "1000");
        swipe("5555555555554444", "3112", "101");
        click(first, "Confirm");
        result(first, "Success");

        config().putInt(49, 1);
        config().putString(74, "21:15");
        ByteArrayUtil.scheduleAutoBatch(app);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(21 * 60 + 15, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval); // once a day, not every few minutes

        fire(alarm);
        click(dialog(), "DELAY"); // put off: nothing closes
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, TptpBatchInfo.getBatchNum());

        MainActivity woken = fire(alarm);
        waitForText(woken, "Success", 60000); // the batch totals, once the countdown ran out
        Object totals = woken.currentFragment();
        click(woken, "OK");
        waitUntil("the close batch", 60000, () -> woken.currentFragment() != totals && texts(woken).contains("Success"));
        result(woken, "Success");
        assertEquals(2, TptpBatchInfo.getBatchNum());
        assertEquals(0, TptpBatchInfo.getBatchTotal().debitCount);
        host.close();
    }

    // the alarm goes off: its service brings up the home screen with the caller "AlarmAutoBatch",
    // which shows the countdown
    private MainActivity fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();
        alarm.operation.send();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("AlarmAutoBatch", service.getAction());
        Robolectric.buildService(AlarmService.class, service).create().startCommand(0, 1);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("AlarmAutoBatch", started.getStringExtra("caller"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        waitUntil("the countdown", 10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(dialog()).toString().contains("Auto Close Batch"));
        return home;
    }
}
