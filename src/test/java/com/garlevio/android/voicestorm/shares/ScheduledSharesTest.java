/*
 * Robolectric scenarios that sign a member in against a local fake server, open the
 * scheduled-shares screen from the drawer and act on a listed share through its sheet. Every
 * scenario launches signed in, opens the drawer item and then polls with AppStart.runUntil until
 * the list's adapter reports the expected count, because loading runs asynchronously. The outcome
 * is checked in two places: the RecyclerView's adapter and the server's in-memory store tables,
 * which the actions change. Some scenarios alter the store before launch, or stop the server, to
 * reach other cases.
 */
package com.garlevio.android.voicestorm.shares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.garlevio.android.voicestorm.activity.AppProcessRunner;
import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.google.gson.JsonObject;
import com.intel.sharehub.R;

import java.time.Instant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** C4: the member's scheduled shares from the drawer; a share is deleted from its sheet. */
@RunWith(AppProcessRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ScheduledSharesTest extends ServerBacked {
    @Test
    public void aScheduledShareIsListedAndDeleted() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        Activity shares = start.openDrawerItem(home, R.string.profile_community_drawer_item_scheduled_shares);
        assertSame(SharesViewActivity.class, shares.getClass());
        RecyclerView list = shares.findViewById(R.id.scheduled_post_recycler);
        // The adapter is null until the screen binds its list, so the null check must come first
        // or the poll would throw. The seeded data is expected to yield exactly one row.
        AppStart.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertNotNull(AppStart.findText(list, "New lathe in the wood shop"));

        // Child 0 is the only laid-out row. Its edit control opens the share's bottom sheet.
        list.getChildAt(0).findViewById(R.id.shares_overview_item_schedule_edit).performClick();
        // The pause lets the sheet be shown before getLatestDialog reads it; reading earlier could
        // return no dialog or an older one.
        AppStart.idleFor(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The delete entry is found by its resource text inside the sheet's own window, not the
        // activity's.
        AppStart.findText(sheet.getWindow().getDecorView(), shares.getString(R.string.shares_scheduled_delete)).performClick();
        AppStart.runUntil(() -> list.getAdapter().getItemCount() == 0);

        // Both sides are checked: the store row is gone and the list is empty.
        assertEquals(0, server.store.table("scheduledShares").size());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aScheduledShareIsMovedToALaterTime() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        Activity shares = start.openDrawerItem(home, R.string.profile_community_drawer_item_scheduled_shares);
        RecyclerView list = shares.findViewById(R.id.scheduled_post_recycler);
        AppStart.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        list.getChildAt(0).findViewById(R.id.shares_overview_item_schedule_edit).performClick();
        AppStart.idleFor(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        AppStart.findText(sheet.getWindow().getDecorView(), shares.getString(R.string.shares_scheduled_edit)).performClick();
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker time = options.findViewById(R.id.scheduled_options_time_picker);
        // Moves the picker two hours later, so the seeded 09:00 becomes 11:00, as asserted below.
        time.setCurrentHour(time.getCurrentHour() + 2);
        // The positive button saves the new time and sends it to the server.
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        JsonObject scheduled = server.store.table("scheduledShares").get(0).getAsJsonObject();
        // Polls the store's nextShareDate until it no longer equals the seeded value, which
        // signals that the update has arrived.
        AppStart.runUntil(() -> !"2030-05-04T09:00:00Z".equals(scheduled.get("nextShareDate").getAsString()));
        // Comparing as Instant means differences in text form of the same moment do not fail the
        // check.
        assertEquals(Instant.parse("2030-05-04T11:00:00Z"), Instant.parse(scheduled.get("nextShareDate").getAsString()));
        // Waits for both the adapter count and a laid-out child, so findText has a row to search.
        AppStart.runUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertNotNull(AppStart.findText(list, "New lathe in the wood shop"));
    }

    @Test
    public void aScheduledShareGoesOutNowFromItsSheet() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        Activity shares = start.openDrawerItem(home, R.string.profile_community_drawer_item_scheduled_shares);
        RecyclerView list = shares.findViewById(R.id.scheduled_post_recycler);
        AppStart.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The share count is taken before acting, so the new share is expected at index made.
        int made = server.store.table("shares").size();

        list.getChildAt(0).findViewById(R.id.shares_overview_item_schedule_edit).performClick();
        AppStart.idleFor(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Choosing share-now should create a share and drop the scheduled entry from the list.
        AppStart.findText(sheet.getWindow().getDecorView(), shares.getString(R.string.schedule_share_now)).performClick();
        AppStart.runUntil(() -> list.getAdapter().getItemCount() == 0);

        assertEquals(made + 1, server.store.table("shares").size());
        JsonObject shared = server.store.table("shares").get(made).getAsJsonObject();
        // The new share must carry the scheduled share's post, its id (1) and its channel (21).
        assertEquals("p-1001", shared.get("postId").getAsString());
        assertEquals(1, shared.get("scheduledShareId").getAsLong());
        assertEquals(21, shared.getAsJsonArray("channels").get(0).getAsJsonObject().get("userChannelId").getAsLong());
    }

    /** The list fails to load: an error is shown and the list stops loading. */
    @Test
    public void aFailedLoadStopsTheSpinner() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        // The server is gone by the time the list of the member's scheduled shares is asked for.
        server.stop();
        Activity shares = start.openDrawerItem(home, R.string.profile_community_drawer_item_scheduled_shares);
        // The failed request is expected to show an error dialog. The poll waits for it to be
        // showing.
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Runs the tasks still pending, so the spinner's hide step has run before the check.
        AppStart.idleFor(0);

        assertFalse(shares.findViewById(R.id.fragment_progress_progress_bar).isShown());
    }

    /** Two shares of one post at one time, with another post's share between them: one row for the post. */
    @Test
    public void sharesOfOnePostAtOneTimeAreOneRow() {
        // The seed holds one scheduled share; it is copied twice below. Worked case: rows with ids
        // 1 (p-1001), 2 (p-1002) and 3 (p-1001, same time) are stored in that order. Rows 1 and 3
        // should merge into one row, and row 2 stays separate, giving 2.
        JsonObject first = server.store.table("scheduledShares").get(0).getAsJsonObject();
        JsonObject other = first.deepCopy();
        other.addProperty("id", 2);
        other.addProperty("postId", "p-1002");
        server.store.table("scheduledShares").add(other);
        JsonObject second = first.deepCopy();
        second.addProperty("id", 3);
        server.store.table("scheduledShares").add(second);
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        Activity shares = start.openDrawerItem(home, R.string.profile_community_drawer_item_scheduled_shares);
        RecyclerView list = shares.findViewById(R.id.scheduled_post_recycler);
        AppStart.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Waits until no background jobs are pending, so the grouping has finished before the
        // count is read.
        AppStart.runUntil(() -> AppStart.pendingJobs() == 0);

        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** The screen keeps its title when the device turns. */
    @Test
    public void theTitleStaysWhenTheDeviceTurns() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        Activity shares = start.openDrawerItem(home, R.string.profile_community_drawer_item_scheduled_shares);

        // recreate replaces the activity instance, so the old reference is not used after this
        // point.
        shares.recreate();
        AppStart.idleFor(100);
        Activity turned = null;
        // Finds the new instance among resumed activities. If several match, the last one wins; if
        // none match, turned stays null.
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) if (a instanceof SharesViewActivity) turned = a;
        Toolbar bar = AppStart.find(turned.getWindow().getDecorView(), Toolbar.class);
        // String.valueOf turns the toolbar's CharSequence title into text that can be compared.
        assertEquals(turned.getString(R.string.title_activity_shares_scheduled), String.valueOf(bar.getTitle()));
    }
}
