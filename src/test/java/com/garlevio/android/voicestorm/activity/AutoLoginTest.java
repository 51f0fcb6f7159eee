/*
 * Tests the signed-in start with Robolectric against a fresh StandInServer, which setUp starts and
 * configures and tearDown stops for each case. Each case first signs in through AppStart.signIn so
 * that AccountPersister holds the member's tokens. It then changes the server's token store or
 * community settings and relaunches with AppStart.launch to see which activity the start settles
 * on. The cases cover a refused access token with a usable refresh token, both tokens refused, and
 * a community that turns persistent sign-in off.
 */
package com.garlevio.android.voicestorm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.requests.CurrentUser;
import app.dsapi.AccountPersister;
import app.dsapi.DsApiHelper;
import stubserver.StandInServer;

/**
 * The rules of the signed-in start (DsApiHelper.attemptAutoLogin and the account it keeps): what
 * the start does with a stored account whose tokens the server refuses, and with a community that
 * keeps no sign-in between starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {
    private static final String EMAIL = "alex@riverside.test";
    private static final String PASSWORD = "Maker-2024";

    private StandInServer server;
    private final AppStart start = new AppStart();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        // A null share host is what StartRun passes when its share host is empty.
        AppStart.configure(server, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refusedStoredTokenSignsInAgainWithTheRefreshToken() {
        AppStart.signIn(EMAIL, PASSWORD);
        String storedToken = AccountPersister.getAccessSettings(AppStart.app()).accessToken;
        String storedRefreshToken = AccountPersister.getRefreshSettings(AppStart.app()).refreshToken;
        // Only the access token is refused, so the refresh token is still accepted and the start
        // has to use it.
        server.store.expireAccessToken(storedToken);

        // launch returns the activity where the start settles.
        Activity reached = start.launch();

        assertSame(HomeActivity.class, reached.getClass());
        String newToken = AccountPersister.getAccessSettings(reached).accessToken;
        assertNotEquals(storedToken, newToken);
        // The in-memory session carries the same token as the stored account, so the refresh
        // updated both.
        assertEquals(newToken, CurrentUser.getInstance().getAccessToken());
        assertEquals(2, server.store.userForAccessToken(newToken).get("id").getAsLong());
        // The refresh token is used up; the account keeps the one handed out with the new token.
        assertNull(server.store.takeRefreshToken(storedRefreshToken));
        assertNotEquals(storedRefreshToken, AccountPersister.getRefreshSettings(reached).refreshToken);
    }

    @Test
    public void refusedStoredTokensEndAtSignIn() {
        AppStart.signIn(EMAIL, PASSWORD);
        server.store.expireAccessToken(AccountPersister.getAccessSettings(AppStart.app()).accessToken);
        // Taking the refresh token uses it up on the server, so it is refused too; assertNotNull
        // proves it was there to take.
        assertNotNull(server.store.takeRefreshToken(AccountPersister.getRefreshSettings(AppStart.app()).refreshToken));

        Activity reached = start.launch();

        assertSame(LoginActivity.class, reached.getClass());
        // The sign-in screen receives a result code of -2 here and -3 when the community keeps no
        // sign-in, so the two cases can be told apart.
        assertEquals(-2, reached.getIntent().getIntExtra("com.garlevio.android.voicestorm.loginResult", 0));
        assertEquals(4101, reached.getIntent().getLongExtra("com.garlevio.android.voicestorm.SphereId", 0));
        // No session stays active after both tokens are refused.
        assertFalse(DsApiHelper.getInstance(reached).hasActiveSession());
    }

    @Test
    public void communityThatKeepsNoSignInAsksForItAtTheNextStart() {
        // The setting changes before sign-in, so the sign-in already reads it.
        server.store.community().getAsJsonObject("settings").addProperty("usePersistentAuthentication", false);

        AppStart.signIn(EMAIL, PASSWORD);

        // The account is kept, without its tokens.
        assertEquals(4101, AccountPersister.getNetworkId(AppStart.app()));
        assertNull(AccountPersister.getAccessSettings(AppStart.app()).accessToken);
        assertNull(AccountPersister.getRefreshSettings(AppStart.app()).refreshToken);
        Activity reached = start.launch();
        assertSame(LoginActivity.class, reached.getClass());
        assertEquals(-3, reached.getIntent().getIntExtra("com.garlevio.android.voicestorm.loginResult", 0));
    }
}
