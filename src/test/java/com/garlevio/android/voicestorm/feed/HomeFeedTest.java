/*
 * Drives the signed-in home screen against the server. It covers the category row and the first
 * page of posts, the further page loaded when the list is scrolled to its end, and the
 * subscription controls on a category card. Each test launches signed in and waits through
 * feedList until the adapter holds more than three items. It then acts on views and checks both
 * the screen and the subscriber arrays kept in the server's store.
 */
package com.garlevio.android.voicestorm.feed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.AppProcessRunner;
import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** F1: the home feed of the signed-in member, its endless scroll and its categories. */
@RunWith(AppProcessRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class HomeFeedTest extends ServerBacked {
    /**
     * The id searched for in a category's _subscribers array. Gson compares JSON primitives by
     * value, so this matches a stored number 2.
     */
    private static final JsonPrimitive ALEX = new JsonPrimitive(2);

    private RecyclerView feedList(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.feed_list);
        // More than three adapter items is taken as the sign that the first fetch has filled the
        // list, so callers never act on an empty list.
        AppStart.runUntil(() -> list.getAdapter().getItemCount() > 3);
        return list;
    }

    private JsonArray subscribers(String categoryId) {
        return server.store.get("categories", "id", categoryId).getAsJsonArray("_subscribers");
    }

    private static boolean shown(View root, int id) {
        View view = root.findViewById(id);
        // View.isShown is true only when the view is attached and it and every ancestor are
        // visible, so a view that exists but is hidden counts as not shown.
        return view != null && view.isShown();
    }

    @Test
    public void homeListsTheFirstCategorysPostsAndLoadsMoreAtTheEnd() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        RecyclerView list = feedList(home);

        // The member's categories in a row above the posts of the first one, newest first.
        assertNotNull(AppStart.findText(list, "Workshop news"));
        assertNotNull(AppStart.findText(list, "Projects"));
        assertNotNull(AppStart.scrollToText(list, "New lathe in the wood shop"));
        // A post of the Projects category must be absent, because the list shows only the first
        // category of the row.
        assertNull(AppStart.findText(list, "Alex's walnut bowl"));
        // The first page holds 20 posts; the end of the list fetches the rest.
        int before = list.getAdapter().getItemCount();
        // The item count is captured first so the wait below can tell a newly loaded page from the
        // first page of 20.
        list.scrollToPosition(before - 1);
        AppStart.runUntil(() -> list.getAdapter().getItemCount() > before);
        assertNotNull(AppStart.scrollToText(list, "Workshop note 21"));
    }

    @Test
    public void aCategoryOfTheRowShowsItsPostsAndUnsubscribingHidesIt() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        RecyclerView list = feedList(home);

        ((View) AppStart.findText(list, "Projects").getParent()).performClick();
        // After the tap the list switches to that category's posts, which arrive from the server,
        // hence the wait.
        AppStart.runUntil(() -> AppStart.scrollToText(list, "Alex's walnut bowl") != null);
        assertNotNull(AppStart.scrollToText(list, "Alex's walnut bowl"));
        // Scrolls back to the top where the category card sits; idleFor lets the scroll and layout
        // settle before visibility is checked.
        list.scrollToPosition(0);
        AppStart.idleFor(100);
        assertTrue(shown(list, R.id.category_card_unsubscribe));
        list.findViewById(R.id.category_card_unsubscribe).performClick();
        // The unsubscribe reaches the server asynchronously, so the run waits on the store itself
        // rather than on the screen.
        AppStart.runUntil(() -> !subscribers("20").contains(ALEX));

        assertFalse(subscribers("20").contains(ALEX));
        // The card then shows a subscribe control in place of the unsubscribe one.
        AppStart.runUntil(() -> shown(list, R.id.category_card_subscribe));
        assertTrue(shown(list, R.id.category_card_subscribe));
    }

    @Test
    public void aRequiredCategoryCannotBeLeft() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        RecyclerView list = feedList(home);

        ((View) AppStart.findText(list, "Workshop news").getParent()).performClick();
        // Category 10 is the one opened here, and the test waits for its card's required control.
        AppStart.runUntil(() -> shown(list, R.id.category_card_required));
        list.findViewById(R.id.category_card_required).performClick();
        AppStart.idleFor(100);

        // Tapping the required control only opens a dialog explaining that the subscription is
        // required; the store check below confirms the member is still in category 10.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(AppStart.showsText(dialog.getWindow().getDecorView(), home.getString(R.string.subscription_required)));
        assertTrue(subscribers("10").contains(ALEX));
    }
}
