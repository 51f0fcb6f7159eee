/*
 * Adjusts the seeded posts so the member who signs in owns two published posts, then opens
 * Approved posts from the drawer. It checks that both of the member's posts are listed and that
 * another member's post is not. The tall screen qualifier keeps both rows laid out at once, so
 * findText can see the second without scrolling.
 */
package com.garlevio.android.voicestorm.approved;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.google.gson.JsonObject;
import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The member's approved posts (P11) from the signed-in start: the drawer's Approved posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ApprovedPostTest extends ServerBacked {
    @Test
    public void listsTheMembersApprovedPosts() {
        // Alex's post (seed p-1002) is published; the others are Morgan's.
        JsonObject bowl = server.store.get("posts", "postId", "p-1002");
        // Guards the seed: creator id 2 is the member who signs in below.
        assertEquals(2, bowl.get("_creatorId").getAsLong());
        // A second published post of Alex's: both rows show at once.
        JsonObject openDay = server.store.get("posts", "postId", "p-3001");
        // The creator is reassigned before launch, so the first fetch of approved posts already
        // includes this post.
        openDay.addProperty("_creatorId", 2);
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        Activity approved = start.openDrawerItem(home, R.string.profile_community_drawer_item_approved_posts);
        assertSame(ApprovedPostActivity.class, approved.getClass());

        // If the title never shows, the view tree is dumped for diagnosis before the next
        // assertion fails.
        if (AppStart.waitForText(approved, "Alex's walnut bowl") == null) AppStart.dump(approved.getWindow().getDecorView(), "");
        assertNotNull(AppStart.waitForText(approved, "Alex's walnut bowl"));
        assertNotNull(AppStart.findText(approved.getWindow().getDecorView(), "Open day on Saturday"));
        // A post created by another member must not appear in the list.
        assertNull(AppStart.findText(approved.getWindow().getDecorView(), "New lathe in the wood shop"));
    }
}
