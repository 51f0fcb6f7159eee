/*
 * Robolectric scenarios for the member's feed subscriptions screen, reached from the feed's
 * no-posts row after a search that finds nothing. openManageSubscriptions waits for the feed, sets
 * the auto-refresh flag, searches, clicks the row's manage button and follows to
 * ManageFeedActivity. Subscription changes are checked on SubscriptionButton state and in the
 * server store's category _subscribers arrays. One scenario switches accounts to check that
 * changes land under the other member's id.
 */
package com.garlevio.android.voicestorm.subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.AppProcessRunner;
import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.messaging.ConversationMessageListActivity;
import com.google.gson.JsonPrimitive;
import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import app.ui.DataCache;

/** F7: the member's feed subscriptions, from the feed's no-posts row. */
@RunWith(AppProcessRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ManageFeedTest extends ServerBacked {
    /** The signed-in start; a search finds nothing and the member opens the subscriptions from there. */
    private Activity openManageSubscriptions() {
        // Signs in the default member and opens the screen from that member's home.
        return openManageSubscriptions(start.launchSignedIn(server, "alex@riverside.test", "Maker-2024"));
    }

    private Activity openManageSubscriptions(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.feed_list);
        // The seeded post must be in the feed before searching.
        AppStart.runUntil(() -> AppStart.scrollToText(list, "New lathe in the wood shop") != null);
        // A push has come in (the app refreshes on its own), then a search finds nothing.
        DataCache.setAutoRefreshFlag(true);
        start.searchFeed(home, "harpsichord");
        // The no-posts row names the search term and holds the manage button.
        AppStart.runUntil(() -> AppStart.scrollToText(list, "harpsichord") != null);
        list.findViewById(R.id.manage_subscription_button).performClick();

        Activity manage = start.follow(null);
        assertSame(ManageFeedActivity.class, manage.getClass());
        return manage;
    }

    @Test
    public void aSearchWithoutPostsLeadsToTheSubscriptionsWhereTheMemberSubscribes() {
        Activity manage = openManageSubscriptions();
        View openHouse = AppStart.waitForText(manage, "Open house");
        // rowOf climbs to the category's row, which holds its subscription state control.
        SubscriptionButton button = AppStart.rowOf(openHouse).findViewById(R.id.subscription_state_parent);
        assertFalse(button.isSubscribed());
        button.performClick();
        // The signed-in member is expected under id 2 in category 30's subscribers.
        AppStart.runUntil(() -> server.store.get("categories", "id", "30")
                .getAsJsonArray("_subscribers").contains(new JsonPrimitive(2)));
        assertTrue(server.store.get("categories", "id", "30").getAsJsonArray("_subscribers").contains(new JsonPrimitive(2)));
        AppStart.runUntil(button::isSubscribed);
        assertTrue(button.isSubscribed());
    }

    @Test
    public void unsubscribingACategoryRemovesItOnTheServerAndDoneClosesTheScreen() {
        Activity manage = openManageSubscriptions();
        SubscriptionButton button = AppStart.rowOf(AppStart.waitForText(manage, "Projects"))
                .findViewById(R.id.subscription_state_parent);
        // The member starts subscribed to Projects (category 20).
        assertTrue(button.isSubscribed());
        button.performClick();
        AppStart.runUntil(() -> !button.isSubscribed());
        assertFalse(server.store.get("categories", "id", "20").getAsJsonArray("_subscribers").contains(new JsonPrimitive(2)));

        // Done should close the screen.
        shadowOf(manage).clickMenuItem(R.id.menu_done);
        assertTrue(manage.isFinishing());
    }

    /** After the member switches to another account, that member's subscriptions change under their own id. */
    @Test
    public void aSwitchedToMemberSubscribesUnderTheirOwnAccount() {
        // The second account is configured and signed in first, so it can later be picked from the
        // switch list.
        AppStart.configure(server, null);
        AppStart.signIn("sam@riverside.test", "Solder-2024");
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        Activity manage = openManageSubscriptions(home);
        AppStart.waitForText(manage, "Projects");
        shadowOf(manage).clickMenuItem(R.id.menu_done);
        // Returns to the first member's home before opening the drawer.
        start.follow(null);
        Activity accounts = start.openDrawerItem(home, R.string.profile_community_drawer_item_switch_community);
        AppStart.rowOf(AppStart.waitForText(accounts, "sam")).performClick();
        // followNext yields the home of the member switched to.
        HomeActivity samsHome = (HomeActivity) start.followNext();

        manage = openManageSubscriptions(samsHome);
        SubscriptionButton button = AppStart.rowOf(AppStart.waitForText(manage, "Open house"))
                .findViewById(R.id.subscription_state_parent);
        button.performClick();
        AppStart.runUntil(button::isSubscribed);
        // The switched-to member is expected under id 3, not the first member's id 2.
        assertTrue(server.store.get("categories", "id", "30").getAsJsonArray("_subscribers").contains(new JsonPrimitive(3)));
    }

    @Test
    public void theContactManagersButtonStartsAConversationWithTheManagers() {
        Activity manage = openManageSubscriptions();
        AppStart.waitForText(manage, "Projects");
        // The first DsButton under the list's parent container is taken as the contact-managers
        // button.
        AppStart.find((View) manage.findViewById(R.id.subscriptions_list).getParent(), DsButton.class).performClick();
        Activity conversation = start.follow(null);
        assertSame(ConversationMessageListActivity.class, conversation.getClass());
        // The conversation's title is expected to be the community-managers text.
        assertEquals(manage.getString(R.string.new_message_select_community_managers), conversation.getTitle().toString());
    }
}
