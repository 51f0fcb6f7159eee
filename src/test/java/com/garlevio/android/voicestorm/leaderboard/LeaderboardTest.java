/*
 * Checks the leaderboard screens reached from the drawer. The first test covers the ranking order,
 * which comes from share records stored on the server, along with each row's rank label, the board
 * name in the toolbar and the member's own rank. The second covers a refresh after the only board
 * has been removed. The ranking test accepts either path the app takes: straight to a board's
 * ranking, or through the list of boards, where it taps the board. Order is read from each row's
 * vertical position on screen, which top reads only after waiting for the row's text.
 */
package com.garlevio.android.voicestorm.leaderboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.google.gson.JsonObject;
import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Leaderboards (P9) from the signed-in start: the drawer's Leaderboards, a board, its ranking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class LeaderboardTest extends ServerBacked {
    /**
     * Appends a share record to the server's shares table. The ranking test calls this before
     * launch, so the points are in place when the app first asks for them.
     */
    private void share(long userId, String postId) {
        JsonObject share = new JsonObject();
        share.addProperty("userId", userId);
        share.addProperty("postId", postId);
        server.store.table("shares").add(share);
    }

    /** The vertical position of the ranking row that shows text. */
    private static int top(Activity activity, String text) {
        View view = AppStart.waitForText(activity, text);
        // When the text is missing, the view tree is dumped to show what the screen holds, and
        // then the assertion fails with the sought text as its message.
        if (view == null) AppStart.dump(activity.getWindow().getDecorView(), "");
        assertNotNull(text, view);
        int[] at = new int[2];
        // Index 1 of the location is the y coordinate in screen pixels, so a smaller value means a
        // higher row, for example rank 1 above rank 2.
        AppStart.rowOf(view).getLocationOnScreen(at);
        return at[1];
    }

    @Test
    public void leaderboardShowsMembersInOrderOfPoints() {
        // Points come from shares (10 a post): Sam 20, Alex 10, Morgan none.
        share(3, "p-1001");
        share(3, "p-1002");
        share(2, "p-1001");
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        Activity list = start.openDrawerItem(home, R.string.profile_community_drawer_item_leaderboards);
        // The drawer may open the ranking directly. Otherwise it must open the board list, where
        // the board is tapped.
        if (!(list instanceof LeaderBoardRankActivity)) {
            assertSame(LeaderBoardListActivity.class, list.getClass());
            View board = AppStart.waitForText(list, "Top sharers");
            if (board == null) AppStart.dump(list.getWindow().getDecorView(), "");
            while (!board.hasOnClickListeners()) board = (View) board.getParent();
            // The loop above climbs from the title's view to the nearest ancestor that has a click
            // listener, since that ancestor is what opens the board.
            board.performClick();
            list = start.follow(null);
        }
        Activity ranking = list;
        assertSame(LeaderBoardRankActivity.class, ranking.getClass());

        int sam = top(ranking, "Sam Ortiz");
        int alex = top(ranking, "Alex Kim");
        int morgan = top(ranking, "Morgan Reyes");
        // Strictly increasing tops mean the rows run 20, 10 and 0 points from top to bottom.
        assertTrue(sam < alex && alex < morgan);
        // Each row shows its member's rank; the toolbar names the board.
        assertNotNull(AppStart.findText(AppStart.rowOf(AppStart.waitForText(ranking, "Sam Ortiz")), "#1"));
        assertNotNull(AppStart.findText(AppStart.rowOf(AppStart.waitForText(ranking, "Alex Kim")), "#2"));
        assertNotNull(AppStart.findText(AppStart.rowOf(AppStart.waitForText(ranking, "Morgan Reyes")), "#3"));
        assertNotNull(AppStart.findText(ranking.findViewById(R.id.toolbar_spinner), "Top sharers"));
        // The header names the member's own rank.
        assertNotNull(AppStart.waitForText(ranking, ranking.getString(R.string.leaderboard_current_user_title, 2L)));
    }

    @Test
    public void aRefreshThatFindsNoLeaderboardSaysSoAndStopsLoading() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        Activity list = start.openDrawerItem(home, R.string.profile_community_drawer_item_leaderboards);
        assertSame(LeaderBoardListActivity.class, list.getClass());
        assertNotNull(AppStart.waitForText(list, "Top sharers"));

        // The community's one leaderboard is taken down, so Alex belongs to none; he pulls the
        // list down to refresh it (the swipe layout shows its spinner and calls the fragment).
        server.store.table("leaderboards").remove(server.store.get("leaderboards", "leaderboardId", "501"));
        // The board is removed after the list has loaded, so only a refresh can reveal the change.
        SwipeRefreshLayout swipe = list.findViewById(R.id.fragment_progress_swipe_layout);
        // Setting refreshing by hand and then calling onRefresh directly reproduces the pull
        // gesture's effect without simulating touch.
        swipe.setRefreshing(true);
        ((LeaderBoardListFragment) ((FragmentActivity) list).getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();

        assertNotNull(AppStart.waitForText(list, list.getString(R.string.leaderboard_empty)));
        // The spinner must be off once the empty result arrives, so the screen does not stay in
        // its loading state.
        assertFalse(swipe.isRefreshing());
    }
}
