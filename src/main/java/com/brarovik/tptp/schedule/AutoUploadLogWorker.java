/*
 * A WorkManager worker that logs each run and reports success, so every scheduled run completes
 * without doing any other work.
 */
package com.brarovik.tptp.schedule;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public final class AutoUploadLogWorker extends Worker {
    @Override // androidx.work.Worker
    public final ListenableWorker.Result.Success doWork() {
        Log.i("AutoUploadLogWorker", "doWork!!!!!!!!!!!!!!!!");
        return new ListenableWorker.Result.Success();
    }

    /**
     * WorkManager's default factory creates workers through this two-argument constructor.
     */
    public AutoUploadLogWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }
}
