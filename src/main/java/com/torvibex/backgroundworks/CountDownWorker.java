package com.torvibex.backgroundworks;

import K0.p;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import ha.b_2;

public final class CountDownWorker extends Worker {
    public CountDownWorker(final Context context, final WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public final void c() {
        b_2.a.a("health check worker is onStopped");
    }

    @Override
    public final p f() {
        b_2.a.a("countdown worker doWork: called");
        try {
            // Blocks the worker thread for one second; an interruption or other exception is only
            // logged, and the same result is still returned.
            Thread.sleep(1000L);
        } catch (final Exception exception) {
            b_2.a.c(exception, "Error in countdown worker");
        }
        return new p(K0.h.c);
    }
}
