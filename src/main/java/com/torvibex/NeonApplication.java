/*
 * Sets up process-wide services when the app starts. It plants a debug log tree and a Datadog log
 * tree labelled by an environment taken from the package name. It enables Datadog tracing and
 * registers a global tracer. It then installs a crash handler, routes connectivity changes into
 * shared state, and identifies any stored display with the analytics services. Finally it updates
 * the security provider and TLS. The static instance is set in the constructor, but
 * displayRepository is set only near the end of onCreate, so code that reads it earlier sees null.
 */
package com.torvibex;

import listeners.InternetChangeListener;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;


import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.core.model.Display;


import timber.log.Timber;

import io.opentracing.util.GlobalTracer;

import util.ConnectionLiveData;
import utils.SessionManager;

import analytics.AnalyticsService;
import com.datadog.android.Datadog;
import com.datadog.android.trace.Trace;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;
import di.AppContext;
import logging.DatadogTree;
import mapping.UserAttributes;
import util.AppState;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import com.datadog.android.trace.TraceConfiguration;

import com.datadog.android.trace.AndroidTracer;

import kotlin.jvm.internal.Intrinsics;


public final class NeonApplication extends Application {
    public static Application instance;
    public Function1<? super Boolean, Unit> analytics;
    /**
     * Set from outside to receive connectivity changes. It may stay null, in which case only the
     * shared state is updated.
     */
    public InternetChangeListener setInternetChange;
    public static SessionManager displayRepository;

    public NeonApplication() {
        instance = this;
    }

    @Override
    public final void onCreate() {
        String environment;
        super.onCreate();
        Timber.i("NeonApplication > ---- App started form here -------------------------------------------------------------");
        Timber.plant(new Timber.DebugTree());
        // For example, a package ending in ".debug" gives "dev", one ending in ".debugStaging"
        // gives "staging", and any other package gives "production".
        environment = getPackageName().endsWith(".debug") ? "dev" : getPackageName().endsWith(".debugStaging") ? "staging" : "production";
        Timber.plant(new DatadogTree(this, environment));
        // Tracing is enabled on the Datadog instance before a tracer is built from that same
        // instance.
        Trace.enable(new TraceConfiguration.Builder().build(), Datadog.getInstance());
        AndroidTracer tracer = new AndroidTracer.Builder(Datadog.getInstance()).build();
        synchronized (GlobalTracer.class) {
            // If a tracer is already registered, it is kept and this one is dropped.
            GlobalTracer.registerIfAbsent(tracer);
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

        com.bumptech.glide.c_2.a = FirebaseAnalytics.getInstance(this);

        // observeForever has no lifecycle owner, so this observer stays registered for the whole
        // life of the process.
        new ConnectionLiveData(this).observeForever(this::onInternetChanged);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver());
        AppContext.provider = () -> this;
        SessionManager repository = new SessionManager(this);
        Display display = repository.getDisplay();
        // Without a stored display, no user is identified and the analytics steps are skipped.
        if (display != null) {
            List<AnalyticsService> services = Arrays.asList(new AnalyticsService("Datadog", 1), new AnalyticsService("Crashlytics", 0));
            String displayId = display.getDisplayId();
            Map<String, Object> userProperties = UserAttributes.fromDisplay(display);
            Intrinsics.checkNotNullParameter(displayId, "userId");
            // Each service is identified on its own. A failure is logged with the service's name
            // and does not stop the remaining services.
            for (AnalyticsService service : services) {
                try {
                    service.identify(displayId, null, null, userProperties);
                } catch (Exception e) {
                    Timber.w(e, "Failed to identify user with service: " + service.getName());
                }
            }
        }

        displayRepository = repository;
        try {
            // Any failure here, such as the security provider failing to install, skips the TLS
            // setup below, because both sit in the same try and the error is only logged. The
            // local named instance hides the static field only within this block.
            ProviderInstaller.installIfNeeded(getApplicationContext());
            SSLContext instance = SSLContext.getInstance("TLSv1.2");
            instance.init(null, null, null);
            instance.createSSLEngine();
        } catch (Exception e) {
            Timber.e(e, "NeonApplication > Error in SSLContext");
        }
    }

    /**
     * The connection's state goes to the app state and to the screen that listens for it.
     */
    private void onInternetChanged(Boolean connected) {
        // The shared flag is updated before the listener is told, so a listener that reads
        // AppState already sees the new value.
        AppState.hasInternet = connected;
        if (setInternetChange != null) setInternetChange.onInternetChanged(connected);
    }
}
