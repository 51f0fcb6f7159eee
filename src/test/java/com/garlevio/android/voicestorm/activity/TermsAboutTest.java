package com.garlevio.android.voicestorm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * L16: the drawer's terms and about dialogs show what the server holds for the community; the
 * licences row opens the licences page in the app's web screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsAboutTest extends ServerBacked {
    /**
     * Spins the app with AppStart.runUntil until the fragment manager holds the tag, then looks it
     * up again and casts it, which assumes the tagged fragment is a DialogFragment.
     */
    private static DialogFragment dialog(HomeActivity home, String tag) {
        AppStart.runUntil(() -> home.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void termsAboutAndLicences() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        // The store is edited after sign-in but before the drawer opens, so the title can only
        // appear if the dialog reads the terms from the server when it opens.
        server.store.community().getAsJsonObject("legal").getAsJsonObject("termsOfUse")
                .addProperty("title", "Riverside terms");

        start.openDrawerItem(home, R.string.profile_community_drawer_item_terms_and_conditions);
        DialogFragment terms = dialog(home, TermsDialogFragment.fragmentTag);
        // The title arrives asynchronously, so this waits for it and the next line asserts it,
        // turning a timeout into a plain assertion failure.
        AppStart.runUntil(() -> AppStart.showsText(terms.getView(), "Riverside terms"));
        assertTrue(AppStart.showsText(terms.getView(), "Riverside terms"));
        WebView text = AppStart.find(terms.getView(), WebView.class);
        // The terms body is not ordinary text: it is loaded into a WebView with
        // loadDataWithBaseURL, so the shadow's last loaded data is searched for the seeded
        // sentence.
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("Be kind and share what you make."));
        terms.dismiss();

        start.openDrawerItem(home, R.string.profile_community_drawer_item_about);
        DialogFragment about = dialog(home, AboutDialogFragment.fragmentTag);
        // The about text is searched in the dialog window's decor view rather than in the
        // fragment's own view.
        AppStart.runUntil(() -> AppStart.showsText(about.requireDialog().getWindow().getDecorView(),
                "Riverside Makers shares projects from the workshop."));
        assertTrue(AppStart.showsText(about.requireDialog().getWindow().getDecorView(),
                "Riverside Makers shares projects from the workshop."));
        about.dismiss();

        // openDrawerItem returns the activity the drawer tap started, here the web screen.
        Activity web = start.openDrawerItem(home, R.string.profile_community_drawer_item_licenses);
        assertSame(WebActivity.class, web.getClass());
        assertEquals("https://static.vendor.example/licenses/android/licenses.html",
                shadowOf(AppStart.find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        assertNotNull(web.getTitle());
    }
}
