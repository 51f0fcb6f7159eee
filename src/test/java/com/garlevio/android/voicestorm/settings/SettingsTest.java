/*
 * Covers the settings screens end to end. Every test signs a seeded member in, opens Home's drawer
 * item for settings, and walks rows to the account, language, email, password or notification
 * screen. It then checks both what the screen shows and the member's record in the test server's
 * store. Private helpers reach screens by the localized row text, answer the latest dialog, and
 * read the server side: the stored record, the mailed verification code, and whether a password
 * signs in. Error-path tests check that refused input leaves the stored record unchanged.
 */
package com.garlevio.android.voicestorm.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.login.LoginActivity;
import com.garlevio.android.voicestorm.notification.NotificationSettingsActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.intel.sharehub.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.posts.LoginRequests;
import app.api.requests.ApiClient;
import app.permission.PermissionState;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import app.dsapi.AccountPersister;
import stubserver.StandInServer;

/**
 * The settings jobs (T1-T6), each from the signed-in start through Home's drawer to the settings
 * screen, checked on screen and in the stand-in server's state.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Credentials of the member the server seeds; USER_ID is that member's key in the server
     * store.
     */
    private static final String EMAIL = "alex@riverside.test";
    private static final String PASSWORD = "Maker-2024";
    private static final long USER_ID = 2;

    private StandInServer server;
    private final AppStart start = new AppStart();

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, so changes a test makes to its store do not carry into the
        // next.
        server = new StandInServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signed-in start to Home, then the drawer's settings item: the settings screen. */
    private SettingsActivity openSettings() {
        HomeActivity home = start.launchSignedIn(server, EMAIL, PASSWORD);
        Activity reached = start.openDrawerItem(home, R.string.profile_community_drawer_item_settings);
        assertSame(SettingsActivity.class, reached.getClass());
        return (SettingsActivity) reached;
    }

    /** The settings screen, then the row showing the text of rowText: the screen it opens. */
    private Activity openRow(int rowText) {
        SettingsActivity settings = openSettings();
        // The row is found by the same localized string the app shows.
        return tapText(settings, settings.getString(rowText));
    }

    /** Taps the clickable row around the text shown on activity's screen; follows the app. */
    private Activity tapText(Activity activity, String text) {
        TextView label = AppStart.waitForText(activity, text);
        assertNotNull("No " + text + " on " + activity, label);
        View row = label;
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        return start.follow(null);
    }

    private static void pressDialogButton(int which) {
        // Takes the most recent dialog the app showed; it must be an AppCompat alert dialog or the
        // cast fails.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        // A short idle so the button's handler and any dismissal run before the test continues.
        AppStart.idleFor(100);
    }

    private JsonObject user() {
        // Read after each action to check what the server stored for the member.
        return server.store.user(USER_ID);
    }

    // T1

    @Test
    public void deleteAccountReturnsToTheStart() {
        SettingsActivity settings = openSettings();
        assertTrue(AppStart.showsText(settings.getWindow().getDecorView(), settings.getString(R.string.title_activity_email_setting)));
        // The community does not monitor app stability: no opt-in row.
        assertFalse(settings.findViewById(R.id.stability_monitoring_setting_container).isShown());

        TextView delete = AppStart.findText(settings.getWindow().getDecorView(), settings.getString(R.string.settings_delete_account));
        ((View) delete.getParent()).performClick();
        AppStart.idleFor(100);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        Activity reached = start.follow(null);

        assertSame(LoginActivity.class, reached.getClass());
        assertNull(server.store.find("users", "id", String.valueOf(USER_ID)));
        // Deleting the account also removes it from the accounts stored on the device.
        assertEquals(0, AccountPersister.getAccountCount(reached));
    }

    // T2

    @Test
    public void displayLanguageChangesTheMembersLanguage() {
        Activity languages = openRow(R.string.title_activity_language_setting);
        assertSame(LanguageSettingActivity.class, languages.getClass());
        assertNotNull(AppStart.waitForText(languages, "English"));

        Activity picker = tapText(languages, languages.getString(R.string.title_activity_display_language));
        assertSame(DisplayLanguageActivity.class, picker.getClass());
        RecyclerView list = AppStart.find(picker.getWindow().getDecorView(), RecyclerView.class);
        AppStart.rowOf(AppStart.scrollToText(list, "German (Deutsch)")).performClick();
        // Done asks for confirmation; the positive button applies the change and closes the
        // picker.
        shadowOf(picker).clickMenuItem(R.id.menu_done);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(picker.isFinishing());
        // Hands the picker's result back to the language screen, which then shows the new display
        // language.
        AppStart.returnResult(picker, languages);

        assertNotNull(AppStart.waitForText(languages, "German"));
        // The server stores the picked language's code as the member's primary language.
        assertEquals("de", user().get("primaryLanguage").getAsString());
    }

    /** The other half of the language settings: the languages the member reads. */
    @Test
    public void contentLanguagesAddALanguageTheMemberReads() {
        Activity languages = openRow(R.string.title_activity_language_setting);
        Activity content = tapText(languages, languages.getString(R.string.title_activity_content_language));
        assertSame(ContentLanguageActivity.class, content.getClass());
        RecyclerView list = AppStart.find(content.getWindow().getDecorView(), RecyclerView.class);
        AppStart.rowOf(AppStart.scrollToText(list, "German (Deutsch)")).performClick();
        shadowOf(content).clickMenuItem(R.id.menu_done);
        // Unlike the display language, saving content languages asks for no confirmation.
        assertTrue(content.isFinishing());
        AppStart.returnResult(content, languages);

        // The summary names the first language and counts the rest: English plus German shows as
        // English +1.
        assertNotNull(AppStart.waitForText(languages, "English +1"));
        // The picked language is appended after the member's existing one.
        assertEquals("[\"en\",\"de\"]", user().get("languages").toString());
    }

    /** A language picked before the device turns is still picked after it, and saved. */
    @Test
    public void contentLanguagePickedBeforeARotationIsKept() {
        Activity languages = openRow(R.string.title_activity_language_setting);
        Activity content = tapText(languages, languages.getString(R.string.title_activity_content_language));
        AppStart.rowOf(AppStart.scrollToText(AppStart.find(content.getWindow().getDecorView(), RecyclerView.class), "German (Deutsch)")).performClick();
        // recreate stands for the device turning: the activity is torn down and rebuilt, and the
        // ticked box must survive the rebuild.
        content.recreate();
        AppStart.idleFor(100);
        Activity turned = null;
        // The old instance is gone after recreate, so the rebuilt picker is found among the
        // resumed activities; the last match is kept.
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) if (a instanceof ContentLanguageActivity) turned = a;
        RecyclerView list = AppStart.find(turned.getWindow().getDecorView(), RecyclerView.class);
        assertTrue(((CheckBox) AppStart.rowOf(AppStart.scrollToText(list, "German (Deutsch)")).findViewById(R.id.checkbox)).isChecked());
        shadowOf(turned).clickMenuItem(R.id.menu_done);
        AppStart.returnResult(turned, languages);

        assertNotNull(AppStart.waitForText(languages, "English +1"));
        assertEquals("[\"en\",\"de\"]", user().get("languages").toString());
    }

    // T3

    @Test
    public void newEmailIsVerifiedWithTheMailedPin() {
        Activity email = openRow(R.string.title_activity_email_setting);
        assertSame(EmailSettingActivity.class, email.getClass());
        EditText input = email.findViewById(R.id.email_edit);
        // The field opens holding the member's current address.
        assertEquals(EMAIL, input.getText().toString());

        input.setText("alex.maker@riverside.test");
        shadowOf(email).clickMenuItem(R.id.menu_done);
        // Saving goes through the server, so the test runs the app until the confirmation dialog
        // shows.
        AppStart.runUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // By then the server already holds the new address, marked unverified until the PIN is
        // entered.
        assertEquals("alex.maker@riverside.test", user().get("email").getAsString());
        assertFalse(user().get("isEmailVerified").getAsBoolean());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        EditText pin = email.findViewById(R.id.pin_hidden);
        assertTrue(pin.isShown());
        // Typing the code is enough to start verification; no done press follows.
        pin.setText(mailedPin("alex.maker@riverside.test"));

        assertNotNull(AppStart.waitForText(email, email.getString(R.string.message_verification_successful)));
        assertTrue(user().get("isEmailVerified").getAsBoolean());

        // The member deletes the address: empties the field, then done.
        input.setText("");
        shadowOf(email).clickMenuItem(R.id.menu_done);
        assertNotNull(AppStart.waitForText(email, email.getString(R.string.message_email_deleted)));
        // Removal leaves the email as JSON null rather than an empty string.
        assertTrue(user().get("email").isJsonNull());
    }

    /** The code of the last verification mail the server sent to address. */
    private String mailedPin(String address) {
        String code = null;
        for (JsonElement e : server.store.table("outbox")) {
            JsonObject mail = e.getAsJsonObject();
            // Only outbox mails to the address that carry a code count; a later match overwrites
            // an earlier one, so the last mail wins.
            if (address.equals(mail.get("to").getAsString()) && mail.has("code")) code = mail.get("code").getAsString();
        }
        // Fails the test when no code was mailed to the address.
        assertNotNull("No code mailed to " + address, code);
        return code;
    }

    // T4

    @Test
    public void changedPasswordSignsIn() {
        Activity password = openRow(R.string.title_activity_password_setting);
        assertSame(PasswordSettingActivity.class, password.getClass());

        ((EditText) password.findViewById(R.id.current_pwd_edit)).setText(PASSWORD);
        ((EditText) password.findViewById(R.id.new_pwd_edit)).setText("Chisel-2025");
        ((EditText) password.findViewById(R.id.verify_pwd_edit)).setText("Chisel-2025");
        shadowOf(password).clickMenuItem(R.id.menu_done);
        // The app saves asynchronously, so the test runs it until the screen finishes.
        AppStart.runUntil(password::isFinishing);

        assertTrue(password.isFinishing());
        // The test server keeps the password in the member record's _password field.
        assertEquals("Chisel-2025", user().get("_password").getAsString());
        assertTrue(signsIn("Chisel-2025"));
        // The old password no longer signs in.
        assertFalse(signsIn(PASSWORD));
    }

    /** Whether the member signs in with password, as the sign-in screen sends it. */
    private static boolean signsIn(String password) {
        // Sends the same login request the sign-in screen sends, as a blocking call on a thread
        // off the main one, and returns the response.
        DsApiResponse<DsApiLogin> login = AppStart.offMain(() -> ApiClient.Companion.sendBlocking(
                LoginRequests.INSTANCE.login(EMAIL, null, password, DsApiEnums.UserActivitySourceEnum.Android, null),
                ApiClient.instance.getClient(), ApiClient.instance.getCache()));
        // success reports whether the server accepted the credentials.
        return login.success;
    }

    // T5

    @Test
    public void notificationPreferenceTurnedOffIsSaved() {
        Activity notifications = openRow(R.string.fragment_title_notification_settings);
        assertSame(NotificationSettingsActivity.class, notifications.getClass());
        RecyclerView list = AppStart.find(notifications.getWindow().getDecorView(), RecyclerView.class);
        TextView mentions = AppStart.scrollToText(list, "Mentions");
        SwitchCompat toggle = AppStart.rowOf(mentions).findViewById(R.id.item_switchable_switch);
        // The mentions preference starts switched on.
        assertTrue(toggle.isChecked());

        toggle.performClick();
        assertFalse(toggle.isChecked());
        // Saves through the menu item with id 0; the test then runs the app until the screen
        // finishes.
        shadowOf(notifications).clickMenuItem(0);
        AppStart.runUntil(notifications::isFinishing);

        assertTrue(notifications.isFinishing());
        // The server keeps the choice under UserMention in the member's notification preferences.
        assertFalse(user().getAsJsonObject("_notificationPreferences").get("UserMention").getAsBoolean());
    }

    // T6

    @Test
    public void analyticsOptInRowRecordsConsent() {
        // Turns on the community setting that shows the stability opt-in row, before the settings
        // screen is opened.
        server.store.community().getAsJsonObject("settings").addProperty("enableDataDogForMobile", true);
        SettingsActivity settings = openSettings();
        CheckBox box = settings.findViewById(R.id.stability_monitoring_setting_check_box);
        assertTrue(box.isShown());
        assertFalse(box.isChecked());

        ((View) box.getParent()).performClick();
        AppStart.idleFor(100);

        assertTrue(box.isChecked());
        // Ticking the box records consent as granted in the account store.
        assertEquals(PermissionState.GRANTED, AccountPersister.getStatus(settings));
    }

    // Rules and error paths

    /** The password screen holds the new password to the community's rules and the server's checks. */
    @Test
    public void passwordThatBreaksTheRulesIsRefused() {
        Activity password = openRow(R.string.title_activity_password_setting);
        TextView hint = password.findViewById(R.id.new_pwd_requirements);
        // The rules hint fills in after the screen loads, so the test runs the app until the hint
        // has text.
        AppStart.runUntil(() -> hint.getText().length() > 0);
        assertTrue(hint.getText().toString(), hint.getText().toString().contains(
                password.getResources().getQuantityString(R.plurals.password_requirements_upper, 1, 1)));
        TextView error = password.findViewById(R.id.error_message);

        EditText current = password.findViewById(R.id.current_pwd_edit);
        EditText next = password.findViewById(R.id.new_pwd_edit);
        EditText verify = password.findViewById(R.id.verify_pwd_edit);
        current.setText(PASSWORD);
        next.setText("Chisel-2025");
        verify.setText("Chisel-2026");
        shadowOf(password).clickMenuItem(R.id.menu_done);
        // A mismatch between the new and the repeated password is reported at once, with no wait.
        assertEquals(password.getString(R.string.em_verify_password_no_match), error.getText().toString());

        next.setText("chisel");
        verify.setText("chisel");
        shadowOf(password).clickMenuItem(R.id.menu_done);
        // This error appears only after the app runs, so the test waits for it to show.
        AppStart.runUntil(() -> error.isShown());
        assertTrue(error.getText().toString(), error.getText().toString().contains("at least 8 characters"));

        // A wrong current password with a valid new one: the refusal names the current password.
        current.setText("Maker-2023");
        next.setText("Chisel-2025");
        verify.setText("Chisel-2025");
        shadowOf(password).clickMenuItem(R.id.menu_done);
        AppStart.runUntil(() -> error.isShown());
        assertTrue(error.getText().toString(), error.getText().toString().contains("current password is wrong"));

        // After all three refusals the screen stays open and the stored password is unchanged.
        assertFalse(password.isFinishing());
        assertEquals(PASSWORD, user().get("_password").getAsString());
    }

    /**
     * A wrong PIN leaves the new address unverified; another member's address is refused; a
     * malformed address is not sent.
     */
    @Test
    public void wrongPinLeavesTheEmailUnverified() {
        Activity email = openRow(R.string.title_activity_email_setting);
        EditText input = email.findViewById(R.id.email_edit);
        TextView message = email.findViewById(R.id.email_alert_failure_text);

        input.setText("morgan@riverside.test");
        shadowOf(email).clickMenuItem(R.id.menu_done);
        AppStart.runUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The dialog's own view tree is searched, since it sits outside the activity's window.
        assertTrue(AppStart.showsText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Another member has this email address"));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The refused address is not stored.
        assertEquals(EMAIL, user().get("email").getAsString());

        input.setText("alex.maker@");
        shadowOf(email).clickMenuItem(R.id.menu_done);
        // A malformed address is rejected on the screen at once, so the stored email is still the
        // original.
        assertEquals(email.getString(R.string.message_enter_valid_email_address), message.getText().toString());
        assertEquals(EMAIL, user().get("email").getAsString());

        input.setText("alex.maker@riverside.test");
        shadowOf(email).clickMenuItem(R.id.menu_done);
        AppStart.runUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Picks a six-digit code certain to differ from the mailed one: 000000, unless that is the
        // mailed code, in which case 111111.
        String wrong = mailedPin("alex.maker@riverside.test").equals("000000") ? "111111" : "000000";
        ((EditText) email.findViewById(R.id.pin_hidden)).setText(wrong);

        assertNotNull(AppStart.waitForText(email, email.getString(R.string.message_verification_failed)));
        assertFalse(user().get("isEmailVerified").getAsBoolean());
    }
}
