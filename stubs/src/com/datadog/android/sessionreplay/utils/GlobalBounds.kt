// Stand-in for Datadog session replay's GlobalBounds (dd-sdk-android-session-replay 2.x), not
// served here: a view's position and size on screen, in dp.
package com.datadog.android.sessionreplay.utils

data class GlobalBounds(val x: Long, val y: Long, val width: Long, val height: Long)
