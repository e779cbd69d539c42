package analytics

import com.bumptech.glide.c_2
import com.datadog.android.Datadog

/**
 * Identifies the display as the user of one service: kind 1 is Datadog (its user info), kind 0
 * the crash reports, which go through Firebase Analytics' user id and properties. The screens also
 * call it TrackingService.
 */
class AnalyticsService(val name: String, private val kind: Int) {
    fun identify(userId: String, userName: String?, email: String?, properties: Map<String, Any?>) {
        if (kind == 1) {
            Datadog.setUserInfo(userId, userName, email, properties)
        } else {
            c_2.a?.setUserId(userId)
            properties.forEach { (key, value) -> c_2.a?.setUserProperty(key, value?.toString()) }
        }
    }
}
