// Stand-in for Datadog's Trace feature (com.datadoghq:dd-sdk-android-trace 2.x), not served here:
// enabling it on the SDK instance is what AndroidTracer.Builder checks.
package com.datadog.android.trace

import com.datadog.android.Datadog

object Trace {
    internal const val FEATURE = "tracing"

    @JvmStatic
    fun enable(traceConfiguration: TraceConfiguration) {
        Datadog.core.features.add(FEATURE)
    }
}
