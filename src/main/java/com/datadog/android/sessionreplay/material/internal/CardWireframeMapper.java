package com.datadog.android.sessionreplay.material.internal;

import K0.E_2;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.datadog.android.sessionreplay.recorder.mapper.BaseViewGroupMapper;

import h4.t_2;
import h4.z_2;

import i4.a_2;

import java.util.List;

import k4.e_2;
import k4.f_2;
import k4.i_2;
import k4.m_2;

import p9.h;

import s2.c_2;

/**
 * Turns a CardView into a single wireframe that carries the card's background color, alpha and
 * corner radius.
 */
public final class CardWireframeMapper extends BaseViewGroupMapper<CardView> {
    @Override
    public final List a(View view, a_2 attributes, e_2 resources, c_2 internalLogger) {
        CardView view1 = (CardView) view;
        h.e(internalLogger, "internalLogger");
        i4.c_2 pixelsDensity = attributes.a;
        float density = pixelsDensity.c;
        i_2 bounds = c.c(view1, density);
        int defaultColor = view1.getCardBackgroundColor().getDefaultColor();
        String backgroundColor = this.b.b(defaultColor);
        Float alpha = view1.getAlpha();
        // The radius is cut to whole pixels before scaling, so the fractional part is lost.
        long radius = (long) view1.getRadius();
        float density2 = pixelsDensity.c;
        // Converts pixels to density units. For example, 24 px at density 3.0 gives 8. A density
        // of zero leaves the pixel value unscaled instead of dividing by zero.
        Long cornerRadius = density2 != 0.0F ? (long) (radius / density2) : radius;
        t_2 cardBackground = new t_2(backgroundColor, alpha, cornerRadius);
        long id = c(view1);
        long height = bounds.d;
        long x = bounds.a;
        long y = bounds.b;
        long width = bounds.c;
        // The result is always a one-element list. Child views are not mapped here.
        return E_2.t(new z_2(id, x, y, width, height, cardBackground, null, 32));
    }

    public CardWireframeMapper(m_2 mapper, f_2 childMapper, f_2 siblingMapper, k4.h viewMapper) {
        super(mapper, childMapper, siblingMapper, viewMapper);
    }
}
