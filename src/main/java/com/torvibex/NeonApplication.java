package com.torvibex;

import listeners.InternetChangeListener;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import viewmodel.ObserverAdapter;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.core.model.Display;

import kotlin.collections.CollectionsKt;

import timber.log.Timber;

import io.opentracing.util.GlobalTracer;

import util.ConnectionLiveData;
import utils.SessionManager;

import analytics.AnalyticsService;
import com.datadog.android.Datadog;
import com.datadog.android.api.SdkCore;
import com.datadog.android.trace.Trace;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;
import di.AppContext;
import io.opentracing.Tracer;
import logging.DatadogTree;
import mapping.UserAttributes;
import util.AppState;

import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import com.datadog.android.trace.TraceConfiguration;

import com.datadog.android.trace.AndroidTracer;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class NeonApplication extends Application {
    public static Application instance;
    public Function1<? super Boolean, Unit> analytics;
    public InternetChangeListener setInternetChange;
    public static SessionManager displayRepository;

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
        Timber.Forest logger = Timber.Forest;
        logger.i("NeonApplication > ---- App started form here -------------------------------------------------------------");
        logger.plant(new Timber.DebugTree());
        // The .debug check runs before .debugStaging. If neither holds, the environment falls back
        // to production.
        environment = StringsKt.endsWith(getPackageName(), ".debug", false) ? "dev" : StringsKt.endsWith(getPackageName(), ".debugStaging", false) ? "staging" : "production";
        logger.plant(new DatadogTree(this, environment));
        TraceConfiguration configuration = new TraceConfiguration.Builder().build();
        SdkCore sdkCore = Datadog.getInstance();
        Trace.enable(configuration, sdkCore);
        SdkCore tracerCore = Datadog.getInstance();

        AndroidTracer tracer = new AndroidTracer.Builder(tracerCore).build();
        Tracer globalTracer = GlobalTracer.get();
        // Registration runs while holding the GlobalTracer class lock.
        synchronized (GlobalTracer.class) {
            GlobalTracer.registerIfAbsent(tracer);
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

        com.bumptech.glide.c_2.a = FirebaseAnalytics.getInstance(this);

        LiveData<Boolean> liveData = new ConnectionLiveData(this);
        Function1<Boolean, Unit> callback = this::onInternetChanged;
        liveData.observeForever(new ObserverAdapter<>(4, callback));
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver());
        AppContext.provider = () -> this;
        SessionManager repository = new SessionManager(this);
        Display display = repository.getDisplay();
        // Users are identified only when a stored display exists. On a fresh install this block is
        // skipped.
        if (display != null) {
            List services = CollectionsKt.listOf(new AnalyticsService[]{new AnalyticsService("Datadog", 1), new AnalyticsService("Crashlytics", 0)});
            String displayId = display.getDisplayId();
            Map userProperties = UserAttributes.fromDisplay(display);
            Intrinsics.checkNotNullParameter(displayId, "userId");
            for (AnalyticsService service : (List<AnalyticsService>) services) {
                // Each service has its own try, so a failure in one is logged and the others are
                // still called.
                try {
                    service.identify(displayId, null, null, userProperties);
                } catch (Exception e) {
                    Timber.Forest.w(e, "Failed to identify user with service: " + service.getName());
                }
            }
        }

        // The static field is assigned only after identification, so code reading it earlier in
        // onCreate sees the previous value.
        displayRepository = repository;
        try {
            // q6.a_2.a sits inside the try as well. If it throws, the SSL steps are skipped and
            // startup carries on after logging.
            ProviderInstaller.installIfNeeded(getApplicationContext());
            SSLContext instance = SSLContext.getInstance("TLSv1.2");
            instance.init(null, null, null);
            instance.createSSLEngine();
        } catch (Exception e) {
            Timber.Forest.e(e, "NeonApplication > Error in SSLContext");
        }
    }

    /**
     * The connection's state goes to the app state and to the screen that listens for it.
     */
    private Unit onInternetChanged(Boolean connected) {
        AppState.hasInternet = connected;
        if (setInternetChange != null) setInternetChange.onInternetChanged(connected);
        return Unit.INSTANCE;
    }
}
