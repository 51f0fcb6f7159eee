package com.garlevio.android.voicestorm.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.android.voicestorm.activity.AppProcessRunner;
import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.publicfeed.PublicFeedActivity;
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.intel.sharehub.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import app.chat.cache.JobQueueManager;
import stubserver.StandInServer;

/**
 * A1-A3: what the app reports while a member uses it reaches the server's event and logging
 * endpoints: the time a post was viewed, the launch time and the session, the app's own logs.
 */
@RunWith(AppProcessRunner.class)
public class AnalyticsTest {
    private static final String EMAIL = "alex@riverside.test";
    private static final String PASSWORD = "Maker-2024";

    /**
     * Started in setUp and stopped in tearDown, so each test sees only the rows its own run
     * produced.
     */
    private StandInServer server;
    private final AppStart start = new AppStart();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A1: a post opened from the home feed and left again sends how long it was viewed. */
    @Test
    public void leavingAPostOpenedFromTheFeedSendsItsViewTime() {
        HomeActivity home = start.launchSignedIn(server, EMAIL, PASSWORD);
        PostView first = firstPost(home.getWindow().getDecorView());
        // The feed binds each post's DsApiPost as the view's tag; its postId is what the duration
        // event must carry.
        String postId = ((DsApiPost) first.getTag()).postId;

        first.findViewById(R.id.post_inner_view_container).performClick();
        // follow(null) returns the activity the click started, which must be the full post screen.
        Activity post = start.follow(null);
        assertSame(ViewPostFullActivity.class, post.getClass());
        // Going back from the post is what ends the viewing, and the duration event is awaited
        // only after it.
        start.back(post);

        List<JsonObject> views = waitForEvents("duration", 1);
        assertEquals(1, views.size());
        JsonObject view = views.get(0);
        assertEquals(postId, view.get("postId").getAsString());
        // User id 2 is the seeded account that signs in with these credentials; the launch,
        // session and relay log checks below rely on it too.
        assertEquals(2, view.get("userId").getAsLong());
        assertEquals("Android", view.get("activitySource").getAsString());
        assertEquals("Organic", view.get("activityReason").getAsString());
        // Only non-negative seconds are required, since the time spent on the post in a test can
        // round down to zero.
        assertTrue(view.get("seconds").getAsInt() >= 0);
    }

    /** A2: the time from the start to the home feed is reported once it shows, the session when the member leaves. */
    @Test
    public void theLaunchTimeAndTheSessionReachTheServer() {
        start.launchSignedIn(server, EMAIL, PASSWORD);

        List<JsonObject> launches = waitForLogs("App Launch", 1);
        assertEquals(1, launches.size());
        JsonObject meta = launches.get(0).getAsJsonObject("meta");
        assertTrue(Double.parseDouble(meta.get("Startup Time").getAsString()) > 0);
        assertEquals("false", meta.get("isBiometricAuthenticationEnabled").getAsString());
        assertEquals(2, launches.get(0).get("userId").getAsLong());

        // The session event is awaited only after leaving the app, because leaving is what reports
        // the session.
        start.leaveApp();
        List<JsonObject> sessions = waitForEvents("session", 1);
        assertEquals(1, sessions.size());
        assertEquals(2, sessions.get(0).get("userId").getAsLong());
        assertEquals("Organic", sessions.get(0).get("activityReason").getAsString());
        assertTrue(sessions.get(0).has("startDate"));
        assertTrue(sessions.get(0).get("seconds").getAsInt() >= 0);
    }

    /** A3: the app's log of its relay connection is uploaded with the app's user agent. */
    @Test
    public void theRelayConnectionLogIsUploaded() {
        start.launchSignedIn(server, EMAIL, PASSWORD);

        List<JsonObject> logs = waitForLogs("Relay Auth", 1);
        assertEquals(1, logs.size());
        JsonObject log = logs.get(0);
        assertEquals("Android", log.get("type").getAsString());
        assertEquals("Info", log.get("level").getAsString());
        assertEquals(2, log.get("userId").getAsLong());
        assertTrue(log.get("userAgent").getAsString().contains("(Android; OS"));
        assertEquals("true", log.getAsJsonObject("meta").get("Active Session").getAsString());
    }

    /** Without a signed-in member neither the launch nor the session is reported. */
    @Test
    public void aSignedOutVisitReportsNoLaunchAndNoSession() {
        AppStart.configure(server, "share.riverside.test");
        assertSame(PublicFeedActivity.class, start.launch().getClass());

        start.leaveApp();
        // The analytics jobs have all run.
        AppStart.waitFor(() -> AppStart.offMain(() -> JobQueueManager.getInstance(AppStart.app()).getJobQueue().count()) == 0);

        assertTrue(logs("App Launch").isEmpty());
        assertTrue(events("session").isEmpty());
    }

    /**
     * Depth-first search in child order that returns the first PostView whose tag already holds a
     * DsApiPost, so views not yet bound to a post are skipped; it returns null when the tree has
     * none.
     */
    private static PostView firstPost(View view) {
        if (view instanceof PostView && view.getTag() instanceof DsApiPost) {
            return (PostView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PostView found = firstPost(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls until at least count matching rows exist and then reads them again, so the caller can
     * assert the exact number, for example exactly 1 duration event.
     */
    private List<JsonObject> waitForEvents(String kind, int count) {
        AppStart.waitFor(() -> events(kind).size() >= count);
        return events(kind);
    }

    private List<JsonObject> waitForLogs(String message, int count) {
        AppStart.waitFor(() -> logs(message).size() >= count);
        return logs(message);
    }

    private List<JsonObject> events(String kind) {
        return rows("activityEvents", "kind", kind);
    }

    private List<JsonObject> logs(String message) {
        return rows("integrationLogs", "message", message);
    }

    /**
     * Scans the whole table inside the store's monitor, so rows the server thread adds cannot
     * interleave with the scan, and returns the matching row objects in a new list. A row lacking
     * the field would make get return null and getAsString throw.
     */
    private List<JsonObject> rows(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (server.store) {
            for (JsonElement row : server.store.table(table)) {
                if (value.equals(row.getAsJsonObject().get(field).getAsString())) {
                    rows.add(row.getAsJsonObject());
                }
            }
        }
        return rows;
    }
}
