// Stand-in for Datadog session replay's ViewBoundsResolver and its default
// (dd-sdk-android-session-replay 2.x), not served here: a view's global bounds in dp, from its
// location on screen and its size in pixels, rounded to the nearest dp (a density of zero leaves
// pixels unscaled).
package com.datadog.android.sessionreplay.utils

import android.view.View
import kotlin.math.roundToLong

interface ViewBoundsResolver {
    fun resolveViewGlobalBounds(view: View, screenDensity: Float): GlobalBounds
}

object DefaultViewBoundsResolver : ViewBoundsResolver {
    override fun resolveViewGlobalBounds(view: View, screenDensity: Float): GlobalBounds {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        fun dp(px: Int) = if (screenDensity != 0f) (px / screenDensity).roundToLong() else px.toLong()
        return GlobalBounds(dp(location[0]), dp(location[1]), dp(view.width), dp(view.height))
    }
}
