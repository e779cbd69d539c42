// Stand-in for Datadog's Logs feature (com.datadoghq:dd-sdk-android-logs 2.x), not served here:
// enabling it on the SDK instance lets the Loggers send.
package com.datadog.android.log

import com.datadog.android.Datadog

object Logs {
    internal const val FEATURE = "logs"

    @JvmStatic
    fun enable(logsConfiguration: LogsConfiguration) {
        Datadog.core.features.add(FEATURE)
    }
}
