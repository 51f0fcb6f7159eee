/*
 * Checks custom pages reached from a signed-in start under AppProcessRunner: one opened from a
 * drawer item named by its text, and one named by the community's home tab. The second test edits
 * the server's community data before signing in, so the app sees the missing page from its start.
 */
package com.garlevio.android.voicestorm.custompage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.webkit.WebView;

import com.garlevio.android.voicestorm.activity.AppProcessRunner;
import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** F10: a custom page opened from the community's link in the drawer shows its modules. */
@RunWith(AppProcessRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class CustomPageTest extends ServerBacked {
    @Test
    public void theDrawersPageLinkShowsThePagesContentAndCard() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");

        AppStart.openDrawerItem(home, "Welcome page");
        Activity page = start.follow(null);

        assertSame(CustomPageActivity.class, page.getClass());
        // The adaptive card's text block, and the content section in its web view.
        assertNotNull(AppStart.waitForText(page, "Safety first: wear goggles"));
        WebView content = page.findViewById(R.id.section_web_view);
        // The web view's last loaded data is Base64-encoded, so it is decoded before the section's
        // text is searched.
        String html = new String(Base64.decode(shadowOf(content).getLastLoadData().data, Base64.DEFAULT));
        assertTrue(html.contains("Welcome to the Riverside workshop"));
    }

    @Test
    public void aHomeTabPageThatFailsToLoadShowsTheErrorNotLoading() {
        // The community's home tab names a page that the server no longer has.
        server.store.community().getAsJsonObject("dedicatedAreas").addProperty("MobileHomeTab", "page-gone");
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");

        // Selecting the home tab makes the app request the named page, and the server answers with
        // its not-found error.
        AppStart.selectTab(home, R.string.nav_tab_home);

        assertNotNull(AppStart.waitForText(home, "pages page-gone not found"));
        // findText returns null when no view shows the loading label, so the spinner text is gone
        // once the error is shown.
        assertNull(AppStart.findText(home.getWindow().getDecorView(), home.getString(R.string.progress_bar_loading)));
    }
}
