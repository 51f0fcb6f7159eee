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
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiLogin;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import api.posts.LoginRequests;
import app.api.requests.ApiClient;
import app.api.requests.AppSettings;
import app.api.requests.DirectorApi;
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
    private final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.LinkedHashMap<>();
    private final Consumer<Activity> onReached;
    /** For each activity started for a result: the activity that gets it and the request code. */
    private final java.util.Map<Activity, Object[]> resultTargets = new java.util.HashMap<>();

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
            DsApiResponse<DsApiAuthGetSphere> sphere = DirectorApi.search("riverside");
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
        // As on a device, the public folders (Download...) lie under the external storage directory.
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(
                android.os.Environment.getExternalStorageDirectory().toPath());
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
            // As on Android, an activity that finished as it started another stops once that one
            // has started (the app stays in the foreground across the hand-over).
            if (shadowOf(app()).peekNextStartedActivity() == null) destroyFinished();
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                // A screen of the system (the notification permission request): not the app's.
                quietSince = System.currentTimeMillis();
            } else if (next != null) {
                ShadowActivity.IntentForResult started = current != null ? shadowOf(current).getNextStartedActivityForResult() : null;
                Activity caller = current;
                current = create(next);
                keepResultTarget(caller, current, started != null && started.intent.filterEquals(next) ? started.requestCode : -1);
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > SETTLE_MS
                    && pendingJobs() == 0) {
                break;
            } else {
                sleep();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        destroyFinished();
        if (current != null) screen(current, "settled");
        return current;
    }

    /** As Android does, an activity that has finished is paused, stopped and destroyed. */
    private void destroyFinished() {
        for (Activity activity : reached) {
            if (!activity.isFinishing() || activity.isDestroyed()) continue;
            ActivityController<? extends Activity> controller = controllers.get(activity);
            Stage stage = ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity);
            if (stage == Stage.RESUMED) controller.pause();
            if (stage == Stage.RESUMED || stage == Stage.PAUSED) controller.stop();
            controller.destroy();
            deliverResult(activity);
        }
    }

    /**
     * Keeps, as Android does, where the result of an activity goes: to its caller when it was
     * started for a result (requestCode 0 or more); one started with FLAG_ACTIVITY_FORWARD_RESULT
     * takes over the result target of the activity that started it.
     */
    private void keepResultTarget(Activity caller, Activity started, int requestCode) {
        if (caller == null) return;
        if (requestCode >= 0) {
            resultTargets.put(started, new Object[]{caller, requestCode});
        } else if ((started.getIntent().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0 && resultTargets.containsKey(caller)) {
            resultTargets.put(started, resultTargets.remove(caller));
        }
    }

    /** An activity started for a result has finished: its caller gets the result, as Android does. */
    private void deliverResult(Activity finished) {
        Object[] target = resultTargets.remove(finished);
        if (target == null || ((Activity) target[0]).isDestroyed()) return;
        shadowOf((Activity) target[0]).callOnActivityResult((Integer) target[1],
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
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
        openDrawer(activity);
        android.widget.ListView list = (android.widget.ListView) findView(root, v -> v instanceof android.widget.ListView
                && positionOfItem((android.widget.ListView) v, stringRes) >= 0);
        if (list == null) throw new AssertionError("No drawer item " + activity.getString(stringRes));
        int position = positionOfItem(list, stringRes);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, stringRes);
        return follow(null);
    }

    /** Opens the navigation drawer of activity, as its menu button does. */
    private static void openDrawer(Activity activity) {
        find(activity.getWindow().getDecorView(), androidx.drawerlayout.widget.DrawerLayout.class)
                .openDrawer(androidx.core.view.GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Prints the view tree under v (a debugging aid). */
    public static void dump(android.view.View v, String indent) {
        String text = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = idOf(v);
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + (v.getVisibility() == android.view.View.VISIBLE ? "" : " (hidden)") + text);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    /** The name of v's id ("#" and its number where it has no name), or "" where it has none. */
    private static String idOf(android.view.View v) {
        try {
            return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (RuntimeException e) {
            return "#" + v.getId();
        }
    }

    /** The first view under root showing exactly text (a TextView), or null. */
    public static android.widget.TextView findText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return (android.widget.TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Scrolls list item by item until a view showing text is on screen; returns it, or null. */
    public static android.widget.TextView scrollToText(androidx.recyclerview.widget.RecyclerView list, String text) {
        int count = list.getAdapter() != null ? list.getAdapter().getItemCount() : 0;
        for (int i = 0; ; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            android.widget.TextView found = findText(list, text);
            if (found != null || i >= count) return found;
            list.scrollToPosition(i);
        }
    }

    /** The nearest ancestor of view (or view itself) of the given class, or null. */
    public static <T extends android.view.View> T ancestor(android.view.View view, Class<T> cls) {
        for (Object v = view; v instanceof android.view.View; v = ((android.view.View) v).getParent()) {
            if (cls.isInstance(v)) return cls.cast(v);
        }
        return null;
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
        controllers.put(activity, controller);
        reached.add(activity);
        onReached.accept(activity);
        return activity;
    }

    /**
     * The user leaves a screen the start reached (another app comes to the front) and comes back
     * to it: the activity is paused and stopped, then started and resumed.
     */
    public void leaveAndReturn(Activity activity) {
        controllers.get(activity).pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Android hands a new intent to the running activity (a search the search field submits, a
     * single-top start): onNewIntent.
     */
    public void deliver(Activity activity, Intent intent) {
        controllers.get(activity).newIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a TextView under root (a screen's or a dialog's window) shows text. */
    public static boolean showsText(android.view.View root, CharSequence text) {
        return findText(root, text.toString()) != null;
    }

    /**
     * Ends the app as its process ends, so that the next test starts from a closed app: closes
     * every activity reached, newest first (their view models let go of the shared caches), then
     * drops what the app keeps in memory (DataCache.clearAllCaches, as switching accounts does).
     */
    public void closeAll() {
        List<ActivityController<? extends Activity>> all = new ArrayList<>(controllers.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = all.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        app.ui.DataCache.clearAllCaches();
    }

    // Helpers for acting on screens as a user does (finding what a screen shows, list rows).

    /** Runs the main thread for ms of its clock: posted delays, layout frames. */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** The first view of the class under root, or null. */
    public static <T extends android.view.View> T find(android.view.View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Runs the app until the condition holds (or the time is up), the main thread's clock going
     * on as time passes (its posted delays and frames run).
     */
    public static void runUntil(java.util.function.BooleanSupplier condition) {
        waitFor(() -> {
            idleFor(50);
            return condition.getAsBoolean();
        });
    }

    /** Runs the app until the activity's screen shows text (or the time is up); the view or null. */
    public static android.widget.TextView waitForText(Activity activity, String text) {
        android.view.View root = activity.getWindow().getDecorView();
        runUntil(() -> findText(root, text) != null);
        return findText(root, text);
    }

    /** The list row (the RecyclerView's child) that holds view. */
    public static android.view.View rowOf(android.view.View view) {
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (android.view.View) view.getParent();
        }
        return view;
    }

    /**
     * The signed-in start as Alex, the home feed's category row item titled category, then the
     * post of its list titled title (its inner view tapped); returns the post's screen.
     */
    public Activity openPostOfCategory(StandInServer server, String category, String title) {
        postOf(openCategory(server, category), title)
                .findViewById(com.intel.sharehub.R.id.post_inner_view_container).performClick();
        return follow(null);
    }

    /** The signed-in start, then the category of the home feed's row: the feed's list. */
    public androidx.recyclerview.widget.RecyclerView openCategory(StandInServer server, String category) {
        HomeActivity home = launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(com.intel.sharehub.R.id.feed_list);
        runUntil(() -> findText(list, category) != null);
        ((android.view.View) findText(list, category).getParent()).performClick();
        return list;
    }

    /** The feed's post titled title, once the list shows it (its row scrolled into view). */
    public static com.garlevio.android.voicestorm.customviews.PostView postOf(androidx.recyclerview.widget.RecyclerView list, String title) {
        runUntil(() -> scrollToText(list, title) != null);
        return ancestor(scrollToText(list, title), com.garlevio.android.voicestorm.customviews.PostView.class);
    }

    /** The view with the id once the activity shows it (or the time is up: then it fails). */
    public static android.view.View shown(Activity activity, int id) {
        runUntil(() -> inWindow(activity.findViewById(id)));
        android.view.View view = activity.findViewById(id);
        if (!inWindow(view)) throw new AssertionError("Not shown: " + activity.getResources().getResourceEntryName(id));
        screen(activity, activity.getResources().getResourceEntryName(id));
        return view;
    }

    /**
     * Whether the user sees view: shown, and (once scrolled to, as a user scrolls) inside the window
     * at a size above zero, not clipped away by a parent (its global visible rect).
     */
    public static boolean inWindow(android.view.View view) {
        if (view == null || !view.isShown()) return false;
        if (view instanceof android.webkit.WebView) {
            // Robolectric never lays a WebView out (its frame is set by the browser engine, which
            // the host lacks): the size its parent measured for it stands in, inside its parent.
            return view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0 && inWindow((android.view.View) view.getParent());
        }
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        android.graphics.Rect seen = new android.graphics.Rect();
        return view.getGlobalVisibleRect(seen) && seen.width() > 0 && seen.height() > 0;
    }

    /**
     * With -Dscreens=DIR (and -Drobolectric.graphicsMode=NATIVE), saves what the user sees of the
     * activity (and of a dialog over it) as DIR/NN-Activity-label.png, with each shown view's class,
     * id, text, place and size in a .txt beside it.
     */
    public static void screen(Activity activity, String label) {
        String dir = System.getProperty("screens");
        if (dir == null || dir.isEmpty()) return;
        String name = String.format("%03d-%s-%s", ++screens, activity.getClass().getSimpleName(), label);
        saveScreen(activity.getWindow().getDecorView(), new java.io.File(dir, name + ".png"));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) saveScreen(dialog.getWindow().getDecorView(), new java.io.File(dir, name + "-dialog.png"));
    }

    private static int screens;

    /** Draws root at the window's size to png, and writes each shown view's place and size beside it. */
    public static void saveScreen(android.view.View root, java.io.File png) {
        android.util.DisplayMetrics metrics = root.getResources().getDisplayMetrics();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        png.getParentFile().mkdirs();
        StringBuilder views = new StringBuilder();
        describe(root, "", views);
        try (java.io.FileOutputStream stream = new java.io.FileOutputStream(png)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, stream);
            java.nio.file.Files.writeString(new java.io.File(png.getPath().replaceAll("\\.png$", ".txt")).toPath(), views);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void describe(android.view.View v, String indent, StringBuilder out) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        String name = idOf(v);
        String id = name.isEmpty() ? "" : " " + name;
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        String text = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        out.append(indent).append(v.getClass().getSimpleName()).append(id).append(text)
                .append(" [").append(at[0]).append(',').append(at[1]).append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) describe(((android.view.ViewGroup) v).getChildAt(i), indent + "  ", out);
        }
    }

    /** Android hands intent to the running activity (a singleTop activity's onNewIntent). */
    public void newIntent(Activity activity, Intent intent) {
        controllers.get(activity).newIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The member opens Home's search box, types query and submits it (Android hands Home the search). */
    public android.view.MenuItem searchFeed(HomeActivity home, String query) {
        android.view.MenuItem item = find(home.getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class)
                .getMenu().findItem(com.intel.sharehub.R.id.menu_feed_search);
        item.expandActionView();
        ((androidx.appcompat.widget.SearchView) item.getActionView()).setQuery(query, true);
        newIntent(home, new Intent(Intent.ACTION_SEARCH).putExtra(android.app.SearchManager.QUERY, query));
        return item;
    }

    /** As {@link #openDrawerItem(Activity, int)}, for the item (a community link) showing text. */
    public static void openDrawerItem(Activity activity, String text) {
        openDrawer(activity);
        android.widget.ListView options = activity.findViewById(com.intel.sharehub.R.id.profile_community_option_list);
        for (int i = 0; i < options.getCount(); i++) {
            android.view.View row = options.getAdapter().getView(i, null, options);
            if (findText(row, text) != null) {
                options.performItemClick(row, i, options.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("The drawer has no item " + text);
    }

    /**
     * The user presses Back in activity: when that finishes it, Android pauses, stops and destroys
     * it (Robolectric leaves that to the test).
     */
    public void back(Activity activity) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        if (activity.isFinishing()) {
            controllers.get(activity).pause().stop().destroy();
            deliverResult(activity);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The user leaves the app (Home button): every activity still shown is paused and stopped. */
    public void leaveApp() {
        for (ActivityController<? extends Activity> controller : controllers.values()) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects the Home tab titled by the string resource, as the member taps it, and lets it load. */
    public static void selectTab(HomeActivity home, int title) {
        com.google.android.material.tabs.TabLayout tabs = home.getTabLayout();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (home.getString(title).contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        waitFor(() -> pendingJobs() == 0);
    }

    /**
     * Another member acts through the server's API (as their own app would): a call with that
     * member's access token and the arguments as query parameters; returns the answer's body.
     */
    public static String callAs(StandInServer server, long userId, String method, String path, String query) {
        try {
            String token = server.store.issueTokens(userId).get("token").getAsString();
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.apiUrl() + "/" + path
                    + (query != null ? "?" + query : "")).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", "AccessToken " + token);
            if (!"GET".equals(method)) {
                c.setDoOutput(true);
                c.getOutputStream().close();
            }
            try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * As Android does for the intent's flags: CLEAR_TASK ends every activity of the task, CLEAR_TOP
     * ends the activity of the same class that is already there and every one above it.
     */
    private void clearTask(Intent intent, Class<? extends Activity> cls) {
        List<Activity> open = new ArrayList<>();
        for (Activity a : controllers.keySet()) if (!a.isDestroyed()) open.add(a);
        int from = -1;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            from = 0;
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = open.size() - 1; i >= 0 && from < 0; i--) {
                if (open.get(i).getClass() == cls) from = i;
            }
        }
        for (int i = open.size() - 1; i >= from && from >= 0; i--) {
            ActivityController<? extends Activity> controller = controllers.get(open.get(i));
            Stage stage = ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(open.get(i));
            if (stage == Stage.RESUMED) controller.pause();
            if (stage == Stage.RESUMED || stage == Stage.PAUSED) controller.stop();
            controller.destroy();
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
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return follow(null);
    }

    /** Clicks the view with the id once the activity shows it (a tap, as a user does). */
    public static void click(Activity activity, int id) {
        waitFor(() -> inWindow(activity.findViewById(id)));
        android.view.View view = activity.findViewById(id);
        if (!inWindow(view)) throw new AssertionError("Not shown to tap: " + activity.getResources().getResourceEntryName(id) + " on " + activity);
        screen(activity, "tap-" + activity.getResources().getResourceEntryName(id));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result of a finished activity to the activity that started it for a result. */
    public static void returnResult(Activity finished, Activity caller) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
