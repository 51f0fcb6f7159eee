package com.garlevio.android.voicestorm.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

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

/** Submitting a post (C1) from the member's signed-in start: the feed's create bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class SubmitPostTest extends ServerBacked {
    @Test
    public void withoutATitleTheNextStepIsDisabled() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        AppStart.runUntil(() -> AppStart.find(home.getWindow().getDecorView(), AvatarTextView.class) != null);
        AppStart.find(home.getWindow().getDecorView(), AvatarTextView.class).getTextFrame().performClick();
        Activity submit = start.follow(null);
        assertSame(SubmitPostActivity.class, submit.getClass());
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

        field(submit, R.string.submit_edit_title_hint).setText("River walk");
        field(submit, R.string.submit_edit_description_or_link_hint).setText("Notes from the morning walk");
        View bar = submit.findViewById(R.id.activity_appbar);
        AppStart.runUntil(() -> bar.findViewById(R.id.menu_submit_next).isEnabled());
        bar.findViewById(R.id.menu_submit_next).performClick();
        AppStart.runUntil(() -> shownItem(bar, R.id.menu_submit_post) != null || shownItem(bar, R.id.menu_submit_submit) != null);
        View post = shownItem(bar, R.id.menu_submit_post) != null ? shownItem(bar, R.id.menu_submit_post) : shownItem(bar, R.id.menu_submit_submit);
        post.performClick();

        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE) != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idleFor(0);
        assertTrue(submit.isFinishing());
        JsonObject stored = server.store.find("posts", "title", "River walk");
        assertTrue(stored != null);
        assertEquals("Notes from the morning walk", stored.get("description").getAsString());
    }

    private static EditText field(Activity activity, int hint) {
        String text = activity.getString(hint);
        return (EditText) AppStart.findView(activity.getWindow().getDecorView(), v -> v instanceof EditText && v.isShown()
                && ((EditText) v).getHint() != null && ((EditText) v).getHint().toString().startsWith(text));
    }

    private static View shownItem(View bar, int id) {
        View item = bar.findViewById(id);
        return item != null && item.isShown() && item.isEnabled() ? item : null;
    }
}
