package com.datadog.android.sessionreplay.material.internal;

import P8.o_2;

import android.view.View;

import i4.a_2;

import j4.c_2;

import java.util.List;

import k4.e_2;

/**
 * Follows the j4.c_2 contract. Method a receives the view, its attributes, resources and internal
 * logger.
 */
public class SliderWireframeMapper implements c_2 {
    @Override // j4.c_2
    public final List a(View view, a_2 attributes, e_2 resources, s2.c_2 internalLogger) {
        o_2.r(view);
        throw null;
    }
}
