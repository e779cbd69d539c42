/*
 * Checks that the boot receiver, on BOOT_COMPLETED, starts the splash screen with the new-task
 * flag, which a start from outside an activity needs.
 */
package com.torvibex.receiver

import android.content.ComponentName
import android.content.Intent
import com.torvibex.ui.start.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BootUpReceiverTest {
    @Test fun bootCompletedOpensTheSplash() {
        val app = RuntimeEnvironment.getApplication()
        // The system sends BOOT_COMPLETED to the receiver that the manifest declares for it.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setComponent(ComponentName(app, BootUpReceiver::class.java)))
        // The broadcast is handled on the main looper, so the looper is idled before the started
        // activity is read.
        ShadowLooper.idleMainLooper()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, started.component?.className)
        // Masks the flags so that any other flags on the intent do not affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
