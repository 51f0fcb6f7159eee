/*
 * Drives the invite screens end to end under Robolectric against the server that ServerBacked
 * provides. Each test signs member 2 in, opens the drawer's Invite item, acts on the screen, and
 * then checks what was shown against rows the server store recorded. Device contacts come from a
 * DeviceContacts provider installed for the contacts authority before the screen opens.
 * openInviteContacts grants READ_CONTACTS, when asked to, before signing in. invitedByAlex and
 * resultShows read the outcome: the invites table filtered to member 2, and the text of the latest
 * dialog.
 */
package com.garlevio.android.voicestorm.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.google.gson.JsonObject;
import com.intel.sharehub.R;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Invite by link and invite device contacts (C5) from the member's signed-in start: the drawer's Invite item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class InviteTest extends ServerBacked {
    @Test
    public void theInviteScreenShowsTheMembersInviteLink() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        Activity invite = start.openDrawerItem(home, R.string.profile_community_drawer_item_invite);
        assertSame(InviteActivity.class, invite.getClass());

        // The link is matched by this prefix only, because its code part is generated by the
        // server; the whole value is compared with the stored code below.
        String prefix = "http://" + server.host() + "/s/";
        // Waits for the screen's link fetch to put the text into a view; the lambda's result is
        // not kept, so the view is looked up again afterwards.
        AppStart.runUntil(() -> AppStart.findView(invite.getWindow().getDecorView(), v -> v instanceof TextView
                && ((TextView) v).getText().toString().startsWith(prefix)) != null);
        TextView link = (TextView) AppStart.findView(invite.getWindow().getDecorView(), v -> v instanceof TextView
                && ((TextView) v).getText().toString().startsWith(prefix));
        assertNotNull("no invite link shown", link);
        // The newest shortLinks row is taken as the one this screen's request created; it must
        // belong to member 2 and carry the downloads type.
        JsonObject stored = server.store.table("shortLinks").get(server.store.table("shortLinks").size() - 1).getAsJsonObject();
        assertEquals(prefix + stored.get("code").getAsString(), link.getText().toString());
        assertEquals(2, stored.get("_userId").getAsLong());
        // The screen asks for the link to the app download page.
        assertEquals("InviteDownloads", stored.get("type").getAsString());
    }

    @Test
    public void invitesThePickedDeviceContact() {
        // add returns the provider so calls chain; contact ids follow insertion order, 1 then 2.
        DeviceContacts.install().add("Dana", "Reyes", "dana@riverside.test").add("Sam", "Ito", "sam@makers.example");
        Activity contacts = openInviteContacts(true);

        assertNotNull("device contact not listed", AppStart.waitForText(contacts, "Sam Ito"));
        // rowOf climbs from the name's text view to its row; only that contact is picked, so
        // exactly one address is expected below.
        AppStart.rowOf(AppStart.waitForText(contacts, "Dana Reyes")).performClick();
        shadowOf(contacts).clickMenuItem(R.id.menu_done);

        // The plural is built for a count of 1, so the dialog must report one successful invite.
        assertTrue(resultShows(contacts.getResources().getQuantityString(R.plurals.contacts_success_message, 1, 1)));
        assertEquals(java.util.List.of("dana@riverside.test"), invitedByAlex());
    }

    /** An address typed that is no contact's: "Add address" adds it, and Done invites it. */
    @Test
    public void invitesATypedAddress() {
        DeviceContacts.install().add("Dana", "Reyes", "dana@riverside.test");
        Activity contacts = openInviteContacts(true);
        AppStart.waitForText(contacts, "Dana Reyes");

        MentionsEditText editor = AppStart.find(contacts.getWindow().getDecorView(), MentionsEditText.class);
        editor.requestFocus();
        // Inserting at the cursor mirrors typing instead of replacing the editor's text.
        editor.getText().insert(editor.getSelectionStart(), "kim@riverside.test");
        // The typed address is added as a recipient through this row before Done sends the
        // invites.
        AppStart.click(contacts, R.id.add_email_layout);
        shadowOf(contacts).clickMenuItem(R.id.menu_done);

        assertTrue(resultShows(contacts.getResources().getQuantityString(R.plurals.contacts_success_message, 1, 1)));
        assertEquals(java.util.List.of("kim@riverside.test"), invitedByAlex());
    }

    /** The community takes members of its listed domains only: others picked are skipped, not sent. */
    @Test
    public void contactsOutsideTheCommunitysDomainsAreSkipped() {
        DeviceContacts.install().add("Dana", "Reyes", "dana@riverside.test").add("Lee", "Park", "lee@elsewhere.test");
        Activity contacts = openInviteContacts(true);
        AppStart.waitForText(contacts, "Lee Park");

        // Select all picks both contacts: the out-of-domain one becomes the single failure in the
        // message, and only the in-domain address reaches the invites table.
        AppStart.findText(contacts.getWindow().getDecorView(), contacts.getString(R.string.contacts_select_all)).performClick();
        shadowOf(contacts).clickMenuItem(R.id.menu_done);

        assertTrue(resultShows(contacts.getResources().getQuantityString(R.plurals.contacts_failure_message, 1, 1)));
        assertEquals(java.util.List.of("dana@riverside.test"), invitedByAlex());
    }

    /** Without the contacts permission nothing is read: the screen says there are no contacts. */
    @Test
    public void refusedPermissionShowsNoContacts() {
        DeviceContacts.install().add("Dana", "Reyes", "dana@riverside.test");
        Activity contacts = openInviteContacts(false);

        // Without the grant, the screen's first request is for the contacts permission; the test
        // delivers the answer itself through onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest asked = shadowOf(contacts).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        contacts.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Lets the screen handle the denial before its views are checked.
        AppStart.idleFor(100);

        assertTrue(AppStart.findText(contacts.getWindow().getDecorView(), contacts.getString(R.string.contacts_no_contacts)).isShown());
        // findText returns null when no view shows the text, so null proves that no contact row
        // was built.
        assertEquals(null, AppStart.findText(contacts.getWindow().getDecorView(), "Dana Reyes"));
    }

    /** A permission request the member dismisses: Android answers with no results, and the screen stays. */
    @Test
    public void dismissedPermissionRequestLeavesTheScreenOpen() {
        DeviceContacts.install().add("Dana", "Reyes", "dana@riverside.test");
        Activity contacts = openInviteContacts(false);

        ShadowActivity.PermissionsRequest asked = shadowOf(contacts).getLastRequestedPermission();
        // Empty arrays are what a cancelled request delivers; the screen must stay open, not
        // finish as it might on a denial.
        contacts.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        AppStart.idleFor(100);

        assertFalse(contacts.isFinishing());
    }

    /** A device with no contacts: the screen says so. */
    @Test
    public void noDeviceContactsShowsNoContacts() {
        // Installed with no rows, so every query answers with an empty cursor.
        DeviceContacts.install();
        Activity contacts = openInviteContacts(true);

        TextView none = AppStart.waitForText(contacts, contacts.getString(R.string.contacts_no_contacts));
        // The view can be found before it is visible, so the test also waits for isShown.
        AppStart.runUntil(none::isShown);
        assertTrue(none.isShown());
    }

    /** Runs the app until the invite result dialog shows text; whether it does. */
    private static boolean resultShows(String text) {
        // The condition reads the dialog's window only after checking that a dialog exists and is
        // showing.
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppStart.showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        return AppStart.showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The addresses the server recorded as invited by Alex (member 2). */
    private java.util.List<String> invitedByAlex() {
        java.util.List<String> emails = new java.util.ArrayList<>();
        // Scans every invites row, skips rows without invitedBy, and keeps the table's order,
        // which the list equality checks rely on.
        for (com.google.gson.JsonElement invite : server.store.table("invites")) {
            JsonObject i = invite.getAsJsonObject();
            if (i.has("invitedBy") && i.get("invitedBy").getAsLong() == 2) emails.add(i.get("email").getAsString());
        }
        return emails;
    }

    /** Signed in, the drawer's Invite screen, its "Invite contacts" button; the contacts screen. */
    private Activity openInviteContacts(boolean contactsAllowed) {
        // The grant is given to the application before sign-in, so it is already in place when the
        // contacts screen asks.
        if (contactsAllowed) shadowOf(AppStart.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        Activity invite = start.openDrawerItem(home, R.string.profile_community_drawer_item_invite);
        AppStart.findText(invite.getWindow().getDecorView(), invite.getString(R.string.invite_contacts_button)).performClick();
        // follow(null) returns the activity that the button click started.
        Activity contacts = start.follow(null);
        assertSame(ContactsActivity.class, contacts.getClass());
        return contacts;
    }
}
