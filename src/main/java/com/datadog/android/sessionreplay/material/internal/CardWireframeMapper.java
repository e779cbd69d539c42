/*
 * Turns a CardView into one rectangle wireframe for session replay. The view's global bounds are
 * resolved at the screen density. The card's default background color is formatted as a hex
 * string, and the view's alpha is used as the opacity. The corner radius is converted from pixels
 * to density-independent units. The base class holds the four collaborators given to the
 * constructor and supplies the bounds resolver, color formatter and view id through its getters.
 */
package com.datadog.android.sessionreplay.material.internal;


import android.view.View;

import androidx.cardview.widget.CardView;

import com.datadog.android.sessionreplay.recorder.mapper.BaseViewGroupMapper;

import com.datadog.android.sessionreplay.model.MobileSegment.ShapeStyle;
import com.datadog.android.sessionreplay.model.MobileSegment.Wireframe.ShapeWireframe;

import com.datadog.android.sessionreplay.recorder.MappingContext;
import com.datadog.android.sessionreplay.recorder.SystemInformation;

import java.util.Collections;
import java.util.List;

import com.datadog.android.sessionreplay.utils.AsyncJobStatusCallback;
import com.datadog.android.sessionreplay.utils.ColorStringFormatter;
import com.datadog.android.sessionreplay.utils.DrawableToColorMapper;
import com.datadog.android.sessionreplay.utils.GlobalBounds;
import com.datadog.android.sessionreplay.utils.ViewBoundsResolver;
import com.datadog.android.sessionreplay.utils.ViewIdentifierResolver;

import kotlin.jvm.internal.Intrinsics;

import com.datadog.android.api.InternalLogger;

public final class CardWireframeMapper extends BaseViewGroupMapper<CardView> {
    @Override
    public final List map(CardView view, MappingContext mappingContext, AsyncJobStatusCallback asyncJobStatusCallback, InternalLogger internalLogger) {
        CardView view1 = (CardView) view;
        // Throws NullPointerException naming "internalLogger" if the logger is null, before any
        // mapping work is done.
        Intrinsics.checkNotNullParameter(internalLogger, "internalLogger");
        SystemInformation systemInformation = mappingContext.getSystemInformation();
        float density = systemInformation.getScreenDensity();
        GlobalBounds bounds = getViewBoundsResolver().resolveViewGlobalBounds(view1, density);
        // Only the ColorStateList's default color is used, so pressed, focused or other
        // state-specific card colors never appear in the wireframe.
        int defaultColor = view1.getCardBackgroundColor().getDefaultColor();
        String backgroundColor = getColorStringFormatter().formatColorAsHexString(defaultColor);
        Float alpha = view1.getAlpha();
        // The float radius is cut to a whole number of pixels before scaling, so a 25.9 px radius
        // is treated as 25.
        long radius = (long) view1.getRadius();
        float density2 = systemInformation.getScreenDensity();
        // Converts pixels to density-independent units. For example, 24 px at density 3.0 gives 8,
        // and 25 px at density 3.0 gives 8.33, which is cut to 8. A density of exactly zero keeps
        // the raw pixel count instead of dividing by zero.
        Long cornerRadius = density2 != 0.0F ? (long) (radius / density2) : radius;
        ShapeStyle cardBackground = new ShapeStyle(backgroundColor, alpha, cornerRadius);
        // Always returns exactly one wireframe, in a single-element list that cannot be changed.
        // The two null arguments are left unset, and only the shape style carries the card's look.
        return Collections.singletonList(new ShapeWireframe(resolveViewId(view1), bounds.getX(), bounds.getY(),
                bounds.getWidth(), bounds.getHeight(), null, cardBackground, null));
    }

    /**
     * Arguments are passed straight to the base mapper in this order: id resolver, color
     * formatter, bounds resolver, then drawable-to-color mapper.
     */
    public CardWireframeMapper(ViewIdentifierResolver mapper, ColorStringFormatter childMapper, ViewBoundsResolver siblingMapper, DrawableToColorMapper viewMapper) {
        super(mapper, childMapper, siblingMapper, viewMapper);
    }
}
