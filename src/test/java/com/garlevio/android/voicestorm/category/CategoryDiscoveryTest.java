/*
 * Robolectric tests of category discovery, with enableCategoryDiscovery on for each test. One
 * opens discovery through "view all" on the home feed and subscribes to Open house, category 30.
 * It then waits for that category's row to lose its subscribe button. The other taps the Projects
 * tab in the feed's row of categories. It checks that the feed shows that category's posts and
 * still does after a pause.
 */
package com.garlevio.android.voicestorm.category;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.AppProcessRunner;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.dscore.ui.components.Tab;
import com.google.gson.JsonPrimitive;
import com.intel.sharehub.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** F6: category discovery, from "view all" on the home feed's row of categories. */
@RunWith(AppProcessRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class CategoryDiscoveryTest extends ServerBacked {
    @Before
    public void setUp() throws Exception {
        // Set before each test, so discovery and the row of categories are available in both
        // tests.
        server.store.community().getAsJsonObject("settings").addProperty("enableCategoryDiscovery", true);
    }

    @Test
    public void viewAllListsTheCategoriesWhereTheMemberSubscribes() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        RecyclerView list = home.findViewById(R.id.feed_list);
        // The "view all" link lives inside the feed list and exists only once that row is bound,
        // hence the wait.
        AppStart.runUntil(() -> list.findViewById(R.id.view_all_text) != null);
        list.findViewById(R.id.view_all_text).performClick();

        Activity discovery = start.follow(null);
        assertSame(CategoryDiscoveryActivity.class, discovery.getClass());
        // The member's categories, then the others as cards to subscribe to.
        AppStart.waitForText(discovery, "Projects");
        View openHouse = AppStart.waitForText(discovery, "Open house");
        // rowOf gives the row holding the found text, so the subscribe button clicked is Open
        // house's own.
        AppStart.rowOf(openHouse).findViewById(R.id.category_card_subscribe).performClick();
        // The subscription shows in the server store as id 2 among category 30's subscribers.
        AppStart.runUntil(() -> server.store.get("categories", "id", "30")
                .getAsJsonArray("_subscribers").contains(new JsonPrimitive(2)));
        assertTrue(server.store.get("categories", "id", "30").getAsJsonArray("_subscribers").contains(new JsonPrimitive(2)));
        // The category moves up among the member's own (no subscribe button there).
        AppStart.runUntil(() -> AppStart.rowOf(AppStart.findText(discovery.getWindow().getDecorView(), "Open house"))
                .findViewById(R.id.category_card_subscribe) == null);
        assertNull(AppStart.rowOf(AppStart.findText(discovery.getWindow().getDecorView(), "Open house"))
                .findViewById(R.id.category_card_subscribe));
    }

    @Test
    public void aTabOfTheRowShowsItsCategorysPostsAndStaysPicked() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        RecyclerView list = home.findViewById(R.id.feed_list);
        AppStart.runUntil(() -> AppStart.scrollToText(list, "New lathe in the wood shop") != null);

        // The click goes to the Tab that encloses the text, since the tab and not its label
        // handles it.
        AppStart.ancestor(AppStart.findText(list, "Projects"), Tab.class).performClick();
        AppStart.runUntil(() -> AppStart.scrollToText(list, "Alex's walnut bowl") != null);
        // The row is bound again with the new posts: it keeps the picked tab, the posts stay.
        AppStart.idleFor(500);
        assertNotNull(AppStart.scrollToText(list, "Alex's walnut bowl"));
        assertNull(AppStart.findText(list, "New lathe in the wood shop"));
    }
}
