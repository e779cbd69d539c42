// Stand-in for Datadog session replay's ColorStringFormatter and its default
// (dd-sdk-android-session-replay 2.x), not served here: an Android ARGB colour as "#rrggbbaa".
package com.datadog.android.sessionreplay.utils

interface ColorStringFormatter {
    fun formatColorAsHexString(color: Int): String
}

object DefaultColorStringFormatter : ColorStringFormatter {
    override fun formatColorAsHexString(color: Int): String = "#%08x".format((color shl 8) or (color ushr 24))
}
