package com.garlevio.android.voicestorm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

/**
 * L11: a member who has to accept the community's usage terms meets the compliance screen after
 * the start (the relay's first call is refused with the terms); agreeing lets them in, declining
 * shows why they cannot go on.
 */
@RunWith(RobolectricTestRunner.class)
public class MucTest {
    private StandInServer server;
    private final AppStart start = new AppStart();
    private JsonObject alex;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        AppStart.configure(server, null);
        AppStart.signIn("alex@riverside.test", "Maker-2024");
        alex = server.store.user(2);
        alex.addProperty("_mustAgree", true);
    }

    @After
    public void tearDown() {
        start.closeAll();
        server.stop();
    }

    private static void tap(Activity activity, String label) {
        View shown = AppStart.waitForText(activity, label);
        assertNotNull("no " + label, shown);
        AppStart.ancestor(shown, PrimaryButton.class).performClick();
    }

    /**
     * The signed-in start reaches Home; the relay's first call, refused with the terms, opens the
     * compliance screen in a task of its own.
     */
    private Activity launch() {
        start.launch();
        assertTrue(start.reached.stream().anyMatch(a -> a instanceof HomeActivity));
        Activity muc = start.reached.stream().filter(a -> a instanceof MUCActivity && !a.isFinishing())
                .reduce((a, b) -> b).orElse(null);
        assertNotNull(muc);
        return muc;
    }

    @Test
    public void agreeingToTheTermsLetsTheMemberIn() {
        Activity muc = launch();
        assertNotNull(AppStart.waitForText(muc, "Before you continue"));

        tap(muc, "I agree");
        AppStart.waitFor(muc::isFinishing);

        assertTrue(alex.has("_agreedDate"));
        assertFalse(alex.has("_mustAgree"));
    }

    @Test
    public void decliningShowsTheDeclinePageAndTheTermsAgain() {
        Activity muc = launch();

        tap(muc, "I decline");
        assertNotNull(AppStart.waitForText(muc, "You declined the usage terms"));
        assertTrue(alex.has("_declinedDate"));
        assertFalse(muc.isFinishing());

        tap(muc, "Read the terms again");
        assertNotNull(AppStart.waitForText(muc, "I agree"));
        assertTrue(alex.get("_mustAgree").getAsBoolean());
    }
}
