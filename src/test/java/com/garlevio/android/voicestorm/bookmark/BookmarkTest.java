package com.garlevio.android.voicestorm.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.AppProcessRunner;
import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.google.gson.JsonObject;
import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** F11: the saved items (bookmarks) from the drawer, and removing one. */
@RunWith(AppProcessRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class BookmarkTest extends ServerBacked {
    /**
     * Builds a bookmark row the way the server stores it; nextId gives the next free bookmarkId in
     * the table, so two calls get different ids.
     */
    private void bookmark(long userId, String postId) {
        JsonObject bookmark = new JsonObject();
        bookmark.addProperty("bookmarkId", server.store.nextId("bookmarks", "bookmarkId"));
        bookmark.addProperty("_userId", userId);
        bookmark.addProperty("postId", postId);
        bookmark.addProperty("bookmarkDate", "2024-05-08T10:00:00Z");
        server.store.table("bookmarks").add(bookmark);
    }

    @Test
    public void savedItemsListTheMembersBookmarksAndASwipeRemovesOne() {
        // User 2 is the member who signs in, and user 1's bookmark belongs to someone else, so the
        // table starts with 2 rows but the list should show 1.
        bookmark(2, "p-1002");
        bookmark(1, "p-1001");
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");

        Activity saved = start.openDrawerItem(home, R.string.profile_community_drawer_item_saved_items);

        assertSame(BookmarkActivity.class, saved.getClass());
        assertNotNull(AppStart.waitForText(saved, "Alex's walnut bowl"));
        BookmarkFragment fragment = (BookmarkFragment) ((BookmarkActivity) saved).getSupportFragmentManager()
                .findFragmentByTag(BookmarkFragment.class.getName());
        RecyclerView list = AppStart.find(fragment.getView(), RecyclerView.class);
        // Another member's bookmark is not listed.
        assertEquals(1, list.getAdapter().getItemCount());

        // The fragment's swipe handler is called directly with the first row's view holder and the
        // LEFT direction, instead of performing a touch gesture.
        fragment.onItemSwipe(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT, 0);
        // Deletion reaches the server asynchronously; the table drops from 2 rows to 1, leaving
        // only the other member's bookmark.
        AppStart.runUntil(() -> server.store.table("bookmarks").size() == 1);

        assertEquals(1, server.store.table("bookmarks").size());
        // The adapter updates only after the server has answered, so this waits for it to be empty
        // before checking that the empty layout is visible.
        AppStart.runUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, saved.findViewById(R.id.empty_layout).getVisibility());
    }
}
