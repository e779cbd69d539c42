// Stand-in for Datadog session replay's SystemInformation (dd-sdk-android-session-replay 2.x), not
// served here: the screen density that turns pixels into dp.
package com.datadog.android.sessionreplay.recorder

data class SystemInformation(val screenDensity: Float)
