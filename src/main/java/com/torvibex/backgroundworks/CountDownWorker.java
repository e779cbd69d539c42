/*
 * WorkManager worker that logs, blocks its background thread for one second and then reports
 * success.
 */
package com.torvibex.backgroundworks;

import androidx.work.ListenableWorker.Result;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import timber.log.Timber;

public final class CountDownWorker extends Worker {
    public CountDownWorker(final Context context, final WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public final void onStopped() {
        // Stopping only logs; nothing is held that needs releasing.
        Timber.i("health check worker is onStopped");
    }

    @Override
    public final Result doWork() {
        Timber.i("countdown worker doWork: called");
        try {
            Thread.sleep(1000L);
        } catch (final Exception exception) {
            Timber.e(exception, "Error in countdown worker");
        }
        return Result.success();
    }
}
