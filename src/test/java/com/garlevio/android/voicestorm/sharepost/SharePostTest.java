/*
 * Drives the share screen reached from a post's card in the signed-in home feed, against the test
 * server, whose store each test adjusts first. openShareScreen signs in, waits for the feed and
 * taps the share control on the lathe post's card. Each test then acts on the share screen and
 * checks the row the server stored in its shares, scheduled-shares or short-links table, or the
 * intent handed to another app. Other tests cover a missing suggested-text list, the comment
 * counter for CJK text, a reaction given from a card, and select-all in the channel picker.
 */
package com.garlevio.android.voicestorm.sharepost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.AppProcessRunner;
import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.channel.ChannelsActivity;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.google.gson.JsonObject;
import com.intel.sharehub.R;

import java.time.Duration;
import java.time.Instant;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** C3: share a post now from its card in the home feed, to the member's connected channel. */
@RunWith(AppProcessRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class SharePostTest extends ServerBacked {
    @Test
    public void sharingAPostNowFromTheFeedRecordsTheShare() {
        Activity share = openShareScreen();
        assertEquals(SharePostActivity.class, share.getClass());

        share.findViewById(R.id.share_button).performClick();
        // Lets the share-options sheet appear before it is read as the latest dialog.
        AppStart.idleFor(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("no share options sheet", sheet);
        View now = AppStart.findText(sheet.getWindow().getDecorView(), share.getString(R.string.schedule_share_now));
        now.performClick();
        start.follow(null);

        // The newest share is the table's last row.
        JsonObject stored = server.store.table("shares").get(server.store.table("shares").size() - 1).getAsJsonObject();
        assertEquals("p-1001", stored.get("postId").getAsString());
        assertEquals(2, stored.get("userId").getAsLong());
        // Channel 21 is the member's connected channel, so the share goes to it.
        assertEquals(21, stored.getAsJsonArray("channels").get(0).getAsJsonObject().get("userChannelId").getAsLong());
        assertTrue(share.isFinishing());
    }

    /** A post with no suggested share texts, which the server leaves out (null), opens its share screen. */
    @Test
    public void aPostWithoutSuggestedShareTextsOpensItsShareScreen() {
        // Sets the list to JSON null on the stored post, as the server sends it when there are no
        // texts.
        server.store.get("posts", "postId", "p-1001").add("suggestedShareTextList", com.google.gson.JsonNull.INSTANCE);
        Activity share = openShareScreen();
        assertTrue(share.findViewById(R.id.share_button).isShown());
    }

    @Test
    public void sharingLaterRecordsAShareScheduledForTheChosenDay() {
        Activity share = openShareScreen();
        share.findViewById(R.id.share_button).performClick();
        AppStart.idleFor(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        AppStart.findText(sheet.getWindow().getDecorView(), share.getString(R.string.schedule_share_custom)).performClick();
        // The options dialog is the first AlertDialog after the sheet; the test runs the app until
        // it appears.
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.findViewById(R.id.scheduled_options_date).performClick();
        // Waits for a newer dialog, the date picker, to replace the options dialog as the latest.
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() != options);
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar later = Calendar.getInstance();
        // Two days ahead of today, set in the date picker.
        later.add(Calendar.DAY_OF_MONTH, 2);
        AppStart.find(days.getWindow().getDecorView(), DatePicker.class)
                .updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued work so the chosen date reaches the options dialog before it is confirmed.
        AppStart.idleFor(0);
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        start.follow(null);

        JsonObject stored = server.store.table("scheduledShares").get(server.store.table("scheduledShares").size() - 1).getAsJsonObject();
        // The table ends with two rows, the newest being this share.
        assertEquals(2, server.store.table("scheduledShares").size());
        assertEquals("Manual", stored.get("scheduleType").getAsString());
        assertEquals("p-1001", stored.get("postId").getAsString());
        assertEquals(21, stored.getAsJsonArray("userChannelIds").get(0).getAsLong());
        // Whole hours from now to the stored next share date.
        long days2 = Duration.between(Instant.now(), Instant.parse(stored.get("nextShareDate").getAsString())).toHours();
        // Any time on the day two days ahead lies more than 24 and at most 72 hours away: from
        // 23:00 today to midnight of that day is 25 hours, and from 00:00 today to 23:00 of it is
        // 71.
        assertTrue("scheduled " + stored.get("nextShareDate"), days2 > 24 && days2 <= 72);
        assertTrue(share.isFinishing());
    }

    @Test
    public void copyLinkPutsThePostsShortLinkOnTheClipboard() {
        // This community setting shows the copy-link option.
        server.store.community().getAsJsonObject("settings").addProperty("showPostShareLinks", true);
        Activity share = openShareScreen();
        View copy = share.findViewById(R.id.share_other_options_copy_link);
        assertTrue(copy.isShown());
        copy.performClick();
        ClipboardManager clipboard = share.getSystemService(ClipboardManager.class);
        // The link comes from a server call, so the app runs until the clipboard holds a clip.
        AppStart.runUntil(clipboard::hasPrimaryClip);

        JsonObject link = server.store.table("shortLinks").get(server.store.table("shortLinks").size() - 1).getAsJsonObject();
        assertEquals("CutAndPaste", link.get("type").getAsString());
        assertEquals("p-1001", link.get("postId").getAsString());
        // The clip is the server's host, then /s/, then the new short link's code.
        assertEquals("http://" + server.host() + "/s/" + link.get("code").getAsString(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void moreHandsTheShortLinkToTheSystemShareSheet() throws Exception {
        // A notes app on the device takes shared text.
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.ShareActivity");
        // Registers the activity and, below, a filter for plain-text ACTION_SEND, so the package
        // manager can resolve a share target.
        shadowOf(AppStart.app().getPackageManager()).addActivityIfNotPresent(notes);
        IntentFilter text = new IntentFilter(Intent.ACTION_SEND);
        text.addCategory(Intent.CATEGORY_DEFAULT);
        text.addDataType("text/plain");
        shadowOf(AppStart.app().getPackageManager()).addIntentFilterForActivity(notes, text);
        // This setting shows the More option.
        server.store.community().getAsJsonObject("settings").addProperty("enableNativeMobileSharing", true);
        Activity share = openShareScreen();
        View more = share.findViewById(R.id.share_other_options_more);
        assertTrue(more.isShown());
        more.performClick();
        // The test runs the app until it has started another activity.
        AppStart.runUntil(() -> shadowOf(AppStart.app()).peekNextStartedActivity() != null);

        Intent send = shadowOf(AppStart.app()).getNextStartedActivity();
        while (Intent.ACTION_CHOOSER.equals(send.getAction())) send = send.getParcelableExtra(Intent.EXTRA_INTENT);
        // The send intent is addressed to the one registered text handler.
        assertEquals("org.example.notes", send.getPackage());
        JsonObject link = server.store.table("shortLinks").get(server.store.table("shortLinks").size() - 1).getAsJsonObject();
        assertEquals("ShareSheet", link.get("type").getAsString());
        // The shared text holds the newest short link, which is recorded with type ShareSheet.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/s/" + link.get("code").getAsString()));
    }

    @Test
    public void facebookGetsTheShortLinkInItsShareDialog() {
        JsonObject option = new JsonObject();
        option.addProperty("channelType", "FacebookNative");
        option.addProperty("displayName", "Facebook");
        com.google.gson.JsonArray options = new com.google.gson.JsonArray();
        options.add(option);
        // A single FacebookNative option in the community's other sharing options makes the
        // Facebook row show.
        server.store.community().add("otherSharingOptions", options);
        // The system grants the app its install-time permission to reach the network.
        shadowOf(AppStart.app()).grantPermissions(android.Manifest.permission.INTERNET);
        Activity share = openShareScreen();
        View facebook = share.findViewById(R.id.share_other_options_facebook);
        assertTrue(facebook.isShown());
        facebook.performClick();
        AppStart.runUntil(() -> shadowOf(AppStart.app()).peekNextStartedActivity() != null);

        // Without the Facebook app the SDK shows its web dialog in its own activity.
        Intent dialog = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", dialog.getComponent().getClassName());
        JsonObject link = server.store.table("shortLinks").get(server.store.table("shortLinks").size() - 1).getAsJsonObject();
        assertEquals("Facebook", link.get("type").getAsString());
        // The short link's path is looked for anywhere in the started intent's extras.
        assertTrue(String.valueOf(dialog.getExtras()).contains("/s/" + link.get("code").getAsString()));
    }

    @Test
    public void likingATwitterPostFromItsCardRecordsTheReaction() {
        // The lathe post came from X, whose reactions the community offers; the member's channel 21 is on X.
        JsonObject post = server.store.get("posts", "postId", "p-1001");
        // Marks the post as coming from the Twitter provider and gives that provider one Like
        // reaction, so the card shows a reaction button.
        post.addProperty("provider", "Twitter");
        JsonObject like = new JsonObject();
        like.addProperty("reactionType", "Like");
        like.addProperty("displayText", "Like");
        com.google.gson.JsonArray reactions = new com.google.gson.JsonArray();
        reactions.add(like);
        server.store.community().getAsJsonObject("providers").getAsJsonObject("Twitter").add("reactions", reactions);
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        RecyclerView list = home.findViewById(R.id.feed_list);
        // The feed loads asynchronously; the test runs the app until it has more than three items
        // before scrolling.
        AppStart.runUntil(() -> list.getAdapter().getItemCount() > 3);
        View row = AppStart.rowOf(AppStart.scrollToText(list, "New lathe in the wood shop"));
        // The first reaction button opens the share screen; sending from that screen records the
        // reaction.
        row.findViewById(R.id.post_reaction_0).performClick();
        Activity share = start.follow(null);
        AppStart.runUntil(() -> share.findViewById(R.id.share_button) != null && share.findViewById(R.id.share_button).isEnabled());
        share.findViewById(R.id.share_button).performClick();
        AppStart.runUntil(share::isFinishing);

        // The stored post's reaction count goes to one.
        assertEquals(1, post.getAsJsonObject("statistics").get("reactionCount").getAsLong());
    }

    @Test
    public void instagramGetsThePostsPictureSavedToTheGallery() throws Exception {
        JsonObject option = new JsonObject();
        option.addProperty("channelType", "InstagramNative");
        option.addProperty("displayName", "Instagram");
        com.google.gson.JsonArray options = new com.google.gson.JsonArray();
        options.add(option);
        server.store.community().add("otherSharingOptions", options);
        // The lathe post shows a picture the stand-in serves; the device has the Instagram app.
        server.store.get("posts", "postId", "p-1001").add("images", com.google.gson.JsonParser.parseString(
                "{\"Original\": {\"size\": \"Original\", \"url\": \"/images/bench-photo.png\", \"width\": 600, \"height\": 400, \"mimeType\": \"image/png\"}}"));
        // A package record with this name, installed in the package manager, makes the app see the
        // Instagram app as present.
        android.content.pm.PackageInfo instagram = new android.content.pm.PackageInfo();
        instagram.packageName = "com.instagram.android";
        instagram.applicationInfo = new android.content.pm.ApplicationInfo();
        instagram.applicationInfo.packageName = instagram.packageName;
        instagram.applicationInfo.enabled = true;
        shadowOf(AppStart.app().getPackageManager()).installPackage(instagram);
        Activity share = openShareScreen();
        View row = share.findViewById(R.id.share_other_options_instagram);
        assertTrue(row.isShown());
        row.performClick();
        // Runs the app until the dialog with the share-as-post choice is showing.
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.share_as_post) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_as_post).performClick();
        AppStart.runUntil(() -> shadowOf(AppStart.app()).peekNextStartedActivity() != null);

        Intent feed = shadowOf(AppStart.app()).getNextStartedActivity();
        // The started intent uses the add-to-feed action and carries a stream extra, the saved
        // picture.
        assertEquals("com.instagram.share.ADD_TO_FEED", feed.getAction());
        assertNotNull(feed.getParcelableExtra(Intent.EXTRA_STREAM));
        JsonObject link = server.store.table("shortLinks").get(server.store.table("shortLinks").size() - 1).getAsJsonObject();
        // A short link of type Instagram is recorded as well.
        assertEquals("Instagram", link.get("type").getAsString());
    }

    @Test
    public void aJapaneseTwitterCommentOverTheLimitIsCounted() {
        Activity share = openShareScreen();
        android.widget.EditText comment = share.findViewById(R.id.twitter_comment_text);
        StringBuilder text = new StringBuilder();
        // Nineteen copies of a sixteen-character sentence make 304 characters.
        for (int i = 0; i < 19; i++) {
            text.append("木工所に新しい旋盤が入りました。");
        }
        comment.setText(text);
        AppStart.idleFor(0);

        // The text is kept whole even though it is over the limit.
        assertEquals(text.toString(), comment.getText().toString());
        // The counter shows 608, twice the character count, so each of these characters counts as
        // two.
        assertTrue(AppStart.showsText(share.findViewById(R.id.twitter_char_progress_view), "608"));
    }

    /** Select-all in the channel picker keeps to one X account, as ticking the rows does. */
    @Test
    public void selectAllInTheChannelPickerTicksOneXAccount() {
        // A copy of the member's first channel under id 22 and another name, so the member has two
        // accounts of the same type.
        JsonObject second = server.store.user(2).getAsJsonArray("channels").get(0).getAsJsonObject().deepCopy();
        second.addProperty("userChannelId", 22);
        second.addProperty("displayName", "alexbuilds");
        server.store.user(2).getAsJsonArray("channels").add(second);
        Activity share = openShareScreen();
        // The add-channel item under the message opens the channel picker.
        View add = AppStart.shown(share, R.id.channel_image);
        while (!add.hasOnClickListeners()) add = (View) add.getParent();
        add.performClick();
        Activity picker = start.follow(null);
        assertEquals(ChannelsActivity.class, picker.getClass());
        LinearLayout rows = picker.findViewById(R.id.channels_list);
        // The picker fills its rows asynchronously; both channels must be listed before select-all
        // is tapped.
        AppStart.runUntil(() -> rows.getChildCount() == 2);

        // The first check box inside the container is the select-all box.
        CheckBox all = AppStart.find(picker.findViewById(R.id.container), CheckBox.class);
        all.performClick();
        // Select-all ticks one of the two same-type accounts, not both.
        assertEquals(1, ticked(rows));
        // A second tap unticks them all.
        all.performClick();
        assertEquals(0, ticked(rows));
    }

    private static int ticked(LinearLayout rows) {
        int ticked = 0;
        // Counts the checked channel boxes; the result is zero when there are no rows.
        for (int i = 0; i < rows.getChildCount(); i++) if (((CheckBox) rows.getChildAt(i).findViewById(R.id.channel_check)).isChecked()) ticked++;
        return ticked;
    }

    private Activity openShareScreen() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        RecyclerView list = home.findViewById(R.id.feed_list);
        // The same wait as in the reaction test: the feed must have loaded before the test scrolls
        // to the post.
        AppStart.runUntil(() -> list.getAdapter().getItemCount() > 3);
        View row = AppStart.rowOf(AppStart.scrollToText(list, "New lathe in the wood shop"));
        // The card's share check box opens the share screen.
        row.findViewById(R.id.discussion_view_share_check_box).performClick();
        Activity share = start.follow(null);
        // The share button may be missing or disabled at first; the screen is returned only once
        // the button is enabled.
        AppStart.runUntil(() -> share.findViewById(R.id.share_button) != null && share.findViewById(R.id.share_button).isEnabled());
        return share;
    }
}
