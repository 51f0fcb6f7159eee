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
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final Consumer<Activity> onReached;

    public AppStart(Consumer<Activity> onReached) {
        this.onReached = onReached;
    }

    public static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /**
     * Points the app's settings at the server, as a fresh process reads them. shareHost null is
     * the multi-community app, a share host the single-community app.
     */
    public static void configure(stubserver.StandInServer server, String shareHost) {
        stubserver.StandInConfigSource.install(server, shareHost);
        app.dsapi.DsApiHelper.logout(app());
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
        // Each test is a new process: Firebase's apps of an earlier test (bound to its Application)
        // are gone.
        com.google.firebase.FirebaseApp.clearInstancesForTest();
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

    /**
     * Opens a link as Android does: the activity whose intent filter takes the link, then each
     * activity the app starts; returns the last one reached.
     */
    public Activity openLink(String url) {
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
        android.content.pm.ResolveInfo target = app().getPackageManager().resolveActivity(view, 0);
        if (target == null) throw new AssertionError("No activity takes " + url);
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return follow(view);
    }

    /**
     * Waits until the app starts an activity (its work ends in one: a sign-in, a link), then
     * follows it; returns the last activity reached.
     */
    public Activity followNext() {
        long begun = System.currentTimeMillis();
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        System.out.println("followNext waited " + (System.currentTimeMillis() - begun) + " ms");
        return follow(null);
    }

    /** Clicks the view with the id once the activity shows it (a tap, as a user does). */
    public static void click(Activity activity, int id) {
        waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        android.view.View view = activity.findViewById(id);
        if (view == null) throw new AssertionError("No view " + activity.getResources().getResourceEntryName(id) + " on " + activity);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result of a finished activity to the activity that started it for a result. */
    public static void returnResult(Activity finished, Activity caller) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity create(Intent intent) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        clearTask(intent, cls);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        Activity activity = controller.get();
        reached.add(activity);
        controllers.add(controller);
        onReached.accept(activity);
        return activity;
    }

    /**
     * As Android does for the intent's flags: CLEAR_TASK ends every activity of the task, CLEAR_TOP
     * ends the activity of the same class that is already there and every one above it.
     */
    private void clearTask(Intent intent, Class<? extends Activity> cls) {
        int from = -1;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            from = 0;
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = controllers.size() - 1; i >= 0 && from < 0; i--) {
                if (controllers.get(i).get().getClass() == cls && !controllers.get(i).get().isDestroyed()) from = i;
            }
        }
        if (from >= 0) endFrom(from);
    }

    /**
     * Ends every activity still there, newest first, as the app's end does: their view models
     * are cleared and stop observing what outlives them. Tests call it when they are done.
     */
    public void end() {
        endFrom(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void endFrom(int from) {
        for (int i = controllers.size() - 1; i >= from; i--) {
            ActivityController<? extends Activity> controller = controllers.get(i);
            if (controller.get().isDestroyed()) continue;
            androidx.lifecycle.Lifecycle.State state =
                    ((androidx.lifecycle.LifecycleOwner) controller.get()).getLifecycle().getCurrentState();
            if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) controller.pause();
            if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) controller.stop();
            controller.destroy();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
