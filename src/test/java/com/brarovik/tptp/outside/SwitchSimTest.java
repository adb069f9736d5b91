/*
 * Tests the automatic SIM switch from settings to data slot. The settings are written through
 * SetSingleParam before app.onCreate, so the app schedules both SwitchSimAlarmService alarms at
 * start: request code 2 for the daily reset, 1 for the periodic check. Each alarm is fired by
 * building the service from its saved intent and waiting until it stops itself. The data slot is
 * read back from SetSingleParam and from the static mobileDataSlot of the SystemExtApiService the
 * app binds to.
 */
package com.brarovik.tptp.outside;

import static com.brarovik.tptp.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.brarovik.cup_lib.api.SetSingleParam;
import com.brarovik.payment.switchsim.service.SwitchSimAlarmService;
import com.brarovik.wizarviewagentassistant.SystemExtApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Calendar;

/** Automatic SIM switch: its two alarms set at start from the settings; when they fire, a failed network check moves mobile data to the other slot. */
@RunWith(RobolectricTestRunner.class)
public class SwitchSimTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void alarmsSwitchTheDataSlot() throws Exception {
        Intent system = new Intent().setClassName("com.brarovik.wizarviewagentassistant", SystemExtApiService.class.getName())
                .setPackage("com.brarovik.wizarviewagentassistant");
        // The app's bind to the agent assistant gets this local service's binder, so the slot it
        // sets is seen in SystemExtApiService.mobileDataSlot.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(system, system.getComponent(), new SystemExtApiService().onBind(system));
        SetSingleParam.setEnableSwitchSim(true);
        SetSingleParam.setSiwtchSimResetTime("3:30");
        SetSingleParam.setSwitchSimInterval("15");
        SetSingleParam.setCurSimSlot(1);
        // The settings above are read at start, so they must be written before onCreate.
        app.onCreate(); // the next start of the app, with the switch on

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm daily = alarm(alarms, 2), check = alarm(alarms, 1);
        assertEquals(2, shadowOf(daily.operation).getSavedIntent().getIntExtra("requestCode", 0));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(daily.triggerAtTime);
        // The reset time "3:30" gives 3 * 60 + 30 = 210 minutes after midnight.
        assertEquals(3 * 60 + 30, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        // The daily alarm repeats every 24 * 3600 * 1000 = 86,400,000 ms.
        assertEquals(24 * 3600 * 1000L, daily.interval);
        // The interval "15" is in minutes: 15 * 60 * 1000 = 900,000 ms between checks.
        assertEquals(15 * 60 * 1000L, check.interval);

        // The check with the network up keeps the slot; with it down, data moves to slot 2.
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities up = ShadowNetworkCapabilities.newInstance();
        shadowOf(up).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(up).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Internet plus validated capabilities make the check pass, so slot 1 is kept.
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), up);
        fire(alarms, 1);
        assertEquals(1, SetSingleParam.getCurSimSlot());
        // Empty capabilities make the check fail, which moves data to the other slot.
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        fire(alarms, 1);
        // The switch goes through the bound service, so the slot is polled.
        waitUntil("data on slot 2", 30000, () -> SetSingleParam.getCurSimSlot() == 2);
        assertEquals(2, SystemExtApiService.mobileDataSlot);
        // The daily reset moves it back.
        fire(alarms, 2);
        waitUntil("data on slot 1", 30000, () -> SetSingleParam.getCurSimSlot() == 1);
        assertEquals(1, SystemExtApiService.mobileDataSlot);
    }

    private static ShadowAlarmManager.ScheduledAlarm alarm(ShadowAlarmManager alarms, int requestCode) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Matching both the request code and the SwitchSimAlarmService target skips other
            // alarms the app schedules with the same request code; one with no PendingIntent is
            // passed over.
            if (alarm.operation != null && shadowOf(alarm.operation).getRequestCode() == requestCode
                    && SwitchSimAlarmService.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        // Failing here means the app did not schedule that alarm at start.
        throw new AssertionError("no SIM switch alarm " + requestCode);
    }

    /** The alarm goes off: the system starts the service with the alarm's intent, and the service's work runs. */
    private static void fire(ShadowAlarmManager alarms, int requestCode) {
        // The saved intent is what the system would deliver when the alarm goes off.
        Intent started = shadowOf(alarm(alarms, requestCode).operation).getSavedIntent();
        // The service is created and handed one start command, flags 0 and start id 1.
        SwitchSimAlarmService service = Robolectric.buildService(SwitchSimAlarmService.class, started).create().startCommand(0, 1).get();
        // The service's work is done only once it has stopped itself, so later checks wait for
        // that.
        waitUntil("alarm handled", 30000, () -> shadowOf(service).isStoppedBySelf());
    }
}
