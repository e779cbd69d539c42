package com.bumptech.glide;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's analytics holder: {@code a} is the Firebase Analytics instance that NeonApplication
 * sets, {@code b} whether events are sent, which the Analytics/neon_screens document switches on.
 */
public final class c_2 {
    public static FirebaseAnalytics a;
    public static boolean b;

    private c_2() {
    }
}
