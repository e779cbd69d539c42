// Stand-in for Datadog's Logger (com.datadoghq:dd-sdk-android-logs 2.x), not served here. There is
// no Datadog intake to send to, so each log that the real SDK would send (initialised, consent
// granted, Logs enabled) goes to logcat under the tag "Datadog", with its service, environment,
// user and attributes.
package com.datadog.android.log

import android.util.Log
import com.datadog.android.Datadog
import com.datadog.android.privacy.TrackingConsent

class Logger internal constructor() {
    class Builder {
        fun build() = Logger()
    }

    @JvmOverloads
    fun log(priority: Int, message: String, throwable: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        val core = Datadog.core
        val configuration = core.configuration ?: return
        if (core.trackingConsent != TrackingConsent.GRANTED || Logs.FEATURE !in core.features) return
        val context = mapOf("service" to core.service, "env" to configuration.env) +
            core.userInfo.mapKeys { "usr.${it.key}" } + attributes
        val error = throwable?.let { "\n" + Log.getStackTraceString(it) } ?: ""
        Log.println(priority, "Datadog", "$message $context$error")
    }
}
