/*
 * Robolectric scenarios for a manager's submit flow, started from the feed's create bar.
 * managerForm signs in the manager account, opens the submit screen, waits for its next action and
 * fills the first two visible fields. The scenarios then walk the category sheet, the next step,
 * the preview and the publish confirmation, and read the stored post from the server's store. The
 * helpers field, startsWith and shown find views by walking the activity's decor view.
 */
package com.garlevio.android.voicestorm.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

/** C2: a manager's submit flow from the feed's create bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ManagerSubmitTest extends ServerBacked {
    /** The manager form from the feed's create bar, with its title field and its text filled in. */
    private Activity managerForm() {
        // The manager account is what leads to the manager form and the manager publish action.
        HomeActivity home = start.launchSignedIn(server, "morgan@riverside.test", "Manage-2024");
        String post = home.getString(R.string.create_content_bar_post);
        // The create bar's label appears only after the feed loads. The click in the next step
        // goes to the label's parent view.
        AppStart.runUntil(() -> AppStart.findText(home.getWindow().getDecorView(), post) != null);
        ((View) AppStart.findText(home.getWindow().getDecorView(), post).getParent()).performClick();
        // follow(null) returns the activity started by the click.
        Activity submit = start.follow(null);
        assertSame(SubmitPostActivity.class, submit.getClass());
        View bar = submit.findViewById(R.id.activity_appbar);
        // The form's fields are filled only once its next action is shown.
        AppStart.runUntil(() -> bar.findViewById(R.id.menu_submit_next) != null && bar.findViewById(R.id.menu_submit_next).isShown());

        // The manager form: its title field first, then the text.
        field(submit, 0).setText("Shop rota");
        // Index 1 is the second shown EditText in tree order, after the title.
        field(submit, 1).setText("Who opens the shop this week");
        return submit;
    }

    @Test
    public void aManagerSubmitsThroughTheManagerFlow() {
        Activity submit = managerForm();
        View bar = submit.findViewById(R.id.activity_appbar);
        // Where: the categories sheet; a category is ticked and kept.
        startsWith(submit, "Where: ").performClick();
        // The poll waits both for the sheet to be showing and for its categories to have loaded.
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppStart.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Workshop news") != null);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The text view may lack a click listener. The loop below climbs to the nearest ancestor
        // that has one and clicks that.
        View row = AppStart.findText(sheet, "Workshop news");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        sheet.findViewById(R.id.submit_categories_bottom_confirm).performClick();
        // The label must name the kept category before moving on.
        AppStart.runUntil(() -> startsWith(submit, "Where: ").getText().toString().contains("Workshop news"));
        AppStart.runUntil(() -> bar.findViewById(R.id.menu_submit_next).isEnabled());
        bar.findViewById(R.id.menu_submit_next).performClick();
        AppStart.runUntil(() -> shown(bar, R.id.menu_manager_submit_post));
        // The preview fragment has to be visible once the manager's publish action appears.
        assertTrue(((FragmentActivity) submit).getSupportFragmentManager().findFragmentByTag(SubmitPreviewFragment.FRAGMENT_TAG_KEY).isVisible());
        bar.findViewById(R.id.menu_manager_submit_post).performClick();

        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE) != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks pending after confirming, so the submit completes and the activity
        // finishes.
        AppStart.idleFor(0);
        assertTrue(submit.isFinishing());
        JsonObject stored = server.store.find("posts", "title", "Shop rota");
        assertNotNull(stored);
        assertEquals("Published", stored.get("approvalState").getAsString());
        // Per the assertion message, a stored targets field shows that the post came through the
        // manager endpoint.
        assertTrue("not created through manage/post", stored.has("targets"));
        // The ticked category is expected to be stored as id 10.
        assertEquals(10, stored.getAsJsonArray("_categoryIds").get(0).getAsLong());
        assertTrue(stored.get("description").getAsString().contains("Who opens the shop this week"));
    }

    @Test
    public void aManagerPostWithoutACategoryReachesThePreview() {
        Activity submit = managerForm();
        View bar = submit.findViewById(R.id.activity_appbar);
        // With no category chosen, next is still expected to become enabled.
        AppStart.runUntil(() -> bar.findViewById(R.id.menu_submit_next).isEnabled());
        bar.findViewById(R.id.menu_submit_next).performClick();
        AppStart.runUntil(() -> shown(bar, R.id.menu_manager_submit_post));
        assertTrue(((FragmentActivity) submit).getSupportFragmentManager().findFragmentByTag(SubmitPreviewFragment.FRAGMENT_TAG_KEY).isVisible());
    }

    @Test
    public void boldStylesTheWordsTypedInTheMiddleOfTheText() {
        Activity submit = managerForm();
        AppStart.runUntil(() -> submit.findViewById(R.id.manager_submit_bold) != null && submit.findViewById(R.id.manager_submit_bold).isShown());

        EditText text = field(submit, 1);
        text.setText("Who opens the shop");
        submit.findViewById(R.id.manager_submit_bold).performClick();
        // Bold is switched on first, then "now " is inserted at index 4. That index falls just
        // after "Who ", giving "Who now opens the shop", and only the inserted words should carry
        // a single bold span.
        text.getText().insert(4, "now ");
        android.text.style.StyleSpan[] bold = text.getText().getSpans(0, text.length(), android.text.style.StyleSpan.class);

        assertEquals(1, bold.length);
        assertEquals("now ", text.getText().subSequence(text.getText().getSpanStart(bold[0]), text.getText().getSpanEnd(bold[0])).toString());
    }

    private static EditText field(Activity activity, int index) {
        // Collects every shown EditText. The visitor returns false, so the walk never stops early
        // and visits the whole tree. An out-of-range index throws.
        java.util.List<EditText> fields = new java.util.ArrayList<>();
        AppStart.findView(activity.getWindow().getDecorView(), v -> {
            if (v instanceof EditText && v.isShown()) fields.add((EditText) v);
            return false;
        });
        return fields.get(index);
    }

    private static TextView startsWith(Activity activity, String text) {
        // Returns the view that AppStart.findView yields for a shown TextView whose text starts
        // with the prefix.
        return (TextView) AppStart.findView(activity.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().startsWith(text));
    }

    private static boolean shown(View bar, int id) {
        View item = bar.findViewById(id);
        // Counts an item only if it exists, is shown and is enabled, so it can serve as a
        // readiness condition.
        return item != null && item.isShown() && item.isEnabled();
    }
}
