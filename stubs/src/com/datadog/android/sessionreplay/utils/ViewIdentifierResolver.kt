// Stand-in for Datadog session replay's ViewIdentifierResolver and its default
// (dd-sdk-android-session-replay 2.x), not served here: one id per view object, stable while the
// view lives.
package com.datadog.android.sessionreplay.utils

import android.view.View

interface ViewIdentifierResolver {
    fun resolveViewId(view: View): Long
}

object DefaultViewIdentifierResolver : ViewIdentifierResolver {
    override fun resolveViewId(view: View): Long = System.identityHashCode(view).toLong()
}
