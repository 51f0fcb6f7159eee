/*
 * Drives the post-search picker inside a conversation. A member signs in, opens a seeded
 * conversation from the messages tab, taps the message bar's image button to show the search, and
 * types a term. The server and launcher come from ServerBacked, and each test reads the
 * conversation back from the messaging endpoints' state to see what was sent. One test attaches a
 * found post and sends it; the others check the no-results message, and that a term cut below two
 * characters lists nothing.
 */
package com.garlevio.android.voicestorm.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.intel.sharehub.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import stubserver.MessagingState;
import stubserver.endpoints.MessagingEndpoints;

/** F12: the search-posts picker, opened from a conversation's message bar to attach a post. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class SearchPostTest extends ServerBacked {
    /**
     * Conversation data the test server keeps; tests seed it and read the sent messages back from
     * it.
     */
    private MessagingState state;

    @Before
    public void setUp() throws Exception {
        state = MessagingEndpoints.of(server).state;
    }

    @Test
    public void aPostFoundByItsTitleIsAttachedToTheReply() {
        // Seeds the conversation the member will open; its id is kept so the sent reply can be
        // read back later.
        String id = (String) state.createConversation(2, "MemberToMember", "Which post was it?", null, null,
                List.of(3L), 20).get("conversationId");
        HomeActivity home = start.launchSignedIn(server, "sam@riverside.test", "Solder-2024");
        AppStart.selectTab(home, R.string.nav_tab_messages);
        AppStart.rowOf(AppStart.waitForText(home, "Which post was it?")).performClick();
        Activity conversation = start.follow(null);
        AppStart.waitForText(conversation, "Which post was it?");

        View bar = conversation.findViewById(R.id.message_bar_container);
        AppStart.find(bar, ImageView.class).performClick();
        // Lets the search field open before text is typed into it.
        AppStart.idleFor(100);
        EditText search = conversation.findViewById(R.id.search_posts);
        search.setText("lathe");
        View found = AppStart.waitForText(conversation, "New lathe in the wood shop");
        // Both posts whose titles hold the term are listed at once.
        assertNotNull(AppStart.findText(conversation.findViewById(R.id.select_searched_posts), "Live: lathe demonstration"));
        AppStart.rowOf(found).performClick();
        // The message bar shows the post once it is attached.
        AppStart.waitFor(() -> AppStart.findText(bar, "New lathe in the wood shop") != null);

        AppStart.find(bar, EditText.class).setText("This one");
        AppStart.idleFor(100);
        AppStart.find(bar, Button.class).performClick();
        // Sending goes through the server asynchronously, so the test runs the app until the
        // newest message carries the typed text, then checks which post it names.
        AppStart.runUntil(() -> "This one".equals(last(id).get("messageText")));
        assertEquals("p-1001", last(id).get("postId"));
        assertNotNull(AppStart.findText(conversation.getWindow().getDecorView(), "New lathe in the wood shop"));
    }

    /** A term no post title holds shows the no-results message for it, and nothing is attached. */
    @Test
    public void aTermWithNoPostShowsNoResults() {
        Activity conversation = openPostSearch();
        ((EditText) conversation.findViewById(R.id.search_posts)).setText("zeppelin");
        assertNotNull(AppStart.waitForText(conversation, conversation.getString(R.string.search_no_results, "zeppelin")));
        // With no results, the results list is hidden, not merely left empty.
        assertEquals(View.GONE, conversation.findViewById(R.id.select_searched_posts).getVisibility());
    }

    /** Text cut back below two characters before the search runs: no search, the list stays empty. */
    @Test
    public void textCutBackBeforeTheSearchRunsListsNothing() {
        Activity conversation = openPostSearch();
        EditText search = conversation.findViewById(R.id.search_posts);
        search.setText("la");
        // Deletes the second character, leaving a single one.
        search.getText().delete(1, 2);
        AppStart.idleFor(1500);
        // Gives any delayed search time to start and finish, so a search begun for the
        // two-character text would have filled the list before the check.
        AppStart.waitFor(() -> AppStart.pendingJobs() == 0);
        AppStart.idleFor(100);
        assertNull(AppStart.findText(conversation.findViewById(R.id.select_searched_posts), "New lathe in the wood shop"));
    }

    /** Sam's conversation with the post search opened from its message bar. */
    private Activity openPostSearch() {
        state.createConversation(2, "MemberToMember", "Which post was it?", null, null, List.of(3L), 20);
        HomeActivity home = start.launchSignedIn(server, "sam@riverside.test", "Solder-2024");
        AppStart.selectTab(home, R.string.nav_tab_messages);
        AppStart.rowOf(AppStart.waitForText(home, "Which post was it?")).performClick();
        Activity conversation = start.follow(null);
        AppStart.waitForText(conversation, "Which post was it?");

        // The message bar's image button is what opens the post search.
        AppStart.find(conversation.findViewById(R.id.message_bar_container), ImageView.class).performClick();
        AppStart.idleFor(100);
        return conversation;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> last(String id) {
        // Fetches the conversation and takes the first entry of its messages list, the one the
        // send test waits on.
        return ((List<Map<String, Object>>) state.getConversation(2, id, 0, 1, false).get("messages")).get(0);
    }
}
