/*
 * Checks that a drawer entry linking to a category page on the community's own server opens the
 * feed list screen for that category. The test adds a menu link to the server's stored community
 * before signing in. It then taps the entry, follows the activity that starts, and waits for the
 * category's post to appear in the list.
 */
package com.garlevio.android.voicestorm.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.AppProcessRunner;
import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.google.gson.JsonObject;
import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** F3: the feed list screen, reached from a community link to a category. */
@RunWith(AppProcessRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class FeedListTest extends ServerBacked {
    @Test
    public void aCategoryLinkOfTheDrawerOpensTheFeedListOfThatCategory() {
        JsonObject link = new JsonObject();
        link.addProperty("id", 3);
        link.addProperty("name", "Projects board");
        link.addProperty("sortOrder", 3);
        // A link to the community's own site (the server the app talks to).
        link.addProperty("url", "http://" + server.host() + "/category/20");
        // The link is added before the member signs in, so the community data the app receives at
        // launch already holds this menu entry.
        server.store.community().getAsJsonObject("links").getAsJsonArray("menu").add(link);
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");

        AppStart.openDrawerItem(home, "Projects board");
        Activity reached = start.follow(null);

        assertSame(FeedListActivity.class, reached.getClass());
        RecyclerView list = reached.findViewById(R.id.feed_list);
        // The list fills from the server in the background, so the app runs until the post's title
        // can be found in it.
        AppStart.runUntil(() -> AppStart.scrollToText(list, "Alex's walnut bowl") != null);
        assertNotNull(AppStart.scrollToText(list, "Alex's walnut bowl"));
        // The post listed is the server's post of that category.
        assertEquals(20, server.store.get("posts", "title", "Alex's walnut bowl")
                .getAsJsonArray("_categoryIds").get(0).getAsInt());
    }
}
