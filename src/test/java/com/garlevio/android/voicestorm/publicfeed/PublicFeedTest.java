/*
 * Runs the app with no member signed in, against a local test server set up for one community, and
 * checks the public feed. It checks which posts the feed lists, that a post opens to its full view
 * with its HTML body, and that the create-account link opens the sign-in screen in
 * account-creation mode. Each test starts a fresh server and signs out before launching.
 */
package com.garlevio.android.voicestorm.publicfeed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.login.LoginActivity;
import com.intel.sharehub.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dsapi.DsApiHelper;
import stubserver.StandInConfigSource;
import stubserver.StandInServer;

/** F13: logged out, the single-community app shows the public feed and its public posts. */
@RunWith(RobolectricTestRunner.class)
public class PublicFeedTest {
    private StandInServer server;
    /**
     * The launcher is given a callback that ignores its argument; launch and follow walk the app
     * from screen to screen.
     */
    private final AppStart start = new AppStart(a -> { });

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        // Points the app's configuration at this server under the given community host, so the
        // launch that follows talks to it.
        StandInConfigSource.install(server, "share.riverside.test");
        // Clears any signed-in account so that launch lands on the public feed rather than on a
        // member's home.
        DsApiHelper.logout(AppStart.app());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loggedOutThePublicFeedListsThePublicPostsAndOpensOne() {
        Activity feed = start.launch();

        assertSame(PublicFeedActivity.class, feed.getClass());
        RecyclerView list = feed.findViewById(R.id.public_feed_list);
        assertNotNull(AppStart.scrollToText(list, "Open day on Saturday"));
        View title = AppStart.scrollToText(list, "Visitors at the wood shop");
        assertNotNull(title);
        // Posts of members-only categories stay hidden.
        assertNull(AppStart.scrollToText(list, "New lathe in the wood shop"));
        // The row is looked up again after the scroll for the hidden post, since scrolling may
        // have rebound the earlier row's views.
        title = AppStart.scrollToText(list, "Visitors at the wood shop");

        AppStart.ancestor(title, PostView.class).findViewById(R.id.post_inner_view_container).performClick();
        Activity post = start.follow(null);

        assertSame(PublicPostFullActivity.class, post.getClass());
        View postRoot = post.getWindow().getDecorView();
        assertNotNull(AppStart.findText(postRoot, "Visitors at the wood shop"));
        // The body is HTML, shown in the post's web view.
        ViewGroup body = post.findViewById(R.id.post_web_content_container);
        // The web view's last load holds the body Base64-encoded, so it is decoded before the text
        // is checked.
        String html = new String(Base64.decode(shadowOf((WebView) body.getChildAt(0)).getLastLoadData().data, Base64.DEFAULT));
        assertTrue(html.contains("Guests may watch the lathe demonstrations."));
    }

    @Test
    public void aGuestIsOfferedToCreateAnAccount() {
        Activity feed = start.launch();

        assertNotNull(AppStart.findText(AppStart.shown(feed, R.id.sign_in_helper_text), "Sign in or create an account to see more posts."));
        AppStart.click(feed, R.id.public_feed_create_account_link);
        Activity login = start.follow(null);

        assertSame(LoginActivity.class, login.getClass());
        // The extra tells the sign-in screen to open in account-creation mode; false is the
        // default when the extra is absent.
        assertTrue(login.getIntent().getBooleanExtra("com.garlevio.android.voicestorm.CreateAccount", false));
    }
}
