package com.garlevio.android.voicestorm;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.birbit.android.jobqueue.config.Configuration;

import java.util.ArrayList;
import java.util.List;

import app.analytics.AnalyticsDispatcher;
import app.analytics.AnalyticsProvider;
import app.analytics.DataDogAnalyticsProvider;
import app.api.requests.ApiClient;
import app.dsapi.AccountPersister;
import app.dsapi.DsApiHelper;
import app.ui.AppForegroundTracker;
import app.ui.InjectableApplication;
import app.ui.ListenerRegistry;
import app.ui.NotificationReceiver;
import app.ui.UniqueObjectSet;
import jobs.JobQueue;

/**
 * The application: holds the job manager, the store that TargetCallback delivers through, the
 * router of custom URL schemes and the foreground state of the app.
 */
public class VoiceStormApp extends InjectableApplication {

    public static VoiceStormApp instance;
    public static Context appContext;

    private final UniqueObjectSet store = new UniqueObjectSet();
    private final ListenerRegistry urlSchemeRouter = new ListenerRegistry();
    private final AppForegroundTracker appLifecycle = new AppForegroundTracker();
    private final List<Runnable> pendingUntilReady = new ArrayList<>();
    private boolean ready;
    private JobQueue jobManager;
    /**
     * The client of the app's server, set through AppConfigurator when the application component
     * injects the app (InjectableApplication.onCreate, before this class's onCreate goes on).
     */
    public ApiClient apiClient;

    public static VoiceStormApp getInstance() {
        return instance;
    }

    public static VoiceStormApp instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        registerActivityLifecycleCallbacks(appLifecycle);
        jobManager = new JobQueue(new Configuration.Builder(this).build());
        AnalyticsDispatcher.INSTANCE.addProviders(new AnalyticsProvider(), new DataDogAnalyticsProvider(this));
        LocalBroadcastManager.getInstance(this).registerReceiver(new NotificationReceiver(), new IntentFilter(NotificationReceiver.ACTION));
        markReady();
    }

    private void markReady() {
        List<Runnable> pending;
        synchronized (pendingUntilReady) {
            ready = true;
            pending = new ArrayList<>(pendingUntilReady);
            pendingUntilReady.clear();
        }
        for (Runnable r : pending) {
            r.run();
        }
    }

    /**
     * Runs r on the main thread once the app has finished onCreate (at once if it has).
     */
    public void runWhenAppReady(Runnable r) {
        synchronized (pendingUntilReady) {
            if (!ready) {
                pendingUntilReady.add(r);
                return;
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    public JobQueue getJobManager() {
        return jobManager;
    }

    /**
     * The accent colour of the current account (the one DsApiHelper keeps stored for it), else
     * the loaded community's (signed out), or null.
     */
    public Integer getThemeColor() {
        Integer color = AccountPersister.getIntegerPref(this, "pref117");
        return color != null ? color : DsApiHelper.getCurrentAccentColor();
    }

    public UniqueObjectSet getStore() {
        return store;
    }

    public ListenerRegistry getUrlSchemeRouter() {
        return urlSchemeRouter;
    }

    public AppForegroundTracker getAppLifecycle() {
        return appLifecycle;
    }

    public boolean isAppActive() {
        return appLifecycle.isInForeground();
    }

    /**
     * The static members that Kotlin-style callers reach through VoiceStormApp.Companion.
     */
    public static final class Companion {
        private Companion() {
        }

        public static VoiceStormApp getInstance() {
            return instance;
        }

        public static JobQueue getJobManager() {
            return instance.getJobManager();
        }

        public static AppForegroundTracker getAppLifecycle() {
            return instance.getAppLifecycle();
        }
    }
}
