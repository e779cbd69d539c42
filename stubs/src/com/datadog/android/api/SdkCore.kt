// Stand-in for Datadog's SdkCore (com.datadoghq:dd-sdk-android-core 2.x), not served here: the SDK
// instance, holding its configuration, consent, user and the features enabled on it.
package com.datadog.android.api

import com.datadog.android.core.configuration.Configuration
import com.datadog.android.privacy.TrackingConsent

interface SdkCore {
    fun setUserInfo(id: String?, name: String?, email: String?, extraInfo: Map<String, Any?>)
}

internal class DatadogCore : SdkCore {
    @Volatile var service: String? = null
    @Volatile var configuration: Configuration? = null
    @Volatile var trackingConsent = TrackingConsent.PENDING
    @Volatile var userInfo: Map<String, Any?> = emptyMap()
    val features: MutableSet<String> = java.util.concurrent.CopyOnWriteArraySet()

    override fun setUserInfo(id: String?, name: String?, email: String?, extraInfo: Map<String, Any?>) {
        userInfo = extraInfo + mapOf("id" to id, "name" to name, "email" to email).filterValues { it != null }
    }
}
