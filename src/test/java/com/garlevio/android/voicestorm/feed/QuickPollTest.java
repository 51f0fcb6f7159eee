package com.garlevio.android.voicestorm.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.AppProcessRunner;
import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollView;
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity;
import com.garlevio.dscore.ui.components.PollOptionView;
import com.garlevio.dscore.ui.components.ProgressBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.intel.sharehub.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stubserver.StandInServer;

/**
 * Quick polls (N3, F8): a post whose survey has one question shows it as a poll in the feed and in
 * the post view; a vote goes to the server, and the poll then shows the results the server counts.
 */
@RunWith(AppProcessRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class QuickPollTest {
    private StandInServer server;
    private final AppStart start = new AppStart();
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
    }

    @After
    public void tearDown() {
        start.closeAll();
        server.stop();
    }

    /** Home, then the Projects category of the row, then the post titled title. */
    private PostView feedPost(String title) {
        list = start.openCategory(server, "Projects");
        return AppStart.postOf(list, title);
    }

    /** The poll of the feed's post titled title, as the list shows it now (its row scrolled into view). */
    private QuickPollView poll(String title) {
        return AppStart.ancestor(AppStart.scrollToText(list, title), PostView.class).findViewById(R.id.post_quick_poll);
    }

    private boolean pollShows(String title, String text) {
        return AppStart.findText(poll(title), text) != null;
    }

    private JsonArray answersOf(String surveyId, long user) {
        JsonObject answers = server.store.get("surveys", "id", surveyId).getAsJsonObject("_answers");
        return answers == null || !answers.has(String.valueOf(user)) ? new JsonArray() : answers.getAsJsonArray(String.valueOf(user));
    }

    @Test
    public void aVoteInTheFeedShowsTheResultsTheServerCounts() {
        String title = "Late evening at the shop";
        feedPost(title);
        assertTrue(poll(title).isShown());
        assertTrue(pollShows(title, "Which evening should the shop stay open late?"));
        // Before the member votes: the options to choose and the count of votes, no results.
        assertTrue(pollShows(title, "2 votes"));
        assertFalse(pollShows(title, "67%"));

        AppStart.findText(poll(title), "Tuesday").performClick();
        AppStart.runUntil(() -> pollShows(title, "67%"));

        // Morgan and Alex chose Tuesday, Sam Thursday.
        assertEquals(4011, answersOf("401", 2).get(0).getAsJsonObject().get("optionId").getAsLong());
        assertTrue(server.store.get("surveys", "id", "401").getAsJsonObject("_completed").has("2"));
        assertTrue(pollShows(title, "67%"));
        assertTrue(pollShows(title, "33%"));
        assertTrue(pollShows(title, "2 votes"));
        assertTrue(pollShows(title, "1 vote"));
        assertTrue(pollShows(title, "3 votes"));
    }

    @Test
    public void aVoteInThePostViewShowsTheResults() {
        // The poll stands for the post's body in the feed: tapping it opens the post.
        feedPost("Late evening at the shop").findViewById(R.id.post_quick_poll).performClick();
        Activity post = start.follow(null);
        assertSame(ViewPostFullActivity.class, post.getClass());
        QuickPollView poll = post.findViewById(R.id.post_quick_poll);
        AppStart.runUntil(() -> AppStart.findText(poll, "Thursday") != null);

        AppStart.findText(poll, "Thursday").performClick();
        AppStart.runUntil(() -> AppStart.findText(poll, "67%") != null);

        assertEquals(4012, answersOf("401", 2).get(0).getAsJsonObject().get("optionId").getAsLong());
        assertNotNull(AppStart.findText(poll, "33%"));
        assertNotNull(AppStart.findText(poll, "3 votes"));
    }

    @Test
    public void aVoteInAnImageQuickPollShowsItsShare() {
        ImageQuickPollView poll = feedPost("Pick a finish").findViewById(R.id.post_image_quick_poll);
        assertTrue(poll.isShown());
        assertNotNull(AppStart.findText(poll, "Which finish looks best?"));
        PollOptionView oil = AppStart.ancestor(AppStart.findText(poll, "Oil"), PollOptionView.class);
        assertFalse(oil.findViewById(R.id.progress_bar).isShown());

        oil.performClick();
        AppStart.runUntil(() -> answersOf("403", 2).size() == 1);
        assertEquals(4031, answersOf("403", 2).get(0).getAsJsonObject().get("optionId").getAsLong());
        // The results the server counts: the member's is the only vote.
        AppStart.runUntil(() -> progressOf("Oil") == 100);
        assertEquals(100, progressOf("Oil"));
        assertEquals(0, progressOf("Wax"));
    }

    /** The share of votes the image poll of "Pick a finish" shows for the option, -1 while it shows none. */
    private int progressOf(String option) {
        ImageQuickPollView poll = AppStart.ancestor(AppStart.scrollToText(list, "Pick a finish"), PostView.class)
                .findViewById(R.id.post_image_quick_poll);
        android.widget.TextView text = AppStart.findText(poll, option);
        if (text == null) return -1;
        ProgressBar bar = AppStart.ancestor(text, PollOptionView.class).findViewById(R.id.progress_bar);
        return bar.isShown() ? bar.getProgress() : -1;
    }

    @Test
    public void aPollWithoutSettingsTakesAVote() {
        server.store.get("surveys", "id", "401").remove("settings");
        String title = "Late evening at the shop";
        feedPost(title);

        AppStart.findText(poll(title), "Tuesday").performClick();
        AppStart.runUntil(() -> pollShows(title, "67%"));
        assertTrue(pollShows(title, "67%"));
    }

    @Test
    public void aClosedPollShowsItsResultsWithoutVotingEvenWithNoVotes() {
        String title = "Spring fair swap table";
        feedPost(title);
        AppStart.runUntil(() -> pollShows(title, "0%"));
        QuickPollView poll = poll(title);

        assertNotNull(AppStart.findText(poll, poll.getContext().getString(R.string.quick_poll_ended)));
        assertNotNull(AppStart.findText(poll, "0 votes"));
        // No option takes a vote: each row shows its result instead of its button.
        assertEquals(View.GONE, AppStart.find(poll, QuickPollButton.class).getVisibility());
        assertEquals(0, answersOf("402", 2).size());
    }

}
