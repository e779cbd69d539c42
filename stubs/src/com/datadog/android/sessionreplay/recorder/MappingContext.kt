// Stand-in for Datadog session replay's MappingContext (dd-sdk-android-session-replay 2.x), not
// served here: what a mapper is told about the screen being recorded.
package com.datadog.android.sessionreplay.recorder

data class MappingContext(val systemInformation: SystemInformation)
