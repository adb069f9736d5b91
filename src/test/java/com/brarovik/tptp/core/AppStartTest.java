/*
 * Lets Robolectric start the application as a device would, then checks what the start leaves
 * behind. That includes the database tables, the transaction looper thread with its module
 * handlers, and the loaded EMV kernel. It also checks that settings survive building a second app
 * instance.
 */
package com.brarovik.tptp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ServiceConnection;
import android.database.Cursor;

import com.brarovik.cup_lib.api.CupApi;
import com.brarovik.cup_lib.api.SetSingleParam;
import com.brarovik.jni.EMVKernelInterface;
import com.brarovik.tptp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.ModuleHandler;
import app.TerminalApp;
import app.controller.TransController;

/** App.onCreate as Android runs it before any screen: database, module threads, EMV kernel, settings. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsWholeAndARestartFindsTheSettings() {
        Application application = RuntimeEnvironment.getApplication();
        TerminalApp app = TerminalApp.instance;

        // the last step of App.onCreate: the bind of the log service app
        TestSupport.waitUntil("the log service bind", 30000,
                () -> !Shadows.shadowOf(application).getBoundServiceConnections().isEmpty());

        // Collects the names of every table in the app's SQLite database. The next check looks for
        // each expected name, so extra tables do not fail it.
        Set<String> tables = new HashSet<>();
        try (Cursor c = app.daoSession.getDatabase().rawQuery("select name from sqlite_master where type = 'table'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        assertTrue(tables.toString(), tables.containsAll(Arrays.asList("trans_detail", "tokmob_sale", "tokmob_qr",
                "tokmob_coupon", "operator", "card_rate", "aid", "capk", "black_list")));

        assertTrue(TransController.looper.getThread().isAlive());
        Set<Integer> modules = new HashSet<>();
        for (Object handler : TransController.handlers) {
            modules.add(((ModuleHandler) handler).moduleId);
        }
        // The sets must be equal, so either a missing or an extra module id fails the check.
        assertEquals(new HashSet<>(Arrays.asList(1000, 3000, 4000, 5000, 6000, 7000, 9000)), modules);

        // Only the file name at the end of the path is checked; the full path goes into the
        // failure message.
        assertTrue(EMVKernelInterface.kernelPath, EMVKernelInterface.kernelPath.endsWith("/libEMVKernal.so"));
        assertTrue(EMVKernelInterface.kernelInitialized);
        assertFalse(EMVKernelInterface.aids.isEmpty());
        assertTrue(EMVKernelInterface.terminalTlv.length > 0);

        // settings saved the way the settings screens save them, then the app starts again
        SetSingleParam.setMerName("CORNER SHOP");
        SetSingleParam.setPort(8583);
        SetSingleParam.setUseSSL(true);
        // A second app built on the same application and terminal id reads the stored settings
        // back. The merchant name is under key 0, the port under 18 and the SSL flag under 106.
        TerminalApp restarted = new TerminalApp(application, app.terminalId);
        assertEquals("CORNER SHOP", restarted.configStore.getString(0));
        assertEquals(8583, restarted.configStore.getInt(18));
        assertTrue(restarted.configStore.getBoolean(106));
    }
}
