package com.garlevio.android.voicestorm.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsActivity;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import stubserver.endpoints.NotificationEndpoints;

/**
 * Notifications (N1) and push messages (N2) from the signed-in start: the Notifications tab of
 * Home and opening what a notification points to; a push handed to the app's messaging service,
 * the system notification it posts and its tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class NotificationTest extends ServerBacked {
    private static final long ALEX = 2;
    private static final long SAM = 3;

    /** Alex comments on their post; Sam replies (the server notifies Alex). */
    private void samRepliesToAlex() {
        String comment = AppStart.callAs(server, ALEX, "POST", "post/p-1002/discussion", "commentText=Oil+finish");
        long id = JsonParser.parseString(comment).getAsJsonObject().get("commentId").getAsLong();
        AppStart.callAs(server, SAM, "POST", "post/p-1002/discussion", "commentText=Which+oil%3F&parentCommentId=" + id);
    }

    private JsonObject notification(long id) {
        return server.store.get("notifications", "id", String.valueOf(id));
    }

    /** The push the server sent Alex, handed to the app's messaging service as Firebase does. */
    private static DsApiFcmListenerService deliver(Map<String, String> data) {
        DsApiFcmListenerService service = Robolectric.buildService(DsApiFcmListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("alex").setData(data).build());
        return service;
    }

    private static List<android.app.Notification> posted() {
        return shadowOf((NotificationManager) AppStart.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aReplyToYourCommentShowsInTheTabAndOpensTheDiscussion() {
        samRepliesToAlex();
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        AppStart.selectTab(home, R.string.nav_tab_notifications);

        AppStart.rowOf(AppStart.waitForText(home, "Sam Ortiz replied to your comment")).performClick();
        AppStart.idleFor(1000);
        Activity opened = start.follow(null);

        assertSame(ViewDiscussionsActivity.class, opened.getClass());
        assertNotNull(AppStart.waitForText(opened, "Oil finish"));
        AppStart.runUntil(() -> "Read".equals(notification(1).get("_state").getAsString()));
        assertEquals("Read", notification(1).get("_state").getAsString());
    }

    @Test
    public void withoutNotificationsTheTabSaysSo() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        AppStart.selectTab(home, R.string.nav_tab_notifications);
        assertNotNull(AppStart.waitForText(home, home.getString(R.string.notification_empty)));
    }

    @Test
    public void aMentionPushPostsANotificationWhoseTapOpensThePost() {
        start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        // Firebase issues the device a token: it reaches the server for the member.
        Robolectric.buildService(DsApiFcmListenerService.class).create().get().onNewToken("alex-device");
        AppStart.runUntil(() -> server.store.table("devices").size() == 1);
        JsonObject device = server.store.table("devices").get(0).getAsJsonObject();
        assertEquals("alex-device", device.get("token").getAsString());
        assertEquals(ALEX, device.get("userId").getAsLong());

        AppStart.callAs(server, SAM, "POST", "post/p-1002/discussion",
                "commentText=Alex+Kim+which+oil%3F&commentTextWithEntities=%40%5BUser%3A2%3AAlex+Kim%5D+which+oil%3F");
        deliver(NotificationEndpoints.pushesFor(server.store, ALEX).get(0));

        assertEquals(1, posted().size());
        android.app.Notification shown = posted().get(0);
        // On the channel the app set up at Home.
        assertNotNull(((NotificationManager) AppStart.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(shown.getChannelId()));
        assertEquals("Sam Ortiz mentioned you", shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        Activity opened = start.follow(tap);

        assertSame(ViewDiscussionsActivity.class, opened.getClass());
        assertNotNull(AppStart.waitForText(opened, "Sam Ortiz @Alex Kim which oil?"));
        AppStart.runUntil(() -> "Read".equals(notification(1).get("_state").getAsString()));
        assertEquals("Read", notification(1).get("_state").getAsString());
    }

    @Test
    public void pushesThatShowNoNotification() {
        start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        // A new direct message while the app is in front: the relay brings it, no notification.
        deliver(Map.of("type", "Conversation", "conversationId", "c-1", "title", "Sam Ortiz sent you a message",
                "appNotifyId", "7", "sId", "4101"));
        // A push of a type the app does not know, without a title.
        deliver(Map.of("type", "Unheard", "appNotifyId", "8", "sId", "4101"));
        assertTrue(posted().isEmpty());
    }
}
