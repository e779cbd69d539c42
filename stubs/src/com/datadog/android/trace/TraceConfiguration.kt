// Stand-in for Datadog's TraceConfiguration (com.datadoghq:dd-sdk-android-trace 2.x), not served
// here. The callers keep the defaults, so it carries nothing.
package com.datadog.android.trace

class TraceConfiguration internal constructor() {
    class Builder {
        fun build() = TraceConfiguration()
    }
}
