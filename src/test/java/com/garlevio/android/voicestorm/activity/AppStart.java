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
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiLogin;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import api.posts.LoginRequests;
import app.api.requests.ApiClient;
import app.api.requests.AppSettings;
import app.api.requests.UserApi;
import app.dsapi.AccountPersister;
import app.dsapi.DsApiHelper;
import stubserver.StandInConfigSource;
import stubserver.StandInServer;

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

    public AppStart() {
        this(a -> { });
    }

    public static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /**
     * The signed-in start: points the app at server (the multi-community app), signs the seeded
     * member in as the login screens do, then launches the app as the launcher does. The stored
     * account takes the start to HomeActivity, which is returned (the activities reached are in
     * {@link #reached}).
     */
    public HomeActivity launchSignedIn(StandInServer server, String email, String password) {
        configure(server, null);
        signIn(email, password);
        Activity reached = launch();
        if (!(reached instanceof HomeActivity)) {
            throw new AssertionError("The signed-in start ended in " + reached);
        }
        return (HomeActivity) reached;
    }

    /** {@link #launchSignedIn} with a fresh AppStart. */
    public static HomeActivity home(StandInServer server, String email, String password) {
        return new AppStart().launchSignedIn(server, email, password);
    }

    /**
     * Points the app's settings at the server, as a fresh process reads them. shareHost null is
     * the multi-community app, a share host the single-community app.
     */
    public static void configure(StandInServer server, String shareHost) {
        StandInConfigSource.install(server, shareHost);
        DsApiHelper.logout(app());
    }

    /**
     * Signs a seeded member in as the login screens do, off the main thread: finds the community,
     * signs in and keeps the account (DsApiHelper.saveUser). Then the app is closed: nothing stays
     * in memory, the account stays stored.
     */
    public static void signIn(String email, String password) {
        // The app has started before its login screens show: MainActivity has set up the stored
        // preferences.
        AccountPersister.initPreferences(app());
        DsApiResponse<?> saved = offMain(() -> {
            DsApiResponse<DsApiAuthGetSphere> sphere = UserApi.search("riverside");
            AppSettings.getInstance().setSphere(sphere.result);
            AppSettings.getInstance().setDomain(sphere.result.hostName);
            DsApiResponse<DsApiLogin> login = ApiClient.Companion.sendBlocking(
                    LoginRequests.INSTANCE.login(email, null, password, DsApiEnums.UserActivitySourceEnum.Android, null),
                    ApiClient.instance.getClient(), ApiClient.instance.getCache());
            DsApiLogin l = login.result;
            return DsApiHelper.saveUser(app(), l.token, l.expiration, l.refreshToken, l.deviceId, "EmailOrUserName");
        });
        if (!saved.success) {
            throw new AssertionError("Sign-in of " + email + " failed: " + saved.error);
        }
        waitFor(() -> pendingJobs() == 0);
        DsApiHelper.logout(app());
    }

    /** Runs work on a background thread, as the app runs its server calls, and returns its result. */
    public static <T> T offMain(java.util.function.Supplier<T> work) {
        try {
            return java.util.concurrent.CompletableFuture.supplyAsync(work).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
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
    public static int pendingJobs() {
        return offMain(() -> VoiceStormApp.instance.getJobManager().count());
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
     * Opens the navigation drawer of activity, as its menu button does, taps the item labelled
     * stringRes, and follows what that starts; returns the last activity reached.
     */
    public Activity openDrawerItem(Activity activity, int stringRes) {
        android.view.View root = activity.getWindow().getDecorView();
        androidx.drawerlayout.widget.DrawerLayout drawer =
                (androidx.drawerlayout.widget.DrawerLayout) findView(root, v -> v instanceof androidx.drawerlayout.widget.DrawerLayout);
        drawer.openDrawer(androidx.core.view.GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView list = (android.widget.ListView) findView(root, v -> v instanceof android.widget.ListView
                && positionOfItem((android.widget.ListView) v, stringRes) >= 0);
        if (list == null) throw new AssertionError("No drawer item " + activity.getString(stringRes));
        int position = positionOfItem(list, stringRes);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, stringRes);
        return follow(null);
    }

    private static int positionOfItem(android.widget.ListView list, long id) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == id) return i;
        }
        return -1;
    }

    /** The first view under root (depth first) that matches, or null. */
    public static android.view.View findView(android.view.View root, java.util.function.Predicate<android.view.View> match) {
        if (match.test(root)) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findView(group.getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown view under root whose text is text, or null. */
    public static android.view.View findText(android.view.View root, CharSequence text) {
        return findView(root, v -> v instanceof android.widget.TextView && v.isShown()
                && text.toString().contentEquals(((android.widget.TextView) v).getText()));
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
