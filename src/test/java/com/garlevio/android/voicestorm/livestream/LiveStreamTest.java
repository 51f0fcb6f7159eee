/*
 * Drives the live-stream flows that start from a tapped push notification. Before each test a
 * fresh server is started and the member signed in. tapPush passes a message through the app's FCM
 * service, reads the notification the service posts, and follows its content intent to the
 * activity it opens. Depending on the liveStreamState and start date stored on the post, the tests
 * expect the live screen, the waiting room, the post view with a notice, or the recording player.
 * Live playback is checked through the stream server's subscriber and connection counts and the
 * rows of the server's liveStreamViews table.
 */
package com.garlevio.android.voicestorm.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity;
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity;
import com.intel.sharehub.R;

import app.databinding.LiveStreamActivityBinding;
import stubserver.StandInServer;
import stubserver.StreamServer;
import stubserver.endpoints.LiveStreamEndpoints;

/**
 * V1: a signed-in member taps the push of a live-stream post; the app starts from MainActivity,
 * opens the post and, as the stream's state says, the live screen (which plays from the stand-in
 * stream server) or the replay.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamTest {

    private StandInServer server;
    private final AppStart start = new AppStart();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        // Signing in first means every push below arrives in an app that already has a session.
        start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
    }

    @After
    public void tearDown() throws Exception {
        // Activities are closed before the server stops, so no open screen is left making requests
        // to a stopped server.
        start.closeAll();
        server.stop();
    }

    /** The push of a live stream arrives and the member taps it: the app follows its intent. */
    private Activity tapLiveStreamPush(String postId) {
        // A LiveStream push with an articleId names the post whose stream it concerns.
        return tapPush("type", "LiveStream", "articleId", postId);
    }

    /** A push with the given data arrives and the member taps it: the app follows its intent. */
    private Activity tapPush(String... data) {
        // Each push carries appNotifyId 40, and getNotification(40) below relies on the
        // notification being posted under that id.
        RemoteMessage.Builder message = new RemoteMessage.Builder("riverside@push")
                .addData("title", "Riverside Makers").addData("appNotifyId", "40");
        // data holds key and value pairs, so its length must be even; for example ("type",
        // "LiveStream", "articleId", id) adds two entries.
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        // Robolectric builds and creates the service, and its message handler is called directly,
        // as FCM would call it.
        Robolectric.buildService(DsApiFcmListenerService.class).create().get().onMessageReceived(message.build());
        NotificationManager manager = (NotificationManager) AppStart.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(40);
        // The saved intent of the notification's PendingIntent is what a tap would launch; follow
        // starts it and returns the activity reached.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        return start.follow(tap);
    }

    @Test
    public void aRunningStreamPlaysFromTheStreamServerUntilTheMemberEndsIt() throws Exception {
        Activity live = tapLiveStreamPush("p-4001");

        assertTrue("reached " + live, live instanceof LiveStreamActivity);
        StreamServer streams = LiveStreamEndpoints.of(server).streams();
        // Playback connects in the background, so the app runs until the stream server counts one
        // subscriber for the post.
        AppStart.runUntil(() -> streams.subscriberCount("p-4001") == 1);
        assertEquals(1, streams.subscriberCount("p-4001"));
        JsonArray views = server.store.table("liveStreamViews");
        assertEquals(1, views.size());
        JsonObject view = views.get(0).getAsJsonObject();
        assertEquals("p-4001", view.get("postId").getAsString());
        // The recorded view must name the signed-in member, whose id is looked up by login in the
        // server's store.
        assertEquals(server.store.userByLogin("alex@riverside.test").get("id").getAsLong(), view.get("userId").getAsLong());
        LiveStreamActivityBinding screen = DataBindingUtil.getBinding(((ViewGroup) live.findViewById(android.R.id.content)).getChildAt(0));
        // The loading indicator must no longer be visible while the stream plays.
        assertEquals(View.INVISIBLE, screen.progressBar.getVisibility());

        // The member ends the stream.
        screen.thumbnail.performClick();
        // follow lets the navigation that the tap triggers run to its end, so the live activity
        // gets destroyed.
        start.follow(null);

        assertTrue(live.isDestroyed());
        // Disconnecting from the stream server can lag behind the activity's destruction, so the
        // test waits for the connection count to reach zero.
        AppStart.waitFor(() -> streams.connectionCount() == 0);
        assertEquals(0, streams.subscriberCount("p-4001"));
        assertEquals(0, streams.connectionCount());
    }

    @Test
    public void whenTheBroadcasterEndsTheStreamTheScreenSaysSoAndOkClosesIt() throws Exception {
        Activity live = tapLiveStreamPush("p-4001");
        StreamServer streams = LiveStreamEndpoints.of(server).streams();
        AppStart.runUntil(() -> streams.subscriberCount("p-4001") == 1);

        // Unpublishing on the stream server plays the broadcaster ending the stream, and the app
        // has to notice it through its connection.
        streams.unpublish("p-4001");

        String ended = live.getString(R.string.live_stream_message_ended);
        android.app.Dialog dialog = waitForDialog();
        assertTrue(AppStart.showsText(dialog.getWindow().getDecorView(), ended));
        // button1 is the dialog's positive button, the OK named in the test.
        dialog.findViewById(android.R.id.button1).performClick();
        start.follow(null);
        assertTrue(live.isDestroyed());
        // Closing the screen also drops its connection to the stream server.
        assertEquals(0, streams.connectionCount());
    }

    @Test
    public void aStreamBeingPreparedOpensTheWaitingRoomAndOnceRunningThePushOpensTheStream() throws Exception {
        JsonObject post = server.store.find("posts", "postId", "p-4001");
        // post is kept so its state can be changed again below before the second push.
        post.addProperty("liveStreamState", "PreparingToRun");

        Activity reached = tapLiveStreamPush("p-4001");

        assertTrue("reached " + reached, reached instanceof LiveStreamWaitingRoomActivity);
        // No view is recorded while the member only waits.
        assertEquals(0, server.store.table("liveStreamViews").size());

        // The broadcaster goes live and the next push reaches the member who waits.
        post.addProperty("liveStreamState", "Running");
        Activity live = tapLiveStreamPush("p-4001");

        assertTrue("reached " + live, live instanceof LiveStreamActivity);
        // The second push ends the waiting room rather than leaving it beneath the live screen.
        assertTrue(reached.isDestroyed());
        StreamServer streams = LiveStreamEndpoints.of(server).streams();
        AppStart.runUntil(() -> streams.subscriberCount("p-4001") == 1);
        assertEquals(1, streams.subscriberCount("p-4001"));
        assertEquals(1, server.store.table("liveStreamViews").size());
    }

    @Test
    public void aStreamThatStartsInTwoDaysSaysWhenInsteadOfOpeningTheWaitingRoom() {
        JsonObject post = server.store.find("posts", "postId", "p-4001");
        post.addProperty("liveStreamState", "Pending");
        // Truncating to whole seconds keeps the ISO-8601 string stored on the post and the Date
        // built below for the expected text at the same instant.
        java.time.Instant begins = java.time.Instant.now().plus(2, java.time.temporal.ChronoUnit.DAYS).truncatedTo(java.time.temporal.ChronoUnit.SECONDS);
        post.addProperty("eventStartDate", begins.toString());

        Activity reached = tapLiveStreamPush("p-4001");

        assertTrue("reached " + reached, reached instanceof ViewPostFullActivity);
        android.app.Dialog dialog = waitForDialog();
        // The expected text uses the app's own date formatter on the same instant, so the check
        // follows whatever locale and time zone the app formats with.
        String when = app.util.DateUtils.formatDate(reached, java.util.Date.from(begins));
        assertTrue(AppStart.showsText(dialog.getWindow().getDecorView(), reached.getString(R.string.live_stream_pending_start, when)));
        assertEquals(0, server.store.table("liveStreamViews").size());
    }

    @Test
    public void anEndedStreamOpensItsRecording() {
        Activity reached = tapLiveStreamPush("p-4002");

        // Post p-4002's stream is over in the server's data, so the app opens the fullscreen
        // player, and the player's intent must carry the recording's URL.
        assertTrue("reached " + reached, reached instanceof FullscreenVideoActivity);
        assertEquals("https://cdn.riverside.test/live/4002.mp4",
                reached.getIntent().getStringExtra("com.garlevio.android.voicestorm.VideoUrl"));
        assertEquals(0, server.store.table("liveStreamViews").size());
    }

    @Test
    public void aStreamLeftWithoutMediaGivesUpAfterItsRetriesAndThePostSaysWhy() throws Exception {
        // A push takes the member to the post of the running stream.
        Activity postView = tapPush("type", "Navigation", "destinationType", "Post", "destinationId", "p-4001");
        // A Navigation push to a Post destination opens the post view, not the live screen.
        assertTrue("reached " + postView, postView instanceof ViewPostFullActivity);
        // The broadcaster's connection drops before the member taps the stream.
        server.store.find("posts", "postId", "p-4001").addProperty("liveStreamState", "Disconnected");

        // The state was changed after the post view opened, so the live screen meets the
        // disconnected state only when the stream is tapped.
        View stream = postView.findViewById(R.id.post_media_container);
        assertEquals(View.VISIBLE, stream.getVisibility());
        stream.performClick();
        Activity live = start.follow(null);
        assertTrue("reached " + live, live instanceof LiveStreamActivity);
        // The live screen gives up by itself; the app runs until it is finishing, and then follow
        // lets the navigation after it complete.
        AppStart.runUntil(live::isFinishing);
        start.follow(null);

        assertTrue(live.isDestroyed());
        android.app.Dialog dialog = waitForDialog();
        // The reason appears in a dialog after the live screen is destroyed.
        assertTrue(AppStart.showsText(dialog.getWindow().getDecorView(), "No Valid Media Found"));
        // One view is recorded, because the live screen had opened before it gave up.
        assertEquals(1, server.store.table("liveStreamViews").size());
    }

    /** Runs the app until a dialog shows; the latest one. */
    private static android.app.Dialog waitForDialog() {
        // A dialog only counts once it exists and is still showing, so an earlier dismissed one is
        // not taken.
        AppStart.runUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }
}
