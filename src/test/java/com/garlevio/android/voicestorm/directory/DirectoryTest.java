package com.garlevio.android.voicestorm.directory;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.intel.sharehub.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StandInServer;

/** The user directory (P8) from the signed-in start: the drawer's User directory and its search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class DirectoryTest {
    private StandInServer server;
    private final AppStart start = new AppStart();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
    }

    @After
    public void tearDown() {
        start.closeAll();
        server.stop();
    }

    @Test
    public void searchFindsASeededMember() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        Activity directory = start.openDrawerItem(home, R.string.profile_community_drawer_item_user_directory);
        assertSame(UserDirectoryActivity.class, directory.getClass());
        if (AppStart.waitForText(directory, "Morgan Reyes") == null) AppStart.dump(directory.getWindow().getDecorView(), "");
        assertNotNull(AppStart.waitForText(directory, "Morgan Reyes"));

        MenuItem search = shadowOf(directory).getOptionsMenu().findItem(R.id.menu_directory_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("ortiz", true);
        AppStart.runUntil(() -> AppStart.findText(directory.getWindow().getDecorView(), "Morgan Reyes") == null);

        if (AppStart.waitForText(directory, "Sam Ortiz") == null) AppStart.dump(directory.getWindow().getDecorView(), "");
        assertNotNull(AppStart.waitForText(directory, "Sam Ortiz"));
        assertNull(AppStart.findText(directory.getWindow().getDecorView(), "Morgan Reyes"));
    }
}
