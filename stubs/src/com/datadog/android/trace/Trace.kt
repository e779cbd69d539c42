// Stand-in for Datadog's Trace feature (com.datadoghq:dd-sdk-android-trace 2.x), not served here:
// enabling it on the SDK instance is what AndroidTracer.Builder checks.
package com.datadog.android.trace

import com.datadog.android.Datadog
import com.datadog.android.api.DatadogCore
import com.datadog.android.api.SdkCore

object Trace {
    internal const val FEATURE = "tracing"

    @JvmStatic
    @JvmOverloads
    fun enable(traceConfiguration: TraceConfiguration, sdkCore: SdkCore = Datadog.getInstance()) {
        (sdkCore as DatadogCore).features.add(FEATURE)
    }
}
