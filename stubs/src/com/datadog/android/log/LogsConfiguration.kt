// Stand-in for Datadog's LogsConfiguration (com.datadoghq:dd-sdk-android-logs 2.x), not served
// here. The callers keep the defaults, so it carries nothing.
package com.datadog.android.log

class LogsConfiguration internal constructor() {
    class Builder {
        fun build() = LogsConfiguration()
    }
}
