package com.garlevio.android.voicestorm.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.SwitchCompat;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Broadcasts (B1-B3) from the signed-in start: as the manager, the drawer's Broadcasts list, its
 * compose button, recipients by division, the message, the channels and send; the list and the
 * report; as a member of the division, the broadcast from Notifications, and its acknowledgement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class BroadcastTest extends ServerBacked {
    /** The toolbar action titled title (an action item or an action view showing it). */
    static View toolbarAction(Activity activity, String title) {
        return AppStart.findView(activity.findViewById(R.id.activity_appbar), v ->
                v instanceof ActionMenuItemView && title.contentEquals(((ActionMenuItemView) v).getItemData().getTitle()));
    }

    /** Taps the list row showing text (a ListView's item). */
    static void tapListItem(Activity activity, String text) {
        View row = AppStart.waitForText(activity, text);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppStart.idleFor(300);
    }

    /** Presses the button (android.R.id.button1...) of the dialog shown last. */
    static void pressDialogButton(int button) {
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

    /** Sends from the channels step: Send, then "send now" in the confirmation. */
    private void send(Activity compose) {
        toolbarAction(compose, compose.getString(R.string.broadcast_menu_send)).performClick();
        AppStart.idleFor(300);
        pressDialogButton(android.R.id.button1);
        AppStart.runUntil(() -> AppStart.pendingJobs() == 0 && server.store.table("broadcasts").size() > 0);
        AppStart.idleFor(300);
    }

    @Test
    public void managerSendsABroadcastToADivision() {
        HomeActivity home = start.launchSignedIn(server, "morgan@riverside.test", "Manage-2024");
        Activity compose = composeToWoodShop(home);
        write(compose, "Shop closed Friday", "The wood shop is closed for cleaning.");
        send(compose);

        assertEquals(1, server.store.table("broadcasts").size());
        JsonObject sent = server.store.table("broadcasts").get(0).getAsJsonObject();
        assertEquals("Shop closed Friday", sent.get("headline").getAsString());
        assertEquals("The wood shop is closed for cleaning.", sent.get("customMessage").getAsString());
        assertEquals(1, sent.getAsJsonArray("divisionIds").get(0).getAsInt());
        // The success message's OK goes back to Home.
        pressDialogButton(android.R.id.button1);
        assertSame(HomeActivity.class, start.follow(null).getClass());
    }

    @Test
    public void aBroadcastWithoutHeadlineIsNotSent() {
        HomeActivity home = start.launchSignedIn(server, "morgan@riverside.test", "Manage-2024");
        Activity compose = composeToWoodShop(home);
        write(compose, "", "No headline here.");

        EditText headline = compose.findViewById(R.id.headline);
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
        pressDialogButton(android.R.id.button1);
        home = (HomeActivity) start.follow(null);

        Activity list = start.openDrawerItem(home, R.string.profile_community_drawer_item_broadcasts);
        AppStart.findView(AppStart.rowOf(AppStart.waitForText(list, "Shop closed Friday")), View::hasOnClickListeners).performClick();
        Activity report = start.follow(null);
        assertSame(ManagerBroadcastReportActivity.class, report.getClass());
        AppStart.runUntil(() -> AppStart.pendingJobs() == 0);
        assertNotNull(AppStart.waitForText(report, "Shop closed Friday"));
        // The Wood shop has two members: the manager who sent it and Alex, who received it.
        AppStart.runUntil(() -> AppStart.findView(report.getWindow().getDecorView(), v -> v instanceof android.widget.TextView
                && ((android.widget.TextView) v).getText().toString().contains("recipients")) != null);
        StringBuilder shown = new StringBuilder();
        AppStart.findView(report.getWindow().getDecorView(), v -> {
            if (v instanceof android.widget.TextView) shown.append(((android.widget.TextView) v).getText()).append('|');
            return false;
        });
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
        start.closeAll();

        HomeActivity alex = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        AppStart.selectTab(alex, R.string.nav_tab_notifications);
        AppStart.rowOf(AppStart.waitForText(alex, "Safety briefing")).performClick();
        Activity detail = start.follow(null);
        assertSame(ViewBroadcastDetailActivity.class, detail.getClass());
        assertNotNull(AppStart.waitForText(detail, "Read the new lathe rules."));
        detail.findViewById(R.id.broadcast_cta).performClick();
        AppStart.idleFor(300);
        pressDialogButton(android.R.id.button1);
        JsonObject alexRow = null;
        for (com.google.gson.JsonElement row : server.store.table("broadcasts").get(0).getAsJsonObject().getAsJsonArray("_recipients")) {
            if (row.getAsJsonObject().get("userId").getAsLong() == 2) alexRow = row.getAsJsonObject();
        }
        JsonObject acknowledged = alexRow;
        AppStart.runUntil(() -> acknowledged.has("readConfirmationDate"));
        assertTrue(acknowledged.has("readConfirmationDate"));
    }
}
