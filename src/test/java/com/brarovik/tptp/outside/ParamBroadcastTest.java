/*
 * Drives the parameter broadcast end to end: two files are written into a temp folder served by
 * ParamFilesProvider, and each is announced to ParamBroadcastReceiver. The provider records an
 * acknowledgment per file name, holding "readed" and "errlog". A refused file must leave no
 * started activity; an accepted one must update the config, reschedule the auto close-batch alarm
 * and start the home screen with caller "RemoteParamReceiver", which then performs the download
 * with the host.
 */
package com.brarovik.tptp.outside;

import static com.brarovik.tptp.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;

import com.brarovik.tptp.receiver.ParamBroadcastReceiver;
import com.brarovik.tptp.ui.MainActivity;
import com.brarovik.wizarviewagent.ParamFilesProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

/** The agent's parameter broadcast: the file read from its provider, applied, acknowledged, the auto close-batch alarm set again, the download started. */
@RunWith(RobolectricTestRunner.class)
public class ParamBroadcastTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void remoteParameterFile() throws Exception {
        startHost();
        File agentFiles = Files.createTempDirectory("agent").toFile();
        // The provider reads its files from this static folder, so it must be set before the
        // provider is registered.
        ParamFilesProvider.folder = agentFiles;
        Robolectric.setupContentProvider(ParamFilesProvider.class, "com.brarovik.wizarviewagent.paramfilesprovider");
        Files.write(new File(agentFiles, "bad.txt").toPath(), "s0=AGENT SHOP\nx5=1\n".getBytes());
        Files.write(new File(agentFiles, "p1.txt").toPath(), "s0=AGENT SHOP 2\ni49=1\ns74=23:30\ni69=1\n".getBytes());
        // Keys 49 and 113 are preset so that their later values show what the accepted file and
        // the download changed; 113 is polled until true.
        config().putInt(49, 0);
        config().putBoolean(113, false);

        ContentValues refused = broadcast("bad.txt");
        assertFalse(refused.getAsBoolean("readed"));
        assertEquals("line 2: unknown key x5", refused.getAsString("errlog"));
        // A refused file starts nothing, so the activity queue is still empty here.
        assertNull("no download asked", shadowOf(app).getNextStartedActivity());

        assertTrue(broadcast("p1.txt").getAsBoolean("readed"));
        assertEquals("AGENT SHOP 2", config().getString(0));
        // Auto close batch switched on by the file: its alarm at 23:30.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals("AlarmAutoBatch", shadowOf(alarm.operation).getSavedIntent().getAction());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // Compared as minutes since midnight: 23 * 60 + 30 = 1410, matching the s74=23:30 line of
        // the file.
        assertEquals(23 * 60 + 30, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        // The file asked for a download: the home screen opens and runs it with the host.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("RemoteParamReceiver", started.getStringExtra("caller"));
        // Building the activity from the exact intent the receiver started is what runs the
        // download.
        Robolectric.buildActivity(MainActivity.class, started).setup();
        waitUntil("parameters downloaded", 60000, () -> config().getBoolean(113));
        // The file set i69=1, yet after the download key 69 reads 0.
        assertEquals(0, config().getInt(69));
    }

    private ContentValues broadcast(String file) {
        // The receiver is addressed by class name; the file name travels in the "notification"
        // extra behind a "param:" prefix.
        app.sendBroadcast(new Intent().setClassName(app, ParamBroadcastReceiver.class.getName()).putExtra("notification", "param:" + file));
        // Idling the main looper delivers the broadcast before the acknowledgment is read.
        ShadowLooper.idleMainLooper();
        assertTrue("acknowledged", ParamFilesProvider.acks.containsKey(file));
        return ParamFilesProvider.acks.get(file);
    }
}
