package com.torvibex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;
import util.AppState;

/**
 * The kiosk app's answer to checkKiosk. It mirrors the app's own status broadcast: action
 * app.neon.kiosk, and in the extra status whether kiosk mode is on.
 */
public final class KioskReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        AppState.kioskEnabled = intent.getBooleanExtra("status", false);
        Timber.i("KIOSK :-:-: KioskReceiver > onReceive kioskEnabled=" + AppState.kioskEnabled);
    }
}
