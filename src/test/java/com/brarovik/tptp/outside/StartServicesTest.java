package com.brarovik.tptp.outside;

import static com.brarovik.tptp.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brarovik.log.server.service.LogApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** At start the app binds the log server's service and starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartServicesTest {
    @Test
    public void logServiceStarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent log = new Intent().setPackage("com.brarovik.log.server").setClassName("com.brarovik.log.server", LogApiService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(log, log.getComponent(), new LogApiService().onBind(log));
        app.onCreate(); // the next start of the app, on a terminal with the log server
        waitUntil("log server started", 30000, () -> LogApiService.starts.get() > 0);
    }
}
