/*
 * Robolectric tests for picking one of a post's categories on the home feed. Before each test,
 * setUp adds category 30 to the lathe post's "_categoryIds" in the server store.
 * pickCategoryOfThePost drives the screens from the signed-in feed to the categories list and
 * clicks the named row. It then passes that list's result back to home and returns whatever home
 * starts next. One test turns category discovery on and expects the detail screen, where the
 * member subscribes. The other leaves the setting as the store has it and checks that no detail
 * screen was reached.
 */
package com.garlevio.android.voicestorm.category;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.AppProcessRunner;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.feed.CategoriesActivity;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.google.gson.JsonPrimitive;
import com.intel.sharehub.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** F5 and F4: a post's categories, and the detail of the one picked with its card. */
@RunWith(AppProcessRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class CategoryDetailTest extends ServerBacked {
    @Before
    public void setUp() throws Exception {
        // The lathe post is in the workshop news and in the open house.
        server.store.get("posts", "postId", "p-1001").getAsJsonArray("_categoryIds").add(30);
    }

    /** The signed-in start; the member taps the categories of the lathe post, then picks name. */
    private Activity pickCategoryOfThePost(String name) {
        // subscribed looks for subscriber id 2 in the category's subscribers, so that member's
        // subscription is the one checked.
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        RecyclerView list = home.findViewById(R.id.feed_list);
        // The feed fills only after loading, so the lookup is retried until the post's text can be
        // scrolled to.
        AppStart.runUntil(() -> AppStart.scrollToText(list, "New lathe in the wood shop") != null);
        // Climbing to the enclosing PostView makes the click hit this post's own categories
        // control and not another post's.
        AppStart.ancestor(AppStart.scrollToText(list, "New lathe in the wood shop"), PostView.class)
                .findViewById(R.id.post_categories).performClick();
        Activity categories = start.follow(null);
        assertSame(CategoriesActivity.class, categories.getClass());

        ListView names = categories.findViewById(R.id.categories);
        // findText may return a view nested inside the row's layout. Walking up to the direct
        // child of the ListView yields the row, which getPositionForView needs.
        View row = AppStart.findText(names, name);
        while (row.getParent() != names) row = (View) row.getParent();
        int position = names.getPositionForView(row);
        // performItemClick fires the list's item listener with the row, its position and its id,
        // as a tap would. After it, the categories screen must be finishing.
        names.performItemClick(row, position, names.getItemIdAtPosition(position));
        assertTrue(categories.isFinishing());
        // Hands the finishing screen's result to home, so home decides which screen comes next,
        // and follow returns it.
        AppStart.returnResult(categories, home);
        return start.follow(null);
    }

    @Test
    public void aCategoryOfAPostOpensItsDetailWhereTheMemberSubscribes() {
        // With discovery on, picking a category leads to its detail. The other test shows that
        // without this the pick stays home.
        server.store.community().getAsJsonObject("settings").addProperty("enableCategoryDiscovery", true);

        Activity detail = pickCategoryOfThePost("Open house");

        assertSame(CategoryDetailActivity.class, detail.getClass());
        RecyclerView list = detail.findViewById(R.id.feed_list);
        AppStart.runUntil(() -> AppStart.scrollToText(list, "Open day on Saturday") != null);
        assertNotNull(AppStart.scrollToText(list, "Open day on Saturday"));
        // The category's card sits at the top, so the list scrolls back to position 0 to lay out
        // and show its subscribe button.
        list.scrollToPosition(0);
        AppStart.runUntil(() -> shown(list, R.id.category_card_subscribe));
        assertNotNull(AppStart.findText(list, "Open house"));

        list.findViewById(R.id.category_card_subscribe).performClick();
        // Subscribing changes the server store, and the card then swaps its subscribe button for
        // an unsubscribe button.
        AppStart.runUntil(() -> subscribed("30"));
        assertTrue(subscribed("30"));
        AppStart.runUntil(() -> shown(list, R.id.category_card_unsubscribe));
        assertTrue(shown(list, R.id.category_card_unsubscribe));
    }

    @Test
    public void withoutCategoryDiscoveryPickingACategoryStaysHome() {
        pickCategoryOfThePost("Open house");

        // start.reached holds each activity reached during the test, and none of them may be the
        // detail screen.
        for (Activity reached : start.reached) assertNotSame(CategoryDetailActivity.class, reached.getClass());
    }

    private boolean subscribed(String categoryId) {
        // contains compares JSON elements by value, so JsonPrimitive(2) matches a stored number 2.
        return server.store.get("categories", "id", categoryId).getAsJsonArray("_subscribers").contains(new JsonPrimitive(2));
    }

    private static boolean shown(View root, int id) {
        View view = root.findViewById(id);
        // findViewById gives null while the card is not bound. isShown is true only if the view
        // and all its ancestors are visible and attached.
        return view != null && view.isShown();
    }
}
