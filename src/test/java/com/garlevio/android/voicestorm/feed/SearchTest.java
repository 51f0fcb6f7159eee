/*
 * Exercises the home feed's search. A matching query narrows the list to the matching post. A
 * query with no match shows its own text and no posts until the search is closed and the feed
 * returns. A typed query survives recreation of the activity. setUp starts a fresh server and
 * signs in, waiting until the feed's newest post is on screen so every test begins from a loaded
 * feed; tearDown closes all activities before stopping the server.
 */
package com.garlevio.android.voicestorm.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.garlevio.android.voicestorm.activity.AppProcessRunner;
import com.garlevio.android.voicestorm.activity.AppStart;
import com.intel.sharehub.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stubserver.StandInServer;

/** F2: searching the home feed from its search box. */
@RunWith(AppProcessRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class SearchTest {
    private StandInServer server;
    private final AppStart start = new AppStart();
    private HomeActivity home;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        list = home.findViewById(R.id.feed_list);
        // Waiting for the feed here keeps later checks from mistaking a list that is still empty
        // for a search result.
        AppStart.runUntil(() -> AppStart.scrollToText(list, "New lathe in the wood shop") != null);
    }

    @After
    public void tearDown() {
        start.closeAll();
        server.stop();
    }

    @Test
    public void aWordOfATitleFindsThePost() {
        start.searchFeed(home, "walnut");

        AppStart.runUntil(() -> AppStart.scrollToText(list, "Alex's walnut bowl") != null);
        assertNotNull(AppStart.scrollToText(list, "Alex's walnut bowl"));
        // The feed's newest post must be gone, which shows that the results replaced the feed
        // rather than being added to it.
        assertNull(AppStart.scrollToText(list, "New lathe in the wood shop"));
    }

    @Test
    public void aSearchWithoutMatchesListsNothingAndClosingItBringsTheFeedBack() {
        MenuItem item = start.searchFeed(home, "harpsichord");

        // The query text itself appears in the list even though no post matches it, while the
        // feed's post is absent.
        AppStart.runUntil(() -> AppStart.scrollToText(list, "harpsichord") != null);
        assertNotNull(AppStart.scrollToText(list, "harpsichord"));
        assertNull(AppStart.scrollToText(list, "New lathe in the wood shop"));

        // Collapsing the action view ends the search, and the feed's post comes back
        // asynchronously, hence the wait.
        item.collapseActionView();
        AppStart.runUntil(() -> AppStart.scrollToText(list, "New lathe in the wood shop") != null);
        assertNotNull(AppStart.scrollToText(list, "New lathe in the wood shop"));
    }

    /** Text typed in the search box before the device turns is still there after it. */
    @Test
    public void aQueryTypedBeforeARotationIsKept() {
        MenuItem item = AppStart.find(home.getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class)
                .getMenu().findItem(R.id.menu_feed_search);
        // The query is set with submit false, so only the typed text, not a search result, is
        // carried across the recreation.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery("walnut", false);

        // recreate destroys this instance and builds a new one, as a rotation does. home still
        // points to the old instance, so the new one is looked up among the resumed activities.
        home.recreate();
        AppStart.idleFor(100);
        HomeActivity turned = null;
        // If several HomeActivity instances are resumed, the last one returned wins.
        for (android.app.Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) if (a instanceof HomeActivity) turned = (HomeActivity) a;
        SearchView search = (SearchView) AppStart.find(turned.getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class)
                .getMenu().findItem(R.id.menu_feed_search).getActionView();
        assertEquals("walnut", search.getQuery().toString());
    }
}
