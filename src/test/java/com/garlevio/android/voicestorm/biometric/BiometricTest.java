package com.garlevio.android.voicestorm.biometric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import androidkeystore.StandInAndroidKeyStore;
import app.api.requests.CurrentUser;
import app.ui.DataCache;
import app.dsapi.AccountPersister;
import stubserver.StandInServer;

/**
 * L10: in a community with biometric sign-in, on a device with a secure lock screen and a
 * biometric, the first signed-in start makes the key and marks the account; each later start asks
 * for the biometric before the member gets in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CryptoReturningPrompt.class)
public class BiometricTest {
    private static final String EMAIL = "alex@riverside.test";
    private static final String PASSWORD = "Maker-2024";

    private StandInServer server;
    private final AppStart start = new AppStart();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        server.store.community().getAsJsonObject("settings").addProperty("enableBiometricAuthentication", true);
        StandInAndroidKeyStore.install();
        shadowOf(AppStart.app().getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        ShadowBiometricManager biometrics = Shadow.extract(AppStart.app().getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        biometrics.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
    }

    @After
    public void tearDown() {
        start.closeAll();
        // The app's process ends: the one-shot "prompt cancelled" flag it keeps in memory goes too.
        DataCache.setBiometricCancelled(false);
        server.stop();
    }

    /** The member's second start, up to the biometric screen. */
    private Activity secondStart() {
        start.launchSignedIn(server, EMAIL, PASSWORD);
        assertTrue(AccountPersister.isFlagged(AppStart.app()));
        assertTrue(BiometricHelper.Factory.getInstance(AppStart.app()).getHasKey());
        start.closeAll();
        Activity prompt = start.launch();
        assertSame(BiometricActivity.class, prompt.getClass());
        assertTrue(AppStart.showsText(prompt.getWindow().getDecorView(), "Welcome to Riverside Makers"));
        return prompt;
    }

    @Test
    public void theMemberGetsInWithTheirBiometric() {
        secondStart();

        CryptoReturningPrompt.succeed();
        shadowOf(Looper.getMainLooper()).idle();
        Activity reached = start.follow(null);

        assertSame(HomeActivity.class, reached.getClass());
        assertEquals(2, server.store.userForAccessToken(CurrentUser.getInstance().getAccessToken()).get("id").getAsLong());
    }

    // Cancelling the prompt, or a biometric not recognised twice, closes it: the member signs in.
    @Test
    public void aCancelledPromptEndsAtSignIn() {
        secondStart();

        ShadowBiometricPrompt.authenticateCurrentSessionWithError(13 /* negative button */, "Cancel");
        Activity reached = start.follow(null);

        assertSame(LoginActivity.class, reached.getClass());
        assertEquals(-5, reached.getIntent().getIntExtra("com.garlevio.android.voicestorm.loginResult", 0));
    }

    @Test
    public void twoUnrecognisedTriesEndAtSignIn() {
        Activity prompt = secondStart();

        ShadowBiometricPrompt.failCurrentSessionOnce();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(prompt, start.follow(null));
        ShadowBiometricPrompt.failCurrentSessionOnce();
        Activity reached = start.follow(null);

        assertSame(LoginActivity.class, reached.getClass());
        assertEquals(-5, reached.getIntent().getIntExtra("com.garlevio.android.voicestorm.loginResult", 0));
    }

    // A key lost since the last start (the device's biometrics changed) lets the member in without
    // the prompt and makes a new key, which the next start asks for.
    @Test
    public void aLostKeyIsMadeAgainForTheNextStart() throws Exception {
        start.launchSignedIn(server, EMAIL, PASSWORD);
        start.closeAll();
        java.security.KeyStore keys = java.security.KeyStore.getInstance("AndroidKeyStore");
        keys.load(null);
        keys.deleteEntry("voicestorm_biometric_key");

        assertSame(HomeActivity.class, start.launch().getClass());
        assertTrue(keys.containsAlias("voicestorm_biometric_key"));
        start.closeAll();
        assertSame(BiometricActivity.class, start.launch().getClass());
    }

    // Up on the biometric screen signs the member out there and opens the accounts.
    @Test
    public void upOpensTheAccountsSignedOut() {
        Activity prompt = secondStart();

        shadowOf(prompt).clickMenuItem(android.R.id.home);
        Activity reached = start.follow(null);

        assertSame(com.garlevio.android.voicestorm.accounts.AccountsActivity.class, reached.getClass());
        assertTrue(!app.dsapi.DsApiHelper.getInstance(reached).hasActiveSession());
    }
}
