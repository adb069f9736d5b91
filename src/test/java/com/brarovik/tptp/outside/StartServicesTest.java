package com.brarovik.tptp.outside;

import static com.brarovik.tptp.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.brarovik.log.server.service.LogApiService;
import com.brarovik.tptp.schedule.AutoUploadLogWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** At start the app binds the log server's service and starts it; WorkManager runs the log upload worker. */
@RunWith(RobolectricTestRunner.class)
public class StartServicesTest {
    @Test
    public void logServiceAndUploadWorker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent log = new Intent().setPackage("com.brarovik.log.server").setClassName("com.brarovik.log.server", LogApiService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(log, log.getComponent(), new LogApiService().onBind(log));
        app.onCreate(); // the next start of the app, on a terminal with the log server
        waitUntil("log server started", 30000, () -> LogApiService.starts.get() > 0);

        WorkManager.initialize(app, new Configuration.Builder().build());
        OneTimeWorkRequest upload = OneTimeWorkRequest.from(AutoUploadLogWorker.class);
        WorkManager.getInstance(app).enqueue(upload);
        waitUntil("upload worker succeeded", 30000,
                () -> state(app, upload) == WorkInfo.State.SUCCEEDED);
    }

    private static WorkInfo.State state(Application app, OneTimeWorkRequest request) {
        try {
            return WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
