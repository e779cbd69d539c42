// Stand-in for Datadog session replay's BaseViewGroupMapper (dd-sdk-android-session-replay 2.x),
// not served here: the base of the mappers of view groups, holding the shared resolvers.
package com.datadog.android.sessionreplay.recorder.mapper

import android.view.View
import android.view.ViewGroup
import com.datadog.android.sessionreplay.utils.ColorStringFormatter
import com.datadog.android.sessionreplay.utils.DrawableToColorMapper
import com.datadog.android.sessionreplay.utils.ViewBoundsResolver
import com.datadog.android.sessionreplay.utils.ViewIdentifierResolver

abstract class BaseViewGroupMapper<T : ViewGroup>(
    protected val viewIdentifierResolver: ViewIdentifierResolver,
    protected val colorStringFormatter: ColorStringFormatter,
    protected val viewBoundsResolver: ViewBoundsResolver,
    protected val drawableToColorMapper: DrawableToColorMapper
) : WireframeMapper<T> {
    protected fun resolveViewId(view: View): Long = viewIdentifierResolver.resolveViewId(view)
}
