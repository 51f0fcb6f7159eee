/*
 * Drives the survey flow against the test server. Each test signs the member in, sends a browsable
 * link intent to reach the welcome screen, and then steps through the questions screen. The
 * helpers run in order: welcome, then startSurvey, then next. Each step waits for the app's
 * background jobs before the test checks anything. Results are checked on screen and in the
 * server's store, where survey 301 keeps answers and completion keyed by the user id as a string.
 */
package com.garlevio.android.voicestorm.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Surveys (N3) from the signed-in start: the member opens the seeded survey's link, sees its
 * welcome, answers its questions and completes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class SurveyTest extends ServerBacked {
    /** Home, then the survey's link (as the member taps it in a message): the welcome screen. */
    private Activity welcome() {
        // The default survey is 301, the record that answersOf and the completion checks read from
        // the store.
        return welcome(301);
    }

    private Activity welcome(long surveyId) {
        // Sign-in comes first, so the link intent is sent from the signed-in home screen.
        start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        // The survey id is the last path segment, so welcome(399) asks for a survey the server
        // lacks. The browsable category and setPackage make the intent look like a tapped web link
        // aimed at this app's package.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.vendor.example/Link/4101/Survey/Begin/" + surveyId))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(AppStart.app().getPackageName());
        // The package manager resolves the activity registered for this link, and that component
        // is set explicitly on the intent. If nothing matched, resolveActivity returns null and
        // the test stops here.
        link.setComponent(AppStart.app().getPackageManager().resolveActivity(link, 0).activityInfo.getComponentName());
        Activity welcome = start.follow(link);
        assertSame(SurveyWelcomeActivity.class, welcome.getClass());
        return welcome;
    }

    private Activity startSurvey(Activity welcome) {
        // Waiting for the survey's title first means the survey has arrived from the server before
        // its start button is searched for.
        AppStart.waitForText(welcome, "Workshop survey");
        AppStart.waitForText(welcome, "Start survey").performClick();
        // follow gets null here because the new screen comes from the button click, not from an
        // intent built by the test.
        Activity questions = start.follow(null);
        assertSame(SurveyQuestionsActivity.class, questions.getClass());
        return questions;
    }

    /**
     * Clicks Next, waits until the app reports no pending background jobs, then idles 300 ms more
     * so the page change settles before the next check.
     */
    private static void next(Activity questions) {
        questions.findViewById(R.id.survey_button_next).performClick();
        AppStart.waitFor(() -> AppStart.pendingJobs() == 0);
        AppStart.idleFor(300);
    }

    /**
     * Reads survey 301 whatever survey the test opened. A missing _answers object, or no entry for
     * the user, gives an empty array, so size checks read 0 instead of failing on null.
     */
    private JsonArray answersOf(long user) {
        JsonObject answers = server.store.get("surveys", "id", "301").getAsJsonObject("_answers");
        return answers == null || !answers.has(String.valueOf(user)) ? new JsonArray() : answers.getAsJsonArray(String.valueOf(user));
    }

    @Test
    public void answeringTheQuestionsCompletesTheSurvey() {
        Activity welcome = welcome();
        Activity questions = startSurvey(welcome);

        // The option's whole row is tapped, not just its label, and 200 ms lets the choice
        // register before Next. This option's id, 30111, is checked at the end.
        AppStart.rowOf(AppStart.waitForText(questions, "Wood shop")).performClick();
        AppStart.idleFor(200);
        next(questions);
        AppStart.waitForText(questions, "What should we add?");
        EditText idea = null;
        // The free-text field is found by scanning the touchable views for a shown EditText. The
        // last one that matches is kept.
        for (View v : questions.getWindow().getDecorView().getTouchables()) {
            if (v instanceof EditText && v.isShown()) idea = (EditText) v;
        }
        idea.setText("A laser cutter");
        AppStart.idleFor(200);
        // On the last question, the next button carries the submit label.
        assertEquals(questions.getString(R.string.survey_button_submit),
                ((android.widget.TextView) questions.findViewById(R.id.survey_button_next)).getText().toString());
        next(questions);
        // Submitting finishes the questions screen. follow then returns to the welcome screen
        // beneath it.
        AppStart.runUntil(questions::isFinishing);
        start.follow(null);

        // The questions screen hands its result back to the welcome screen.
        assertTrue(questions.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(questions).getResultCode());
        assertNotNull(AppStart.waitForText(welcome, welcome.getString(R.string.survey_completed_message)));
        // The welcome screen shows the survey completed and offers no start.
        AppStart.runUntil(() -> welcome.findViewById(R.id.broadcast_action_complete_text_alt).isShown());
        assertFalse(welcome.findViewById(R.id.broadcast_cta).isShown());
        assertFalse(AppStart.showsText(welcome.getWindow().getDecorView(), "Start survey"));

        // The signed-in member has id 2 in the store, so completion is keyed "2".
        JsonObject survey = server.store.get("surveys", "id", "301");
        assertTrue(survey.getAsJsonObject("_completed").has("2"));
        JsonArray answers = answersOf(2);
        // Two answers, in question order: the chosen option's id first, then the typed text.
        assertEquals(2, answers.size());
        assertEquals(30111, answers.get(0).getAsJsonObject().get("optionId").getAsLong());
        assertEquals("A laser cutter", answers.get(1).getAsJsonObject().get("text").getAsString());
    }

    @Test
    public void aRequiredQuestionLeftUnansweredStopsTheNextStep() {
        Activity questions = startSurvey(welcome());
        AppStart.waitForText(questions, "Wood shop");

        // Next is tapped with no option chosen on the required first question.
        next(questions);

        assertTrue(AppStart.showsText(questions.getWindow().getDecorView(), "Which shop do you use most? (required)"));
        // The pager staying on item 0 shows the step was refused, not just flagged.
        assertEquals(0, ((NoSwipingViewPager) questions.findViewById(R.id.survey_view_pager)).getCurrentItem());
        assertEquals(0, answersOf(2).size());
        // Passes whether the survey has no _completed object at all or has one without the member.
        assertFalse(server.store.get("surveys", "id", "301").has("_completed")
                && server.store.get("surveys", "id", "301").getAsJsonObject("_completed").has("2"));
    }

    /** A survey the server fails to send (it has none with that id): the member is told once, not again and again. */
    @Test
    public void aSurveyThatFailsToLoadIsReportedOnce() {
        // welcome still asserts the welcome screen's class, so the app opens that screen even for
        // a survey that fails to load.
        welcome(399);
        AppStart.waitFor(() -> AppStart.pendingJobs() == 0);
        // The 1000 ms idle gives any repeated load attempts time to raise further dialogs, so a
        // count of 1 means the error was shown once.
        AppStart.idleFor(1000);

        // Only dialogs still showing are counted. Dismissed dialogs that ShadowDialog remembers
        // are left out.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }
}
