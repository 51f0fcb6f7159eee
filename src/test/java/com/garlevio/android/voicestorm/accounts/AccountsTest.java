package com.garlevio.android.voicestorm.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.login.LoginActivity;
import com.garlevio.android.voicestorm.publicfeed.PublicFeedActivity;
import com.garlevio.dscore.ui.components.TextInput;
import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dsapi.AccountPersister;
import app.dsapi.DsApiHelper;

/**
 * L12 (switch, add and remove accounts, from the drawer's "switch community" row) and L13 (sign
 * out from the drawer of the single-community app), from the signed-in start.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends ServerBacked {
    private static String token() {
        return DsApiHelper.getInstance(AppStart.app()).getSession().getAccessToken();
    }

    /**
     * Resolves the current token to the server's user record. These tests expect 2 while alex is
     * signed in and 3 while sam is.
     */
    private long sessionUserId() {
        return server.store.userForAccessToken(token()).get("id").getAsLong();
    }

    /** Taps the accounts list row that shows text. */
    private static void tapRow(Activity accounts, String text) {
        android.widget.TextView shown = AppStart.waitForText(accounts, text);
        // Fails with the missing row's text instead of a NullPointerException once waitForText's
        // timeout runs out.
        if (shown == null) throw new AssertionError("No row " + text);
        AppStart.rowOf(shown).performClick();
        // Moves the main looper's clock forward so that work posted by the click runs before the
        // caller follows.
        AppStart.idleFor(100);
    }

    // L12: a second member is added from the accounts screen, then the first is switched back to.
    @Test
    public void addAnAccountThenSwitchBack() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        Activity accounts = start.openDrawerItem(home, R.string.profile_community_drawer_item_switch_community);
        assertSame(AccountsActivity.class, accounts.getClass());

        tapRow(accounts, accounts.getString(R.string.account_add));
        // follow(null) carries on from the newest reached activity, which the cast expects to be
        // the login screen.
        LoginActivity login = (LoginActivity) start.follow(null);
        // The login screens come in two steps: first the community field, then the sign-in fields
        // once the find button answers. Each waitFor holds the test until the next step's view
        // exists.
        AppStart.waitFor(() -> login.findViewById(R.id.login_find_community_code_or_email) != null);
        ((TextInput) login.findViewById(R.id.login_find_community_code_or_email)).setText("riverside");
        AppStart.click(login, R.id.login_find_community_button);
        AppStart.waitFor(() -> login.findViewById(R.id.login_sign_in_password) != null);
        ((TextInput) login.findViewById(R.id.login_sign_in_email_or_username)).setText("sam@riverside.test");
        ((TextInput) login.findViewById(R.id.login_sign_in_password)).setText("Solder-2024");
        AppStart.click(login, R.id.login_sign_in_button);
        Activity reached = start.followNext();
        assertSame(HomeActivity.class, reached.getClass());
        // sam, just signed in, is now the session user, and alex is still stored beside him.
        assertEquals(3, sessionUserId());
        assertEquals(2, AccountPersister.getAccountCount(reached));

        accounts = start.openDrawerItem(reached, R.string.profile_community_drawer_item_switch_community);
        // Tapping alex's row makes his session current again, so the check below expects 2.
        tapRow(accounts, "alex");
        reached = start.followNext();

        assertSame(HomeActivity.class, reached.getClass());
        assertEquals(2, sessionUserId());
    }

    // L12: in edit mode the other account's remove button signs it out on the server and drops it.
    @Test
    public void removeTheOtherAccount() {
        // sam is stored first; launchSignedIn then stores alex, which makes alex current with sam
        // as the other account.
        AppStart.configure(server, null);
        AppStart.signIn("sam@riverside.test", "Solder-2024");
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        Activity accounts = start.openDrawerItem(home, R.string.profile_community_drawer_item_switch_community);
        AppStart.waitForText(accounts, "sam");

        shadowOf(accounts).clickMenuItem(R.id.menu_accounts_edit);
        AppStart.idleFor(100);
        android.view.View samRow = AppStart.rowOf(AppStart.findText(accounts.getWindow().getDecorView(), "sam"));
        samRow.findViewById(R.id.item_account_remove).performClick();
        // Removing sam ends in a restarted AccountsActivity, and followNext waits for that start.
        Activity reached = start.followNext();

        assertSame(AccountsActivity.class, reached.getClass());
        assertEquals(1, AccountPersister.getAccountCount(reached));
        assertEquals("alex", AccountPersister.getCurrentAccount(reached).handle);
        assertEquals(2, sessionUserId());
        // The server's first sign-out record is sam's (user 3), not the current member's.
        assertEquals(3, server.store.table("signOuts").get(0).getAsJsonObject().get("userId").getAsLong());
    }

    // L13: sign out, in the single-community app's drawer, ends the session on the server and at
    // the start the app opens the community's public feed.
    @Test
    public void signOutFromTheDrawer() {
        // A share host sets up the single-community app, whose sign-out leads to the public feed.
        AppStart.configure(server, "share.riverside.test");
        AppStart.signIn("alex@riverside.test", "Maker-2024");
        Activity home = start.launch();
        assertSame(HomeActivity.class, home.getClass());
        // The token is kept so that, after sign-out, the check can show the server no longer knows
        // it.
        String token = token();

        Activity reached = start.openDrawerItem(home, R.string.profile_community_drawer_item_sign_out);
        // openDrawerItem has already followed the activities that the tap started. followNext then
        // waits for the activity that the sign-out work starts.
        reached = start.followNext();

        assertSame(PublicFeedActivity.class, reached.getClass());
        assertNull(server.store.userForAccessToken(token));
        assertEquals(0, AccountPersister.getAccountCount(reached));
    }
}
