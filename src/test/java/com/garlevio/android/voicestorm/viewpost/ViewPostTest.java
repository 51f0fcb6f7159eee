/*
 * Opens a post from the signed-in home feed, checks its title and web body, and toggles its
 * bookmark from the menu. After each toggle, the server's bookmarks table is checked. openPost
 * scrolls the feed to the title and taps that row. bookmarksOf counts matching rows, so a
 * duplicate bookmark would show as 2, not 1.
 */
package com.garlevio.android.voicestorm.viewpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.AppProcessRunner;
import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import app.ui.DataCache;

/** F8: a post opened from the home feed, its bookmark. */
@RunWith(AppProcessRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ViewPostTest extends ServerBacked {
    /** The signed-in start, then the post of the home feed titled title. */
    private Activity openPost(String title) {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        RecyclerView list = home.findViewById(R.id.feed_list);
        // The feed loads and scrolls asynchronously, so the test waits until the title can be
        // scrolled into view.
        AppStart.runUntil(() -> AppStart.scrollToText(list, title) != null);
        // The tap goes to the row's inner container, found from the title text through its
        // PostView ancestor.
        AppStart.ancestor(AppStart.scrollToText(list, title), PostView.class)
                .findViewById(R.id.post_inner_view_container).performClick();
        return start.follow(null);
    }

    /**
     * A row counts only when both its _userId and its postId match, so other members' bookmarks
     * and other posts are ignored.
     */
    private int bookmarksOf(long userId, String postId) {
        int count = 0;
        for (JsonElement e : server.store.table("bookmarks")) {
            JsonObject bookmark = e.getAsJsonObject();
            if (bookmark.get("_userId").getAsLong() == userId && postId.equals(bookmark.get("postId").getAsString())) count++;
        }
        return count;
    }

    @Test
    public void aPostOfTheFeedShowsItsTitleAndBodyAndIsBookmarked() {
        Activity post = openPost("New lathe in the wood shop");

        assertSame(ViewPostFullActivity.class, post.getClass());
        assertNotNull(AppStart.waitForText(post, "New lathe in the wood shop"));
        ViewGroup body = post.findViewById(R.id.post_web_content_container);
        // The body WebView is filled with loadData, whose data is Base64 text, so it is decoded
        // before searching.
        String html = new String(Base64.decode(shadowOf((WebView) body.getChildAt(0)).getLastLoadData().data, Base64.DEFAULT));
        assertTrue(html.contains("The new lathe is set up and ready for booking."));

        shadowOf(post).clickMenuItem(R.id.menu_bookmark_post);
        // The member has id 2 in the store. One menu tap must add exactly one bookmark row for
        // p-1001.
        AppStart.runUntil(() -> bookmarksOf(2, "p-1001") == 1);
        assertEquals(1, bookmarksOf(2, "p-1001"));
        // Waiting for DataCache to mark the post as bookmarked makes the second tap count as a
        // removal, not another add.
        AppStart.runUntil(() -> DataCache.getPost("p-1001").isBookmarkedByUser);
        // Once the app holds the post as bookmarked, the menu offers to remove the bookmark; doing so removes it on the server.
        shadowOf(post).clickMenuItem(R.id.menu_bookmark_post);
        AppStart.runUntil(() -> bookmarksOf(2, "p-1001") == 0);
        assertEquals(0, bookmarksOf(2, "p-1001"));
    }
}
