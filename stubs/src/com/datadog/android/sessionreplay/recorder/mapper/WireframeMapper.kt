// Stand-in for Datadog session replay's WireframeMapper (dd-sdk-android-session-replay 2.x), not
// served here: turns one view into the wireframes that the recorder sends.
package com.datadog.android.sessionreplay.recorder.mapper

import android.view.View
import com.datadog.android.api.InternalLogger
import com.datadog.android.sessionreplay.model.MobileSegment
import com.datadog.android.sessionreplay.recorder.MappingContext
import com.datadog.android.sessionreplay.utils.AsyncJobStatusCallback

interface WireframeMapper<in T : View> {
    fun map(
        view: T,
        mappingContext: MappingContext,
        asyncJobStatusCallback: AsyncJobStatusCallback,
        internalLogger: InternalLogger
    ): List<MobileSegment.Wireframe>
}
