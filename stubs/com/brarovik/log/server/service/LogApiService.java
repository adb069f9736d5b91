// Stand-in for the log server app com.brarovik.log.server (another app on the terminal): its
// LogApiService, which the app binds at start and asks to start() collecting its log. It counts
// the start calls, as the only effect the app asks of it.
package com.brarovik.log.server.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brarovik.log.server.aidl.ILogApi;

import java.util.concurrent.atomic.AtomicInteger;

public class LogApiService extends Service {
    public static final AtomicInteger starts = new AtomicInteger();

    private final ILogApi.Stub binder = new ILogApi.Stub() {
        @Override
        public void start() {
            starts.incrementAndGet();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
