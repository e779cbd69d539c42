// Stand-in for Datadog's AndroidTracer (com.datadoghq:dd-sdk-android-trace 2.x), not served here:
// an OpenTracing Tracer. With no trace intake here, its spans are OpenTracing's no-op spans; the
// active span is kept by opentracing-util's ThreadLocalScopeManager.
package com.datadog.android.trace

import android.util.Log
import com.datadog.android.Datadog
import com.datadog.android.api.DatadogCore
import com.datadog.android.api.SdkCore
import io.opentracing.Scope
import io.opentracing.Span
import io.opentracing.Tracer
import io.opentracing.noop.NoopTracerFactory
import io.opentracing.util.ThreadLocalScopeManager

class AndroidTracer internal constructor() : Tracer by NoopTracerFactory.create() {
    private val scopes = ThreadLocalScopeManager()

    override fun scopeManager() = scopes

    override fun activeSpan(): Span? = scopes.activeSpan()

    override fun activateSpan(span: Span): Scope = scopes.activate(span)

    class Builder @JvmOverloads constructor(private val sdkCore: SdkCore = Datadog.getInstance()) {
        fun build(): AndroidTracer {
            if (Trace.FEATURE !in (sdkCore as DatadogCore).features) {
                Log.w("Datadog", "AndroidTracer built before Trace.enable: no tracing data will be sent")
            }
            return AndroidTracer()
        }
    }
}
