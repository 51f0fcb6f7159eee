/*
 * Robolectric scenarios for a member submitting a post, opened from the feed's avatar create bar.
 * Each scenario waits for the AvatarTextView, clicks its text frame and follows to
 * SubmitPostActivity. The fuller flow fills the title and text, goes through the settings and tags
 * steps, posts, confirms the dialog and checks the stored post. Helpers find fields by hint,
 * fragment views by tag, and menu items only when they are shown and enabled.
 */
package com.garlevio.android.voicestorm.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.feed.AvatarTextView;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import app.databinding.SubmitSettingsBinding;

/** Submitting a post (C1) from the member's signed-in start: the feed's create bar, with a tag. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class SubmitPostTest extends ServerBacked {
    @Test
    public void withoutATitleTheNextStepIsDisabled() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        // The create bar appears only after the feed loads.
        AppStart.runUntil(() -> AppStart.find(home.getWindow().getDecorView(), AvatarTextView.class) != null);
        AppStart.find(home.getWindow().getDecorView(), AvatarTextView.class).getTextFrame().performClick();
        Activity submit = start.follow(null);
        assertSame(SubmitPostActivity.class, submit.getClass());
        // The post count taken here must stay unchanged, since nothing can be submitted without a
        // title.
        int posts = server.store.table("posts").size();

        View next = submit.findViewById(R.id.activity_appbar).findViewById(R.id.menu_submit_next);
        assertTrue(next.isShown());
        assertFalse(next.isEnabled());
        assertEquals(posts, server.store.table("posts").size());
    }

    @Test
    public void aPostWithTitleAndTextIsSubmitted() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        AppStart.runUntil(() -> AppStart.find(home.getWindow().getDecorView(), AvatarTextView.class) != null);
        AppStart.find(home.getWindow().getDecorView(), AvatarTextView.class).getTextFrame().performClick();
        Activity submit = start.follow(null);

        // Fields are matched by their hint text, not their position.
        field(submit, R.string.submit_edit_title_hint).setText("River walk");
        field(submit, R.string.submit_edit_description_or_link_hint).setText("Notes from the morning walk");
        View bar = submit.findViewById(R.id.activity_appbar);
        AppStart.runUntil(() -> bar.findViewById(R.id.menu_submit_next).isEnabled());
        bar.findViewById(R.id.menu_submit_next).performClick();

        // The member ticks a tag on the tags step; the settings step then names it.
        SubmitSettingsBinding settings = DataBindingUtil.getBinding(fragmentView(submit, SubmitSettingsFragment.FRAGMENT_TAG_KEY));
        AppStart.runUntil(() -> settings.footerLayout.isShown());
        // The footer opens the tags step.
        settings.footerLayout.performClick();
        View tags = fragmentView(submit, SubmitTagsFragment.FRAGMENT_TAG_KEY);
        AppStart.runUntil(() -> AppStart.findText(tags, "Woodwork") != null);
        // The checkbox sits in the tag label's parent row.
        AppStart.find((View) AppStart.findText(tags, "Woodwork").getParent(), CheckBox.class).performClick();
        AppStart.runUntil(() -> shownItem(bar, R.id.menu_submit_done) != null);
        shownItem(bar, R.id.menu_submit_done).performClick();
        // After done, the settings step is expected to name the ticked tag.
        AppStart.runUntil(() -> AppStart.findText(settings.getRoot(), "Woodwork") != null);
        assertTrue(AppStart.findText(settings.getRoot(), "Woodwork").isShown());

        // Either a post or a submit action may appear. Whichever is shown and enabled is used,
        // with post preferred.
        AppStart.runUntil(() -> shownItem(bar, R.id.menu_submit_post) != null || shownItem(bar, R.id.menu_submit_submit) != null);
        View post = shownItem(bar, R.id.menu_submit_post) != null ? shownItem(bar, R.id.menu_submit_post) : shownItem(bar, R.id.menu_submit_submit);
        post.performClick();

        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE) != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks pending after confirming, so the submit finishes.
        AppStart.idleFor(0);
        assertTrue(submit.isFinishing());
        JsonObject stored = server.store.find("posts", "title", "River walk");
        assertTrue(stored != null);
        assertEquals("Notes from the morning walk", stored.get("description").getAsString());
        // Exactly one tag is stored, and it is the ticked one.
        assertEquals(1, stored.getAsJsonArray("tags").size());
        assertEquals("Woodwork", stored.getAsJsonArray("tags").get(0).getAsJsonObject().get("name").getAsString());
    }

    /** The record button opens the camera to record a video, not to take a photo. */
    @Test
    public void theRecordButtonOpensTheCameraForAVideo() {
        // Camera permission is granted before launch, so the record button's permission check
        // passes.
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        AppStart.runUntil(() -> AppStart.find(home.getWindow().getDecorView(), AvatarTextView.class) != null);
        AppStart.find(home.getWindow().getDecorView(), AvatarTextView.class).getTextFrame().performClick();
        Activity submit = start.follow(null);

        AppStart.click(submit, R.id.submit_record_button);
        // peek waits without consuming the started intent; get then takes it to read its action.
        AppStart.runUntil(() -> shadowOf(submit).peekNextStartedActivityForResult() != null);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(submit).getNextStartedActivityForResult().intent.getAction());
    }

    /** The view of the submit step with the tag, once it is shown. */
    private static View fragmentView(Activity activity, String tag) {
        // Waits until the fragment with the tag is added and visible, then returns its view.
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        AppStart.runUntil(() -> manager.findFragmentByTag(tag) != null && manager.findFragmentByTag(tag).isVisible());
        return manager.findFragmentByTag(tag).getView();
    }

    private static EditText field(Activity activity, int hint) {
        String text = activity.getString(hint);
        // A prefix match means a hint that continues past the resource text still matches.
        return (EditText) AppStart.findView(activity.getWindow().getDecorView(), v -> v instanceof EditText && v.isShown()
                && ((EditText) v).getHint() != null && ((EditText) v).getHint().toString().startsWith(text));
    }

    private static View shownItem(View bar, int id) {
        View item = bar.findViewById(id);
        // Returns null unless the item exists, is shown and is enabled, so callers can use a
        // non-null result as readiness.
        return item != null && item.isShown() && item.isEnabled() ? item : null;
    }
}
