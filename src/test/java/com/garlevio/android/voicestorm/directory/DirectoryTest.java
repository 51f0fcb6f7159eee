/*
 * Exercises the user directory from a signed-in start. One test lists the seeded members and
 * filters them through the search view in the options menu. The other opens another member's
 * profile from a directory row; before signing in, it switches on full profiles in the server's
 * community settings.
 */
package com.garlevio.android.voicestorm.directory;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.profile.ProfileActivity;
import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The user directory (P8) from the signed-in start: the drawer's User directory, its search, and a
 * member's row opening their profile (P1 for another member).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class DirectoryTest extends ServerBacked {
    @Test
    public void searchFindsASeededMember() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        Activity directory = start.openDrawerItem(home, R.string.profile_community_drawer_item_user_directory);
        assertSame(UserDirectoryActivity.class, directory.getClass());
        // dump prints the view tree only when the name is missing, to show what the list held
        // before the assertion fails.
        if (AppStart.waitForText(directory, "Morgan Reyes") == null) AppStart.dump(directory.getWindow().getDecorView(), "");
        assertNotNull(AppStart.waitForText(directory, "Morgan Reyes"));

        MenuItem search = shadowOf(directory).getOptionsMenu().findItem(R.id.menu_directory_search);
        // The action view is expanded first so its SearchView can take the query; passing true
        // submits the query rather than only filling the field.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("ortiz", true);
        // Waits until the unfiltered name has left the list, so the checks below see the filtered
        // result and not the first page.
        AppStart.runUntil(() -> AppStart.findText(directory.getWindow().getDecorView(), "Morgan Reyes") == null);

        if (AppStart.waitForText(directory, "Sam Ortiz") == null) AppStart.dump(directory.getWindow().getDecorView(), "");
        assertNotNull(AppStart.waitForText(directory, "Sam Ortiz"));
        assertNull(AppStart.findText(directory.getWindow().getDecorView(), "Morgan Reyes"));
    }

    @Test
    public void memberRowOpensTheirProfileWithContactButtons() {
        // The community shows members' full profiles (without, only one's own profile opens).
        server.store.community().getAsJsonObject("settings").addProperty("enableFullProfiles", true);
        // The profile test signs in as member 2 and opens member 3's row.
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        Activity directory = start.openDrawerItem(home, R.string.profile_community_drawer_item_user_directory);
        AppStart.rowOf(AppStart.waitForText(directory, "Sam Ortiz")).performClick();
        Activity profile = start.follow(null);

        assertSame(ProfileActivity.class, profile.getClass());
        // Member 3's email is read from the server store, so the profile is checked against the
        // seeded row.
        assertNotNull(AppStart.waitForText(profile, server.store.user(3).get("email").getAsString()));
        AppStart.runUntil(() -> profile.findViewById(R.id.profile_profile_message_button_container).isShown());
        assertTrue(profile.findViewById(R.id.profile_profile_message_button_container).isShown());
        // Another member's profile shows the message controls and hides the edit control.
        assertFalse(profile.findViewById(R.id.profile_profile_edit_profile).isShown());
    }
}
