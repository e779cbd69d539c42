/*
 * Receiver that opens the splash screen in a new task for each broadcast it gets, logging the
 * incoming intent's data.
 */
package com.torvibex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvibex.ui.start.splash.SplashActivity;

import timber.log.Timber;

public final class BootUpReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent intent2 = new Intent(context, SplashActivity.class);
        // A receiver's context is not an activity, so starting one needs a new task.
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Timber.i("SCREEN :-:-: SplashScreen open > from BootUpReceiver > onReceive intent=" + intent.getData());
        context.startActivity(intent2);
    }
}
