// Stand-in for Datadog's entry point (com.datadoghq:dd-sdk-android-core 2.x), not served here:
// initialises the SDK instance, hands it out, and sets the user that its data is attributed to.
package com.datadog.android

import android.content.Context
import android.util.Log
import com.datadog.android.api.DatadogCore
import com.datadog.android.api.SdkCore
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.privacy.TrackingConsent

object Datadog {
    internal val core = DatadogCore()

    @JvmStatic
    fun initialize(context: Context, configuration: Configuration, trackingConsent: TrackingConsent): SdkCore? {
        if (core.configuration != null) {
            Log.w("Datadog", "The SDK is already initialised; this call is ignored")
            return null
        }
        core.service = context.packageName
        core.trackingConsent = trackingConsent
        core.configuration = configuration
        return core
    }

    @JvmStatic
    fun getInstance(): SdkCore = core

    @JvmStatic
    @JvmOverloads
    fun setUserInfo(id: String? = null, name: String? = null, email: String? = null, extraInfo: Map<String, Any?> = emptyMap()) =
        core.setUserInfo(id, name, email, extraInfo)
}
