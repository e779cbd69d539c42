/*
 * Registers as a session-replay wireframe mapper through map, which takes a view with its mapping
 * context, async job callback and logger. A null view is rejected with NullPointerException before
 * anything else runs.
 */
package com.datadog.android.sessionreplay.material.internal;

import java.util.Objects;

import android.view.View;

import com.datadog.android.sessionreplay.recorder.MappingContext;

import com.datadog.android.sessionreplay.recorder.mapper.WireframeMapper;

import java.util.List;

import com.datadog.android.sessionreplay.utils.AsyncJobStatusCallback;

public class SliderWireframeMapper implements WireframeMapper {
    @Override // j4.c_2
    public final List map(View view, MappingContext mappingContext, AsyncJobStatusCallback asyncJobStatusCallback, com.datadog.android.api.InternalLogger internalLogger) {
        Objects.requireNonNull(view);
        throw null;
    }
}
