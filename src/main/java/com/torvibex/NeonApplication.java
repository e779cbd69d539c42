package com.torvibex;

import B8.i_2;

import C1.f_2;

import C8.a_2;

import E8.g_2;

import android.app.Application;

import androidx.lifecycle.E_2;
import androidx.lifecycle.P_2;

import app.core.model.Display;

import d9.k_2;

import ha.b_2;

import io.opentracing.util.GlobalTracer;

import j1.j_2;
import j1.v_2;

import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import m4.n_2;

import n4.c_2;

import p9.h;

import x9.o_2;

public final class NeonApplication extends Application {
    public static Application instance;
    public a_2 component;
    public i_2 controller;
    public static v_2 displayRepository;

    /**
     * instance is set in the constructor, so it is available before onCreate runs.
     */
    public NeonApplication() {
        instance = this;
    }

    @Override
    public final void onCreate() {
        String environment;
        super.onCreate();
        L8.a_2 logger = b_2.a;
        logger.a("NeonApplication > ---- App started form here -------------------------------------------------------------");
        logger.i(new L8.a_2(0));
        // The .debug check runs before .debugStaging. If neither holds, the environment falls back
        // to production.
        environment = o_2.I("com.torvibex", ".debug", false) ? "dev" : o_2.I("com.torvibex", ".debugStaging", false) ? "staging" : "production";
        logger.i(new L8.b_2(this, environment));
        n_2 configuration = new n_2(3);
        y2.a_2 sdkCore = (y2.a_2) r2.b_2.a(null);
        sdkCore.i(new p4.a_2(sdkCore, configuration));
        y2.a_2 tracerCore = r2.b_2.a(null);

        c_2 tracer = new n4.b_2(tracerCore).a();
        GlobalTracer globalTracer = GlobalTracer.z;
        // Registration runs while holding the GlobalTracer class lock.
        synchronized (GlobalTracer.class) {
            GlobalTracer.a(new R1.a_2(1, tracer));
        }
        Thread.setDefaultUncaughtExceptionHandler(new Q7.a_2(1, this));

        com.bumptech.glide.c_2.a = c7.a_2.a();

        E_2 liveData = new j_2(this);
        C1.c_2 callback = new C1.c_2(2, this);
        liveData.e(new g_2(4, callback));
        P_2.H.E.a(new B0.b_2(1, this));
        Z9.g_2.a_3 = new f_2(3, this);
        v_2 repository = new v_2(this);
        Display display = repository.d();
        // Users are identified only when a stored display exists. On a fresh install this block is
        // skipped.
        if (display != null) {
            List services = k_2.C(new K8.a_2[]{new K8.a_2("Datadog", 1), new K8.a_2("Crashlytics", 0)});
            String displayId = display.getDisplayId();
            Map userProperties = g6.a_2.R(display);
            h.e(displayId, "userId");
            for (K8.a_2 service : (List<K8.a_2>) services) {
                // Each service has its own try, so a failure in one is logged and the others are
                // still called.
                try {
                    service.a(displayId, null, null, userProperties);
                } catch (Exception e) {
                    b_2.a.g(e, "Failed to identify user with service: " + service.a);
                }
            }
        }

        // The static field is assigned only after identification, so code reading it earlier in
        // onCreate sees the previous value.
        displayRepository = repository;
        try {
            // q6.a_2.a sits inside the try as well. If it throws, the SSL steps are skipped and
            // startup carries on after logging.
            q6.a_2.a(getApplicationContext());
            SSLContext instance = SSLContext.getInstance("TLSv1.2");
            instance.init(null, null, null);
            instance.createSSLEngine();
        } catch (Exception e) {
            b_2.a.c(e, "NeonApplication > Error in SSLContext");
        }
    }
}
