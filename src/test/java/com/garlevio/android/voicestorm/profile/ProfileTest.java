/*
 * Robolectric tests that drive the signed-in app against the test server and then check both the
 * screen and the rows in server.store. ownProfile signs in, taps the drawer header and returns the
 * profile. edit, which needs that profile, opens the edit screen. The row, tap, returnResult and
 * backAtFields helpers find views by their text, press toolbar buttons, pass a finished screen's
 * result back, and wait for saves to settle. Each test acts only through views, except that some
 * set seed flags in the community settings before their screens load. Assertions then read the
 * stored user, profileAnswers, userTargets and devices data.
 */
package com.garlevio.android.voicestorm.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.award.MemberAwardDetailActivity;
import com.garlevio.android.voicestorm.customlayouts.MyCollapsingToolbarLayout;
import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.profile.edit.ProfileEditActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The member's own profile (P1-P7, P10) from the signed-in start: the drawer's profile header opens
 * it; its edit button opens the edit screen with the fields, questions, divisions, time zone and
 * targets; the header's photo control picks, crops and uploads a picture; an award opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ProfileTest extends ServerBacked {
    private static final long ALEX = 2;

    /** The signed-in start, then the drawer's profile header (its first row), as the member taps it. */
    private Activity ownProfile() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        ListView drawer = home.findViewById(R.id.profile_community_option_list);
        // Position 0 with id 0 stands for a tap on the drawer's first row. The click starts an
        // activity, which follow then brings up and assertSame checks.
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        Activity profile = start.follow(null);
        assertSame(ProfileActivity.class, profile.getClass());
        // Waiting for the name means the profile's data has loaded before any caller acts on it.
        assertNotNull(AppStart.waitForText(profile, "Alex Kim"));
        return profile;
    }

    /** The profile's edit button, then the edit screen once its fields are listed. */
    private Activity edit(Activity profile) {
        profile.findViewById(R.id.profile_profile_edit_profile).performClick();
        Activity edit = start.follow(null);
        assertSame(ProfileEditActivity.class, edit.getClass());
        // "Time zone" is a marker that the field list is filled in, since every edit test looks up
        // rows in it.
        assertNotNull(AppStart.waitForText(edit, "Time zone"));
        return edit;
    }

    /** The first shown text under root that contains text, or null. */
    private static View textContaining(View root, String text) {
        // A null root yields null, so callers can pass a findViewById result before the view
        // exists. The match is a substring, so "Tokyo" also finds a longer zone label, and hidden
        // text views never count.
        return root == null ? null : AppStart.findView(root, v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().contains(text));
    }

    /** The row of the (current) list listId that shows a text containing text. */
    private static View row(Activity activity, int listId, String text) {
        // The list is looked up by id on every poll, so a sub-screen that swaps in another list
        // under the same id is searched as well. The search runs again after the wait because
        // runUntil returns no view.
        AppStart.runUntil(() -> textContaining(activity.findViewById(listId), text) != null);
        View found = textContaining(activity.findViewById(listId), text);
        if (found == null) {
            AppStart.dump(activity.getWindow().getDecorView(), "");
            throw new AssertionError("No row " + text);
        }
        // rowOf climbs from the matching text to its row, whose edit_text, edit and checkbox
        // children the tests then use.
        return AppStart.rowOf(found);
    }

    /** Taps the screen's button (a toolbar action) once it is shown. */
    private static void tap(Activity activity, int id) {
        // Toolbar actions exist only once the menu is inflated, hence the wait. The short idle
        // afterwards lets the click's work run.
        AppStart.runUntil(() -> activity.findViewById(id) != null);
        activity.findViewById(id).performClick();
        AppStart.idleFor(100);
    }

    /** As Android does when finished ends: its result goes to the activity that started it. */
    private static void returnResult(Activity finished, Activity caller) {
        // The precondition is that the screen has already finished. Its result code and result
        // intent are delivered to the caller as the request intent's result, as onActivityResult
        // would receive them.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        AppStart.idleFor(100);
    }

    /** Runs the app until the edit screen shows its field list again (a sub-screen saved). */
    private static void backAtFields(Activity edit) {
        // Both conditions are needed: the list is back and no jobs are pending, so the save has
        // reached the store before the test reads it.
        AppStart.runUntil(() -> edit.findViewById(R.id.profile_field_recycler_view) != null
                && AppStart.pendingJobs() == 0);
        assertNotNull(edit.findViewById(R.id.profile_field_recycler_view));
    }

    @Test
    public void drawerHeaderOpensTheMembersProfile() {
        Activity profile = ownProfile();
        JsonObject alex = server.store.user(ALEX);
        // The expected email is read from the stored user rather than written out, so it follows
        // the seed.
        assertNotNull(AppStart.waitForText(profile, alex.get("email").getAsString()));
        assertNotNull(AppStart.waitForText(profile, "Top sharers"));
    }

    @Test
    public void editedPhoneNumberIsSavedAndShownOnTheProfile() {
        Activity profile = ownProfile();
        Activity edit = edit(profile);
        TextView phone = row(edit, R.id.profile_field_recycler_view, "Phone Number").findViewById(R.id.edit_text);
        phone.setText("+49 30 1234567");
        tap(edit, R.id.menu_profile_edit_save);
        // Saving finishes the edit screen. Only after its result reaches the profile does the
        // profile refresh and show the new number.
        AppStart.runUntil(edit::isFinishing);
        returnResult(edit, profile);

        assertEquals("+49 30 1234567", server.store.user(ALEX).getAsJsonObject("phoneNumber").get("primaryNumber").getAsString());
        assertNotNull(AppStart.waitForText(profile, "+49 30 1234567"));
    }

    @Test
    public void emptyRequiredNameIsNotSaved() {
        Activity profile = ownProfile();
        Activity edit = edit(profile);
        TextView firstName = row(edit, R.id.profile_field_recycler_view, "First name").findViewById(R.id.edit_text);
        // Whitespace only, so the check that rejects this name must trim and not just test for an
        // empty string.
        firstName.setText("  ");
        tap(edit, R.id.menu_profile_edit_save);
        // Waiting until no jobs are pending means any save request would already have changed the
        // store before it is checked.
        AppStart.runUntil(() -> AppStart.pendingJobs() == 0);

        // String.valueOf turns a null error into "null", so a missing error fails the equality
        // check rather than throwing.
        assertEquals(edit.getString(R.string.profile_field_required), String.valueOf(firstName.getError()));
        assertTrue(!edit.isFinishing());
        assertEquals("Alex", server.store.user(ALEX).get("firstName").getAsString());
    }

    @Test
    public void answeredProfileQuestionIsSaved() {
        Activity edit = edit(ownProfile());
        // The question row's edit control opens its choices in the same activity, listed under
        // R.id.recycler_view.
        row(edit, R.id.profile_field_recycler_view, "Favourite material").findViewById(R.id.edit).performClick();
        AppStart.idleFor(100);
        row(edit, R.id.recycler_view, "Metal").findViewById(androidx.appcompat.R.id.checkbox).performClick();
        tap(edit, R.id.menu_profile_edit_save);
        backAtFields(edit);

        // The chosen answer (8012) must be stored for the member, and the other answer (8011) must
        // not be stored.
        assertTrue(answered(8012));
        assertTrue(!answered(8011));
        assertNotNull(AppStart.waitForText(edit, "Metal"));
    }

    @Test
    public void freeTextAnswerIsSavedWithItsText() {
        Activity edit = edit(ownProfile());
        row(edit, R.id.profile_field_recycler_view, "Current project").findViewById(R.id.edit).performClick();
        AppStart.runUntil(() -> edit.findViewById(R.id.edit_text) != null);
        ((TextView) edit.findViewById(R.id.edit_text)).setText("A walnut chair");
        tap(edit, R.id.menu_profile_edit_save);
        backAtFields(edit);

        // Every profileAnswers row is scanned and the last match wins. If nothing matches, text
        // stays null and assertEquals fails.
        String text = null;
        for (JsonElement e : server.store.table("profileAnswers")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("userId").getAsLong() == ALEX && row.get("answerId").getAsLong() == 8031) text = row.get("freeText").getAsString();
        }
        assertEquals("A walnut chair", text);
        assertNotNull(row(edit, R.id.profile_field_recycler_view, "A walnut chair"));
    }

    /**
     * True as soon as any stored answer row pairs the member with answerId. An empty table gives
     * false.
     */
    private boolean answered(long answerId) {
        for (JsonElement e : server.store.table("profileAnswers")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("userId").getAsLong() == ALEX && row.get("answerId").getAsLong() == answerId) return true;
        }
        return false;
    }

    /** The edit screen's Divisions row, then the divisions screen once it lists "South". */
    private DivisionsView divisions(Activity edit) {
        // Divisions are switched on in the stored community settings before the row is tapped, so
        // the data the screen loads has them enabled.
        server.store.community().getAsJsonObject("settings").addProperty("enableDivisions", true);
        row(edit, R.id.profile_field_recycler_view, "Divisions").findViewById(R.id.edit).performClick();
        // find returns null until the DivisionsView is attached, and textContaining accepts that
        // null, so the poll simply keeps waiting.
        AppStart.runUntil(() -> textContaining(AppStart.find(edit.getWindow().getDecorView(), DivisionsView.class), "South") != null);
        return AppStart.find(edit.getWindow().getDecorView(), DivisionsView.class);
    }

    /** Taps the division's row that shows text. */
    private static void tapDivision(DivisionsView divisions, String text) {
        View division = textContaining(divisions, text);
        if (division == null) AppStart.dump(divisions.getRootView(), "");
        while (division.getParent() != divisions) division = (View) division.getParent();
        division.performClick();
        AppStart.idleFor(100);
    }

    @Test
    public void chosenDivisionIsSaved() {
        Activity edit = edit(ownProfile());
        DivisionsView divisions = divisions(edit);
        // The same toolbar button is tapped twice. The first tap starts editing, and the second,
        // after the choice, leads back to the field list that backAtFields waits for.
        tap(edit, R.id.menu_divisions_edit);
        tapDivision(divisions, "South");
        tap(edit, R.id.menu_divisions_edit);
        backAtFields(edit);

        // South is expected to be stored as divisionId 902. On failure the assertion message
        // prints the member's whole division list.
        boolean south902 = false;
        for (JsonElement d : server.store.user(ALEX).getAsJsonArray("divisions")) {
            south902 |= d.getAsJsonObject().get("divisionId").getAsLong() == 902;
        }
        assertTrue(server.store.user(ALEX).get("divisions").toString(), south902);
    }

    /** The divisions open for viewing: a row tap changes nothing, and the edit button starts editing. */
    @Test
    public void divisionsOpenForViewingUntilTheEditButtonIsTapped() {
        Activity edit = edit(ownProfile());
        DivisionsView divisions = divisions(edit);
        tapDivision(divisions, "South");
        // Before the edit button is tapped, a row tap must leave the selection unchanged.
        assertTrue(!divisions.hasSelectionChanged());

        tap(edit, R.id.menu_divisions_edit);
        tapDivision(divisions, "South");
        assertTrue(divisions.hasSelectionChanged());
    }

    @Test
    public void chosenTimeZoneIsSaved() {
        Activity edit = edit(ownProfile());
        row(edit, R.id.profile_field_recycler_view, "Time zone").findViewById(R.id.edit).performClick();
        row(edit, R.id.recycler_view, "Tokyo").findViewById(androidx.appcompat.R.id.checkbox).performClick();
        tap(edit, R.id.menu_profile_edit_save);
        backAtFields(edit);

        // The row is found by the city label, but the value stored is the full zone id,
        // "Asia/Tokyo".
        assertEquals("Asia/Tokyo", server.store.user(ALEX).get("timeZone").getAsString());
        assertNotNull(row(edit, R.id.profile_field_recycler_view, "Tokyo"));
    }

    @Test
    public void chosenTargetIsSaved() {
        Activity edit = edit(ownProfile());
        row(edit, R.id.profile_field_recycler_view, "Interests").findViewById(R.id.edit).performClick();
        row(edit, R.id.recycler_view, "Electronics").findViewById(androidx.appcompat.R.id.checkbox).performClick();
        tap(edit, R.id.menu_profile_edit_save);
        backAtFields(edit);

        // The chosen target is expected as a userTargets row with targetId 612. The table's
        // contents become the failure message.
        boolean electronics = false;
        for (JsonElement e : server.store.table("userTargets")) {
            JsonObject row = e.getAsJsonObject();
            electronics |= row.get("userId").getAsLong() == ALEX && row.get("targetId").getAsLong() == 612;
        }
        assertTrue(server.store.table("userTargets").toString(), electronics);
    }

    /** Targets nested two deep (seed: Interests, Workshop, Wood shop and Metal shop) are listed under their own path. */
    @Test
    public void nestedTargetsAreGroupedUnderTheirOwnPath() {
        Activity edit = edit(ownProfile());
        row(edit, R.id.profile_field_recycler_view, "Interests").findViewById(R.id.edit).performClick();
        // Used only as a wait: it returns once "Welder" is listed, so the target screen has
        // loaded.
        row(edit, R.id.recycler_view, "Welder");

        // An exact match: the group heading joins the parent path with " / ", so the heading text
        // must be exactly "Workshop / Metal shop".
        assertNotNull(AppStart.findView(edit.findViewById(R.id.recycler_view), v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().equals("Workshop / Metal shop")));
    }

    /**
     * Robolectric's image decoder cannot decode from a file descriptor on this SDK (the profile
     * header shows the cropped picture with ImageView.setImageURI): it decodes the descriptor's
     * bytes as it decodes a stream.
     */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FdImageDecoder extends ShadowImageDecoder {
        /**
         * With minSdk 34 this shadow applies only on SDK 34 and above. The length and
         * preferAnimation arguments are ignored, and the descriptor is read as a stream through an
         * 8192-byte buffer.
         */
        @Implementation(minSdk = 34)
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[8192], src);
        }
    }

    @Test
    @Config(shadows = FdImageDecoder.class)
    public void pickedPhotoIsCroppedAndUploaded() throws Exception {
        // Set before the profile opens, so the loaded community settings already allow editing the
        // profile image.
        server.store.community().getAsJsonObject("settings").addProperty("enableEditProfileImage", true);
        Activity profile = ownProfile();
        // A picture in the app's files, as a gallery hands one over (a content URI).
        File pic = new File(AppStart.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "walnut.jpg");
        pic.getParentFile().mkdirs();
        // A 400 by 300 picture of one colour, written as a JPEG at quality 90, is enough for the
        // decoder and cropper to work on.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF8B5A2B);
        try (FileOutputStream out = new FileOutputStream(pic)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(AppStart.app(), "com.intel.sharehub.fileprovider", pic);

        profile.findViewById(R.id.profile_header_edit).performClick();
        AppStart.idleFor(100);
        Dialog branches = ShadowDialog.getLatestDialog();
        ((ViewGroup) branches.findViewById(R.id.branch_container)).getChildAt(0).performClick();
        AppStart.idleFor(100);
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        shadowOf(AppStart.app()).getNextStartedActivity(); // the gallery is another app
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The gallery's answer is played back: RESULT_OK with the content URI as its data, after
        // which the profile starts the crop screen.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Activity crop = start.follow(null);
        assertSame(ImageCropActivity.class, crop.getClass());
        // Runs the crop screen's "use" menu action directly, the same as a tap on the toolbar
        // item.
        shadowOf(crop).clickMenuItem(R.id.menu_image_crop_use);
        AppStart.runUntil(crop::isFinishing);
        returnResult(crop, profile);
        // The upload is done once the stored user has an "Original" image entry. A positive width
        // shows the image size was recorded too.
        AppStart.runUntil(() -> server.store.user(ALEX).getAsJsonObject("profilePictureImages").has("Original"));

        JsonObject original = server.store.user(ALEX).getAsJsonObject("profilePictureImages").getAsJsonObject("Original");
        assertNotNull(original);
        assertTrue(original.get("width").getAsInt() > 0);
    }

    @Test
    public void awardOpensItsDetail() {
        Activity profile = ownProfile();
        // Each badge carries its award's id (seed: 702 "Helping hand", the second award).
        AppStart.runUntil(() -> profile.findViewById(702) != null);
        View badge = profile.findViewById(702);
        if (badge == null) AppStart.dump(profile.getWindow().getDecorView(), "");
        badge.performClick();
        Activity detail = start.follow(null);
        assertSame(MemberAwardDetailActivity.class, detail.getClass());
        assertNotNull(AppStart.waitForText(detail, "Helping hand"));
        assertNotNull(AppStart.waitForText(detail, "Given by the workshop lead"));
        // Granted twice, the last time on 1 May 2024.
        assertNotNull(AppStart.waitForText(detail, detail.getString(R.string.award_earned_count, 2)));
        assertNotNull(AppStart.waitForText(detail, detail.getString(R.string.most_recent_awarded_date, "May 1, 2024")));
    }

    @Test
    public void collapsedHeaderDrawsTheMembersNameInTheToolbar() {
        Activity profile = ownProfile();
        AppBarLayout appBar = profile.findViewById(R.id.activity_appbar);
        // The second false collapses the app bar without animation, so it is already collapsed
        // after the short idle.
        appBar.setExpanded(false, false);
        AppStart.idleFor(100);
        // The toolbar's own title is hidden; the collapsing layout draws the name in its place.
        Canvas canvas = new Canvas();
        AppStart.find(appBar, MyCollapsingToolbarLayout.class).draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        assertEquals(1, drawn.getTextHistoryCount());
        assertEquals("Alex Kim", drawn.getDrawnTextEvent(0).text);
    }
}
