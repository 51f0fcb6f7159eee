package com.garlevio.android.voicestorm.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.garlevio.android.voicestorm.VoiceStormApp;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Starts the app as the launcher does (the manifest's launcher activity) and, as Android would,
 * creates each activity that an activity starts, while the app's background jobs and the main
 * thread run. Keeps the activities in the order they were reached.
 */
public final class AppStart {

    private static final long SETTLE_MS = 1500;
    private static final long TIMEOUT_MS = 30000;

    public final List<Activity> reached = new ArrayList<>();
    private final Consumer<Activity> onReached;

    public AppStart(Consumer<Activity> onReached) {
        this.onReached = onReached;
    }

    public static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /**
     * Launches the app and follows it until no activity is started for a while.
     */
    public Activity launch() {
        installProviders();
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return follow(launcher);
    }

    /**
     * Creates the content providers that the manifest declares, as Android does when the process starts
     * (Robolectric leaves them to the test). FirebaseInitProvider starts FirebaseApp this way.
     */
    static void installProviders() {
        try {
            ProviderInfo[] providers = app().getPackageManager()
                    .getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers != null ? providers : new ProviderInfo[0]) {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class))
                        .create(info);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Creates the activity of intent (if any), then every activity started after it, until the app
     * stops starting activities; returns the last one reached.
     */
    public Activity follow(Intent intent) {
        Activity current = intent != null ? create(intent) : reached.get(reached.size() - 1);
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + TIMEOUT_MS;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                current = create(next);
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > SETTLE_MS
                    && pendingJobs() == 0) {
                break;
            } else {
                sleep();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    /** The job manager counts its jobs off the main thread only. */
    static int pendingJobs() {
        try {
            return java.util.concurrent.CompletableFuture.supplyAsync(
                    () -> VoiceStormApp.instance.getJobManager().count()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Idles the main thread until the condition holds (or the time is up).
     */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    private Activity create(Intent intent) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        Activity activity = controller.get();
        reached.add(activity);
        onReached.accept(activity);
        return activity;
    }

    private static void sleep() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
