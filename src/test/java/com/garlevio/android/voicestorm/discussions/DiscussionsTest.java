package com.garlevio.android.voicestorm.discussions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.intel.sharehub.R;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import stubserver.MessagingState;
import stubserver.StandInServer;
import stubserver.endpoints.MessagingEndpoints;
import stubserver.endpoints.NotificationEndpoints;

/**
 * Discussions on a post (D1, D2) from the signed-in start: the post's card in Home's feed opens
 * its discussion, where members comment, reply, edit, delete, mention and like.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class DiscussionsTest {
    private static final long SAM = 3;
    private static final String LATHE = "p-1001";

    private StandInServer server;
    private MessagingState state;
    private final AppStart start = new AppStart();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        state = MessagingEndpoints.of(server).state;
    }

    @After
    public void tearDown() {
        start.closeAll();
        server.stop();
    }

    /** The member's signed-in start, then the lathe post's card: the header's control named by id. */
    private Activity fromCard(String email, String password, int control) {
        HomeActivity home = start.launchSignedIn(server, email, password);
        View card = AppStart.rowOf(AppStart.waitForText(home, "New lathe in the wood shop"));
        AppStart.find(card, DiscussionHeaderView.class).findViewById(control).performClick();
        Activity discussion = start.follow(null);
        assertSame(ViewDiscussionsActivity.class, discussion.getClass());
        return discussion;
    }

    private static MentionsEditText editor(Activity discussion) {
        return AppStart.find(discussion.findViewById(R.id.comment_bar_container), MentionsEditText.class);
    }

    /** Types at the end of the comment editor, as the keyboard does. */
    private static void type(MentionsEditText editor, String text) {
        editor.requestFocus();
        editor.setSelection(editor.length());
        editor.getText().insert(editor.getSelectionStart(), text);
    }

    private static void submit(Activity discussion) {
        discussion.findViewById(R.id.comment_bar_container).findViewById(R.id.submit_button).performClick();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> comments(long parentId) {
        return (List<Map<String, Object>>) state.listComments(SAM, LATHE, parentId, null, null, 20).get("comments");
    }

    @Test
    public void aCommentMentioningAMemberReachesThePostAndNotifiesThem() {
        Activity discussion = fromCard("alex@riverside.test", "Maker-2024", R.id.discussion_view_comment_check_box);

        MentionsEditText editor = editor(discussion);
        type(editor, "@Sam");
        ListView suggestions = discussion.findViewById(R.id.comment_bar_container).findViewById(R.id.suggestions_list);
        AppStart.runUntil(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0);
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, suggestions.getAdapter().getItemId(0));
        type(editor, " can you check the spindle?");
        submit(discussion);

        assertNotNull(AppStart.waitForText(discussion, "@Sam Ortiz can you check the spindle?"));
        List<Map<String, Object>> comments = comments(0);
        assertEquals(1, comments.size());
        assertEquals("@[User:3:Sam Ortiz] can you check the spindle?", comments.get(0).get("commentTextWithEntities"));
        List<Map<String, String>> pushes = NotificationEndpoints.pushesFor(server.store, SAM);
        assertEquals(1, pushes.size());
        assertEquals("Mention", pushes.get(0).get("type"));
    }
}
