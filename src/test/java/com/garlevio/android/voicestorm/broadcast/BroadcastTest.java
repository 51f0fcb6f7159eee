package com.garlevio.android.voicestorm.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.profile.ProfileTest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Broadcasts (B1-B3) from the signed-in start: as the manager, the drawer's Broadcasts list, its
 * compose button, recipients by division, the message, the channels and send; the list and the
 * report; as a member of the division, the broadcast from Notifications, and its acknowledgement;
 * an urgent one pops up at the member's next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class BroadcastTest extends ServerBacked {
    /** The toolbar action titled title (an action item or an action view showing it). */
    static View toolbarAction(Activity activity, String title) {
        // Searches only the app bar's subtree for an ActionMenuItemView whose menu item title
        // equals title; contentEquals compares the item's CharSequence title with the String.
        return AppStart.findView(activity.findViewById(R.id.activity_appbar), v ->
                v instanceof ActionMenuItemView && title.contentEquals(((ActionMenuItemView) v).getItemData().getTitle()));
    }

    /** Taps the list row showing text (a ListView's item). */
    static void tapListItem(Activity activity, String text) {
        // Climbs from the view showing the text until its parent is a ListView, so that view is
        // the row itself; performItemClick then needs that row's adapter position and item id.
        View row = AppStart.waitForText(activity, text);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppStart.idleFor(300);
    }

    /** Presses the button (android.R.id.button1...) of the dialog shown last. */
    static void pressDialogButton(int button) {
        // ShadowDialog tracks the most recently shown dialog; android.R.id.button1 is its positive
        // button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        dialog.getWindow().getDecorView().findViewById(button).performClick();
        AppStart.idleFor(300);
    }

    /**
     * From Home: drawer, Broadcasts, the compose button; recipients are all members of the Wood
     * shop division. Returns the compose screen showing the message editor.
     */
    private Activity composeToWoodShop(HomeActivity home) {
        // The Broadcasts list must be the manager's list activity, whose floating button starts
        // the compose screen.
        Activity list = start.openDrawerItem(home, R.string.profile_community_drawer_item_broadcasts);
        assertSame(ManagerBroadcastActivity.class, list.getClass());
        AppStart.find(list.getWindow().getDecorView(), FloatingActionButton.class).performClick();
        Activity compose = start.follow(null);
        assertSame(BroadcastComposeActivity.class, compose.getClass());
        tapListItem(compose, compose.getString(R.string.broadcast_select_divisions_groups_members));
        View division = AppStart.waitForText(compose, "Wood shop");
        while (!division.isClickable()) division = (View) division.getParent();
        division.performClick();
        AppStart.idleFor(200);
        toolbarAction(compose, compose.getString(R.string.broadcast_compose_next)).performClick();
        AppStart.idleFor(300);
        // Choosing all members of the division is the last recipient step; the headline field then
        // proves the message editor is showing.
        AppStart.waitForText(compose, compose.getString(R.string.broadcast_select_all_members)).performClick();
        AppStart.idleFor(300);
        assertNotNull(compose.findViewById(R.id.headline));
        return compose;
    }

    private static void write(Activity compose, String headline, String message) {
        ((EditText) compose.findViewById(R.id.headline)).setText(headline);
        ((EditText) compose.findViewById(R.id.message)).setText(message);
        toolbarAction(compose, compose.getString(R.string.broadcast_compose_next)).performClick();
        AppStart.idleFor(300);
    }

    /** Picks Urgent in the priority dialog and confirms its warning. */
    private static void chooseUrgent(Activity compose) {
        compose.findViewById(R.id.broadcast_priority_icon).performClick();
        AppStart.idleFor(300);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).clickFirstItemContainingText("Urgent");
        pressDialogButton(android.R.id.button1);
        pressDialogButton(android.R.id.button1);
        assertEquals("Urgent", ((TextView) compose.findViewById(R.id.priority)).getText().toString());
    }

    /** Attaches a picture from the gallery (another app, which hands back a content URI). */
    private static void attachImage(Activity compose) throws Exception {
        // Writes a real 200 by 120 PNG into the app's external pictures directory, so the app's
        // FileProvider can serve it and the app can read it back as an image.
        File pic = new File(compose.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "shop.png");
        pic.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        try (FileOutputStream out = new FileOutputStream(pic)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ViewGroup attachments = compose.findViewById(R.id.attachment_container);
        // Counts the attachments already shown, so the wait at the end detects the new one.
        int shown = attachments.getChildCount();
        compose.findViewById(R.id.attach_image).performClick();
        AppStart.idleFor(100);
        // The attach button starts a picker for result; the test takes that request and answers it
        // with a content URI from the app's FileProvider. It also consumes the same start from the
        // application's queue of started activities.
        ShadowActivity.IntentForResult pick = shadowOf(compose).getNextStartedActivityForResult();
        shadowOf(AppStart.app()).getNextStartedActivity();
        shadowOf(compose).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(compose, "com.intel.sharehub.fileprovider", pic)));
        // Waits until the container has gained a child and is visible.
        AppStart.runUntil(() -> attachments.getChildCount() > shown && attachments.isShown());
    }

    /** In the broadcast's detail, Acknowledge and its confirmation; the server keeps it for Alex. */
    private void acknowledge(Activity detail) {
        // broadcast_cta is the acknowledge button, and a confirmation dialog follows it.
        detail.findViewById(R.id.broadcast_cta).performClick();
        AppStart.idleFor(300);
        pressDialogButton(android.R.id.button1);
        JsonObject alexRow = null;
        // Scans the recipients of the first broadcast for user id 2, the member acknowledging
        // here; if no row matched, alexRow stays null and the has call below would throw.
        for (com.google.gson.JsonElement row : server.store.table("broadcasts").get(0).getAsJsonObject().getAsJsonArray("_recipients")) {
            if (row.getAsJsonObject().get("userId").getAsLong() == 2) alexRow = row.getAsJsonObject();
        }
        // An effectively final copy, so the lambda below can capture it.
        JsonObject acknowledged = alexRow;
        AppStart.runUntil(() -> acknowledged.has("readConfirmationDate"));
        assertTrue(acknowledged.has("readConfirmationDate"));
    }

    /** Sends from the channels step: Send, then "send now" in the confirmation. */
    private void send(Activity compose) {
        toolbarAction(compose, compose.getString(R.string.broadcast_menu_send)).performClick();
        AppStart.idleFor(300);
        pressDialogButton(android.R.id.button1);
        // The send runs as background work, so this waits until no jobs are pending and the server
        // holds a row, then waits for the success dialog.
        AppStart.runUntil(() -> AppStart.pendingJobs() == 0 && server.store.table("broadcasts").size() > 0);
        AppStart.runUntil(() -> AppStart.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                compose.getString(R.string.broadcast_compose_send_success)) != null);
    }

    /**
     * With a picture attached and removed again (the remove button shows only with an attachment),
     * then a post from the post picker and a picture attached, at priority Urgent.
     */
    @Test
    @Config(shadows = ProfileTest.FdImageDecoder.class)
    public void managerSendsABroadcastToADivision() throws Exception {
        HomeActivity home = start.launchSignedIn(server, "morgan@riverside.test", "Manage-2024");
        Activity compose = composeToWoodShop(home);
        // The remove button is in the attachment container from the start but is hidden without an
        // attachment; it is checked hidden both before a picture is attached and after that
        // picture is removed again.
        View remove = AppStart.find(compose.findViewById(R.id.attachment_container), ImageButton.class);
        assertFalse(remove.isShown());
        attachImage(compose);
        remove.performClick();
        AppStart.idleFor(300);
        assertFalse(remove.isShown());
        compose.findViewById(R.id.attach_post).performClick();
        AppStart.idleFor(300);
        ((EditText) compose.findViewById(R.id.search_posts)).setText("lathe");
        // rowOf finds the clickable row around the matching post's title in the picker's search
        // results.
        AppStart.rowOf(AppStart.waitForText(compose, "New lathe in the wood shop")).performClick();
        AppStart.runUntil(() -> AppStart.findText(compose.findViewById(R.id.attachment_container), "New lathe in the wood shop") != null);
        // A picture is attached again after the removal, so the sent broadcast carries both a post
        // and an image.
        attachImage(compose);
        chooseUrgent(compose);
        write(compose, "Shop closed Friday", "The wood shop is closed for cleaning.");
        send(compose);

        assertEquals(1, server.store.table("broadcasts").size());
        JsonObject sent = server.store.table("broadcasts").get(0).getAsJsonObject();
        assertEquals("Shop closed Friday", sent.get("headline").getAsString());
        assertEquals("The wood shop is closed for cleaning.", sent.get("customMessage").getAsString());
        // Division id 1 is the seeded Wood shop division chosen in composeToWoodShop.
        assertEquals(1, sent.getAsJsonArray("divisionIds").get(0).getAsInt());
        assertEquals("p-1001", sent.get("postId").getAsString());
        assertEquals("Urgent", sent.get("priority").getAsString());
        // The image is stored apart from the broadcast, and the broadcast refers to it by
        // imageIdentifier, which is looked up here.
        assertNotNull(server.store.find("broadcastImages", "imageIdentifier", sent.get("imageIdentifier").getAsString()));
        // The success message's OK goes back to Home.
        pressDialogButton(android.R.id.button1);
        assertSame(HomeActivity.class, start.follow(null).getClass());
    }

    @Test
    public void aBroadcastWithoutHeadlineIsNotSent() {
        HomeActivity home = start.launchSignedIn(server, "morgan@riverside.test", "Manage-2024");
        Activity compose = composeToWoodShop(home);
        // The headline is left empty; write still presses Next, and the editor must stay on
        // screen.
        write(compose, "", "No headline here.");

        EditText headline = compose.findViewById(R.id.headline);
        // String.valueOf turns a missing error into the text "null", so a mismatch fails as an
        // unequal string instead of a NullPointerException.
        assertEquals(compose.getString(R.string.broadcast_compose_headline_empty_error), String.valueOf(headline.getError()));
        assertTrue(headline.isShown());
        assertEquals(0, server.store.table("broadcasts").size());
    }

    @Test
    public void theListShowsASentBroadcastAndItsReport() {
        HomeActivity home = start.launchSignedIn(server, "morgan@riverside.test", "Manage-2024");
        Activity compose = composeToWoodShop(home);
        write(compose, "Shop closed Friday", "The wood shop is closed for cleaning.");
        send(compose);
        // The success dialog's OK returns to Home, and follow returns that new HomeActivity.
        pressDialogButton(android.R.id.button1);
        home = (HomeActivity) start.follow(null);

        Activity list = start.openDrawerItem(home, R.string.profile_community_drawer_item_broadcasts);
        // The row's title is not clickable itself, so the first view in its row that has a click
        // listener is tapped.
        AppStart.findView(AppStart.rowOf(AppStart.waitForText(list, "Shop closed Friday")), View::hasOnClickListeners).performClick();
        Activity report = start.follow(null);
        assertSame(ManagerBroadcastReportActivity.class, report.getClass());
        AppStart.runUntil(() -> AppStart.pendingJobs() == 0);
        assertNotNull(AppStart.waitForText(report, "Shop closed Friday"));
        // The Wood shop has two members: the manager who sent it and Alex, who received it.
        AppStart.runUntil(() -> AppStart.findView(report.getWindow().getDecorView(), v -> v instanceof android.widget.TextView
                && ((android.widget.TextView) v).getText().toString().contains("recipients")) != null);
        // Collects every TextView's text joined by '|' so that a failure message shows everything
        // the report displayed.
        StringBuilder shown = new StringBuilder();
        // The predicate always returns false, so findView walks the whole tree and is used here
        // only to visit every view.
        AppStart.findView(report.getWindow().getDecorView(), v -> {
            if (v instanceof android.widget.TextView) shown.append(((android.widget.TextView) v).getText()).append('|');
            return false;
        });
        // The report counts 1 recipient for the division, not counting the manager who sent it.
        assertTrue(shown.toString(), shown.toString().contains("1 recipients"));
    }

    @Test
    public void aMemberOpensTheBroadcastFromNotificationsAndAcknowledgesIt() {
        HomeActivity home = start.launchSignedIn(server, "morgan@riverside.test", "Manage-2024");
        Activity compose = composeToWoodShop(home);
        // The switch asks the recipients to acknowledge.
        AppStart.find(compose.findViewById(R.id.container), SwitchCompat.class).performClick();
        write(compose, "Safety briefing", "Read the new lathe rules.");
        send(compose);
        pressDialogButton(android.R.id.button1);
        start.follow(null);
        // The manager's screens are closed before the member signs in within the same app process.
        start.closeAll();

        HomeActivity alex = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        // The broadcast is reached through the Notifications tab, where its headline appears as a
        // row.
        AppStart.selectTab(alex, R.string.nav_tab_notifications);
        AppStart.rowOf(AppStart.waitForText(alex, "Safety briefing")).performClick();
        Activity detail = start.follow(null);
        assertSame(ViewBroadcastDetailActivity.class, detail.getClass());
        assertNotNull(AppStart.waitForText(detail, "Read the new lathe rules."));
        acknowledge(detail);
    }

    /** Alex's next start shows an unread urgent broadcast over Home; its Acknowledge leads to the acknowledgement. */
    @Test
    public void anUrgentBroadcastPopsUpAtTheMembersNextStart() {
        HomeActivity home = start.launchSignedIn(server, "morgan@riverside.test", "Manage-2024");
        Activity compose = composeToWoodShop(home);
        AppStart.find(compose.findViewById(R.id.container), SwitchCompat.class).performClick();
        chooseUrgent(compose);
        write(compose, "Lathe out of order", "Do not use the big lathe today.");
        send(compose);
        pressDialogButton(android.R.id.button1);
        start.follow(null);
        start.closeAll();

        // Here the member is signed in before the app starts, and launch then performs the start
        // during which the popup is expected.
        AppStart.configure(server, null);
        AppStart.signIn("alex@riverside.test", "Maker-2024");
        start.launch();
        // The popup opens once the summary's answer is in, which may come after the start has settled.
        AppStart.waitFor(() -> start.reached.get(start.reached.size() - 1) instanceof BroadcastPopupActivity
                || shadowOf(AppStart.app()).peekNextStartedActivity() != null);
        // The wait above ends once the popup is the last activity reached or an activity is
        // waiting to start; follow(null) then returns it.
        Activity popup = start.follow(null);
        assertSame(BroadcastPopupActivity.class, popup.getClass());
        // The popup's content is a dialog over the activity, so this waits for the latest dialog
        // to show the message.
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppStart.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Do not use the big lathe today.") != null);
        View shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView action = shown.findViewById(R.id.call_to_action);
        // The urgent popup's button uses its own acknowledge label; pressing it leads to the
        // detail screen, where acknowledging proceeds as from Notifications.
        assertEquals(popup.getString(R.string.broadcast_cta_urgent_popup_acknowledge), action.getText().toString());
        action.performClick();
        Activity detail = start.follow(null);
        assertSame(ViewBroadcastDetailActivity.class, detail.getClass());
        acknowledge(detail);
    }
}
