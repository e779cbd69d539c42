// Stand-in for Datadog's Configuration (com.datadoghq:dd-sdk-android-core 2.x), not served here:
// the client token and environment that an SDK instance is initialised with.
package com.datadog.android.core.configuration

class Configuration internal constructor(val clientToken: String, val env: String) {
    class Builder(private val clientToken: String, private val env: String) {
        fun build() = Configuration(clientToken, env)
    }
}
