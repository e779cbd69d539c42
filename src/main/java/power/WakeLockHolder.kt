package power

import android.app.Activity
import android.os.PowerManager
import java.lang.ref.WeakReference

/** Holds the download screen's wake lock; the screen acquires and releases it. */
class WakeLockHolder(activity: Activity) {
    val activityRef = WeakReference(activity)
    var wakeLock: PowerManager.WakeLock? = null
    val tag = "[WakeLockHolder]"
}
