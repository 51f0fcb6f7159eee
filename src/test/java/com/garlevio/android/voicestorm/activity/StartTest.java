/*
 * Tests the start from the launcher through MainActivity to the first screen, with Robolectric
 * against a fresh StandInServer for each case. Cases either sign in and launch, or point AppConfig
 * at the server through configure and launch without an account. The activities the start reaches
 * are read from start.reached in order, and dialogs are read from the latest one shown. The cases
 * cover the home screen, an expired session, the public feed, the upgrade dialog and the
 * no-network retry screen. The session case and the retry case click a dialog or view button and
 * then follow the app to the next screen it settles on.
 */
package com.garlevio.android.voicestorm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.login.LoginActivity;
import com.garlevio.android.voicestorm.publicfeed.PublicFeedActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;
import app.dsapi.AccountPersister;
import app.dsapi.DsApiHelper;
import config.AppConfig;
import stubserver.StandInConfigSource;
import stubserver.StandInServer;

/**
 * The start (S1-S4): from the launcher through MainActivity to the first screen, against the
 * stand-in server; and back to the start when the session runs out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Passing a share host configures the single-community app.
     */
    private static final String SHARE_HOST = "share.riverside.test";

    private StandInServer server;
    private final AppStart start = new AppStart();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void configure(String shareHost) {
        AppStart.configure(server, shareHost);
    }

    @Test
    public void storedAccountOfSeededMemberReachesHome() {
        // start.reached records every activity the start opens, in order.
        Activity reached = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");

        assertSame(MainActivity.class, start.reached.get(0).getClass());
        assertSame(HomeActivity.class, reached.getClass());
        assertEquals(2, DsApiHelper.getInstance(reached).getSession().getUserId());
    }

    @Test
    public void expiredSessionInAScreenShowsTheDialogAndGoesBackToTheStart() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        // The member leaves the app; when they come back, the access token has run out (on the
        // server and by the expiry the app keeps).
        CurrentUser session = CurrentUser.getInstance();
        server.store.expireAccessToken(session.getAccessToken());
        session.setTokenExpiry(new Date(System.currentTimeMillis() - 1000));
        // The dialog is looked up only after the return, because the expired session is checked
        // there.
        start.leaveAndReturn(home);

        // getLatestDialog gives the most recently shown dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppStart.showsText(dialog.getWindow().getDecorView(),
                home.getString(com.intel.sharehub.R.string.error_session_expired_msg)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // follow(null) goes after the activities the click started until one settles.
        Activity reached = start.follow(null);

        assertTrue(home.isFinishing());
        // The second-to-last activity is MainActivity, so the dialog leads back through the start
        // before sign-in.
        assertSame(MainActivity.class, start.reached.get(start.reached.size() - 2).getClass());
        assertSame(LoginActivity.class, reached.getClass());
        // The account stays listed without its tokens: the member signs in again.
        assertEquals(4101, AccountPersister.getNetworkId(reached));
        assertNull(AccountPersister.getAccessSettings(reached).accessToken);
    }

    @Test
    public void withoutAccountTheSingleCommunityAppOpensThePublicFeed() {
        configure(SHARE_HOST);

        Activity reached = start.launch();

        assertSame(PublicFeedActivity.class, reached.getClass());
        // Even without an account, the start takes the community id 4101 into the app settings.
        assertEquals(4101, AppSettings.getInstance().getSphereId());
    }

    @Test
    public void minimumVersionAboveTheAppsStopsAtTheUpgradeDialog() {
        JsonObject android = server.store.community().getAsJsonObject("info")
                .getAsJsonObject("mobileApps").getAsJsonObject("android");
        // A minimum version of 99.0.0 is above the app's own version, so the start must block.
        android.addProperty("minimumVersion", "99.0.0");
        configure(SHARE_HOST);

        Activity reached = start.launch();

        assertSame(MainActivity.class, reached.getClass());
        // Only MainActivity was reached, so the start went no further than the dialog.
        assertEquals(1, start.reached.size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(AppStart.showsText(dialog.getWindow().getDecorView(), "Please update the app."));
        // Its button opens the community's download page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the click, so the started intent is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://play.example/riverside", download.getDataString());
    }

    @Test
    public void noNetworkOpensTheRetryScreenAndItsButtonStartsAgain() {
        // No network: the server's name cannot be resolved.
        AppConfig.setSource(new StandInConfigSource(server, SHARE_HOST) {
            @Override
            public String getLoginUrl() {
                // The .invalid domain never resolves, so every login request fails as if offline.
                return "http://riverside-stand-in.invalid/auth/v1";
            }
        });
        // Logging out clears any stored account, so the start takes the no-account path.
        DsApiHelper.logout(AppStart.app());

        Activity retry = start.launch();

        assertSame(NoInternetConnectionActivity.class, retry.getClass());
        assertTrue(AppStart.showsText(retry.getWindow().getDecorView(), retry.getString(com.intel.sharehub.R.string.error_no_internet)));
        View tryAgain = retry.findViewById(com.intel.sharehub.R.id.nic_try_again);
        assertTrue(AppStart.showsText(tryAgain, retry.getString(com.intel.sharehub.R.string.retry)));
        // A working configuration is restored before the click, so the new attempt succeeds.
        configure(SHARE_HOST);
        tryAgain.performClick();
        // The retry screen finishes itself when the start runs again.
        assertTrue(retry.isFinishing());
        Activity reached = start.follow(null);

        assertSame(PublicFeedActivity.class, reached.getClass());
    }
}
