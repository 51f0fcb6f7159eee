/*
 * Runs discussion flows on one seeded post, LATHE, from a signed-in start. Helpers open the post's
 * discussion from its card, type and submit in the comment editor, seed comments directly into
 * MessagingState, and drive the long-press popup menu. Results are checked both on screen and in
 * server state: comments lists them with SAM as viewer, and pushesFor reads the notifications
 * recorded for a member. state is taken before each test, so seeded comments exist before the app
 * first fetches the discussion. Most waits use runUntil on a condition, not a fixed idle time.
 */
package com.garlevio.android.voicestorm.discussions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.intel.sharehub.R;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;

import java.util.List;
import java.util.Map;

import stubserver.MessagingState;
import stubserver.endpoints.MessagingEndpoints;
import stubserver.endpoints.NotificationEndpoints;

/**
 * Discussions on a post (D1, D2) from the signed-in start: the post's card in Home's feed opens
 * its discussion, where members comment, reply, edit, delete, mention and like.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class DiscussionsTest extends ServerBacked {
    /**
     * Member ids in the seeded store: tests sign in as member 2, while member 3 writes seeded
     * comments and receives the notifications.
     */
    private static final long ALEX = 2;
    private static final long SAM = 3;
    /**
     * postId of the seeded post that every test opens.
     */
    private static final String LATHE = "p-1001";

    private MessagingState state;

    @Before
    public void setUp() throws Exception {
        // The messaging state behind the server's endpoints, so comments added here are what the
        // app fetches.
        state = MessagingEndpoints.of(server).state;
    }

    /** The member's signed-in start, then the lathe post's card: the header's control named by id. */
    private Activity fromCard(String email, String password, int control) {
        // The card is found by the post's title; rowOf climbs to the card so the header inside it
        // can be searched.
        HomeActivity home = start.launchSignedIn(server, email, password);
        View card = AppStart.rowOf(AppStart.waitForText(home, "New lathe in the wood shop"));
        // control is an id inside DiscussionHeaderView, such as the comment or like check box.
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
        // Moving the cursor to the end first makes repeated calls append, for example after a
        // reply's prefilled mention.
        editor.setSelection(editor.length());
        editor.getText().insert(editor.getSelectionStart(), text);
    }

    private static void submit(Activity discussion) {
        discussion.findViewById(R.id.comment_bar_container).findViewById(R.id.submit_button).performClick();
    }

    /** A member's comment on the lathe post, as the server holds it; its id. */
    private long seedComment(long writer, long parentId, String text) {
        // parentId 0 makes a top-level comment, and a comment's id makes a reply to it; the new id
        // comes back as a Number under commentId and is widened to long.
        return ((Number) state.addComment(writer, LATHE, parentId, text, text).get("commentId")).longValue();
    }

    /** Long-presses the comment row that shows text; the labels of the menu it opens. */
    private static List<String> longPress(Activity discussion, String text) {
        View view = AppStart.waitForText(discussion, text);
        // Climbs the parents from the text view until one has a long-click listener, since the
        // listener sits on the comment's row rather than on its text.
        while (org.robolectric.Shadows.shadowOf(view).getOnLongClickListener() == null) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        AppStart.idleFor(100);
        ListPopupWindow menu = ShadowListPopupWindow.getLatestListPopupWindow();
        List<String> labels = new ArrayList<>();
        // Builds each item's view from the adapter and reads its first TextView, so the labels
        // come back in menu order.
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            View item = menu.getListView().getAdapter().getView(i, null, menu.getListView());
            labels.add(AppStart.find(item, TextView.class).getText().toString());
        }
        return labels;
    }

    /** Picks the item with label from the menu longPress opened. */
    private static void choose(Activity discussion, int label) {
        ListPopupWindow menu = ShadowListPopupWindow.getLatestListPopupWindow();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            View item = menu.getListView().getAdapter().getView(i, null, menu.getListView());
            labels.add(AppStart.find(item, TextView.class).getText().toString());
        }
        // A tap on the row: the list hands the row's view to the menu.
        int position = labels.indexOf(discussion.getString(label));
        // performItemClick with the rebuilt view, its position and its id calls the list's
        // item-click listener the same way a tap does.
        menu.getListView().performItemClick(menu.getListView().getAdapter().getView(position, null, menu.getListView()),
                position, menu.getListView().getAdapter().getItemId(position));
        AppStart.idleFor(500);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> comments(long parentId) {
        // Lists up to 20 comments under parentId as member 3 sees them; 0 lists the top-level
        // comments.
        return (List<Map<String, Object>>) state.listComments(SAM, LATHE, parentId, null, null, 20).get("comments");
    }

    @Test
    public void aCommentMentioningAMemberReachesThePostAndNotifiesThem() {
        Activity discussion = fromCard("alex@riverside.test", "Maker-2024", R.id.discussion_view_comment_check_box);

        MentionsEditText editor = editor(discussion);
        // Typing @ and a name starts the suggestions; the test waits for the adapter to fill and
        // then picks its first entry.
        type(editor, "@Sam");
        ListView suggestions = discussion.findViewById(R.id.comment_bar_container).findViewById(R.id.suggestions_list);
        AppStart.runUntil(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0);
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, suggestions.getAdapter().getItemId(0));
        type(editor, " can you check the spindle?");
        submit(discussion);

        // A row's text joins the writer's name and the comment, with the mention shown as the
        // member's display name.
        assertNotNull(AppStart.waitForText(discussion, "Alex Kim @Sam Ortiz can you check the spindle?"));
        List<Map<String, Object>> comments = comments(0);
        assertEquals(1, comments.size());
        // The server stores the mention as an entity token that carries user id 3, while the
        // screen shows only the name.
        assertEquals("@[User:3:Sam Ortiz] can you check the spindle?", comments.get(0).get("commentTextWithEntities"));
        List<Map<String, String>> pushes = NotificationEndpoints.pushesFor(server.store, SAM);
        assertEquals(1, pushes.size());
        assertEquals("Mention", pushes.get(0).get("type"));
    }

    @Test
    public void aReplyFromTheCommentMenuGoesUnderTheCommentAndNotifiesItsWriter() {
        long question = seedComment(SAM, 0, "Is the lathe calibrated?");
        Activity discussion = fromCard("alex@riverside.test", "Maker-2024", R.id.discussion_view_comment_check_box);

        // Another member's comment offers a reply, not edit or delete.
        assertEquals(List.of(discussion.getString(R.string.context_menu_reply), discussion.getString(R.string.context_menu_cancel)),
                longPress(discussion, "Sam Ortiz Is the lathe calibrated?"));
        // The assertion above also fixes the menu order: reply first, cancel last.
        choose(discussion, R.string.context_menu_reply);
        MentionsEditText editor = editor(discussion);
        // Choosing reply prefills the editor with the writer's mention; trim makes the check
        // ignore spacing around it.
        assertEquals("@Sam Ortiz", editor.getText().toString().trim());
        type(editor, "yes, this morning");
        submit(discussion);

        // The reply is looked up under the question's id, while the top level still holds only the
        // original comment.
        AppStart.runUntil(() -> comments(question).size() == 1);
        assertEquals("@[User:3:Sam Ortiz] yes, this morning", comments(question).get(0).get("commentTextWithEntities"));
        assertEquals(1, comments(0).size());
        // The comment offers its reply; a tap opens the thread with it.
        AppStart.waitForText(discussion, discussion.getResources().getQuantityString(R.plurals.comment_show_more_replies, 1, 1L)).performClick();
        // The one-reply link is built with count 1; tapping it opens the thread, where the reply
        // shows under member 2's name.
        assertNotNull(AppStart.waitForText(discussion, "Alex Kim @Sam Ortiz yes, this morning"));
        List<String> titles = new ArrayList<>();
        for (Map<String, String> push : NotificationEndpoints.pushesFor(server.store, SAM)) {
            titles.add(push.get("title"));
        }
        assertTrue(titles.contains("Alex Kim replied to your comment"));
    }

    @Test
    public void aMemberEditsAndDeletesTheirOwnComment() {
        seedComment(ALEX, 0, "I oiled the ways");
        Activity discussion = fromCard("alex@riverside.test", "Maker-2024", R.id.discussion_view_comment_check_box);

        assertTrue(longPress(discussion, "Alex Kim I oiled the ways").contains(discussion.getString(R.string.context_menu_edit)));
        choose(discussion, R.string.context_menu_edit);
        MentionsEditText editor = editor(discussion);
        // Edit loads the comment's own text into the editor, so type appends to it.
        assertEquals("I oiled the ways", editor.getText().toString());
        type(editor, " and the chuck");
        submit(discussion);
        assertNotNull(AppStart.waitForText(discussion, "Alex Kim I oiled the ways and the chuck"));
        // commentText is the stored text without mention entities.
        assertEquals("I oiled the ways and the chuck", comments(0).get(0).get("commentText"));

        longPress(discussion, "Alex Kim I oiled the ways and the chuck");
        choose(discussion, R.string.context_menu_delete);
        // Delete asks for confirmation in an AlertDialog, and the positive button sends the
        // delete.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A deleted comment stays in the list, marked MemberDeleted, so index 0 still addresses
        // it.
        AppStart.runUntil(() -> "MemberDeleted".equals(comments(0).get(0).get("visibilityStatus")));
        assertEquals("MemberDeleted", comments(0).get(0).get("visibilityStatus"));
        // The comment's place shows that it was deleted.
        assertNotNull(AppStart.waitForText(discussion, discussion.getString(R.string.comment_deleted)));
        TextView text = AppStart.findText(discussion.getWindow().getDecorView(), "Alex Kim I oiled the ways and the chuck");
        assertTrue(text == null || !text.isShown());
        // The comment's fetch after the delete ends with this start, not in the next case's.
        AppStart.runUntil(() -> AppStart.pendingJobs() == 0);
    }

    @Test
    public void aCommentTheServerRefusesShowsWhyAndStaysInTheEditor() {
        Activity discussion = fromCard("alex@riverside.test", "Maker-2024", R.id.discussion_view_comment_check_box);
        // The post is taken down while Alex writes.
        server.store.table("posts").remove(server.store.find("posts", "postId", LATHE));

        // The post row was removed after the discussion opened, so the submit request fails on the
        // server with a not-found error.
        MentionsEditText editor = editor(discussion);
        type(editor, "Is it still there?");
        submit(discussion);

        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppStart.showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "posts " + LATHE + " not found"));
        // After the failure, the typed text and an enabled submit button remain, so the comment
        // can be sent again.
        assertEquals("Is it still there?", editor.getText().toString());
        assertTrue(discussion.findViewById(R.id.comment_bar_container).findViewById(R.id.submit_button).isEnabled());
    }

    @Test
    public void likesOfThePostAndOfACommentAndWhoShared() {
        long comment = seedComment(SAM, 0, "New belts are in the cabinet");
        // A share row by member 3 is written straight into the shares table, and the post's
        // shareCount is set to 1 to match it.
        com.google.gson.JsonObject share = new com.google.gson.JsonObject();
        share.addProperty("id", 9001);
        share.addProperty("postId", LATHE);
        share.addProperty("userId", SAM);
        share.addProperty("createdDate", stubserver.Store.now());
        share.add("channels", new com.google.gson.JsonArray());
        server.store.table("shares").add(share);
        server.store.find("posts", "postId", LATHE).getAsJsonObject("statistics").addProperty("shareCount", 1);
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        DiscussionHeaderView header = AppStart.find(AppStart.rowOf(AppStart.waitForText(home, "New lathe in the wood shop")),
                DiscussionHeaderView.class);

        // Alex likes the post from its card, then opens its discussion: the likes tab lists Alex,
        // the shares tab Sam.
        header.findViewById(R.id.discussion_view_like_check_box).performClick();
        // Waits for the server's likeCount to reach 1 before the discussion opens, so the likes
        // tab is read after the like is stored.
        AppStart.runUntil(() -> server.store.find("posts", "postId", LATHE).getAsJsonObject("statistics").get("likeCount").getAsInt() == 1);
        header.findViewById(R.id.discussion_view_comment_check_box).performClick();
        Activity discussion = start.follow(null);
        com.google.android.material.tabs.TabLayout tabs = ((ViewDiscussionsActivity) discussion).getTabLayout();
        // Three tabs, used below as 0 likes, 1 comments and 2 shares.
        AppStart.runUntil(() -> tabs.getTabCount() == 3);
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(0).select();
        assertNotNull(AppStart.waitForText(discussion, "Alex Kim"));
        tabs.getTabAt(2).select();
        assertNotNull(AppStart.waitForText(discussion, "Sam Ortiz"));

        // The comment's Like label likes it for Alex and notifies its writer.
        tabs.getTabAt(1).select();
        View row = AppStart.waitForText(discussion, "Sam Ortiz New belts are in the cabinet");
        // Climbs from the comment's text to the row that holds its like progress view, so the Like
        // label is searched for in that comment's row only.
        while (row.findViewById(R.id.item_comment_like_progress_view) == null) {
            row = (View) row.getParent();
        }
        AppStart.findText(row, discussion.getString(R.string.comment_like)).performClick();
        AppStart.runUntil(() -> state.commentLikes(LATHE, comment, 10).get("users").toString().contains("Alex Kim"));
        // The lambda needs an effectively final copy, because row is reassigned in the loop.
        View liked = row;
        // The label changes to Unlike once the app has the server's answer.
        AppStart.runUntil(() -> AppStart.findText(liked, discussion.getString(R.string.comment_unlike)) != null);
        assertNotNull(AppStart.findText(row, discussion.getString(R.string.comment_unlike)));
        assertEquals("Alex Kim likes your comment", NotificationEndpoints.pushesFor(server.store, SAM).get(0).get("title"));
    }

    /** More comments than a page: reaching the end of the list brings the older ones. */
    @Test
    public void theEndOfTheListBringsTheOlderComments() {
        seedComment(SAM, 0, "The chuck key is in the drawer");
        // Eleven top-level comments: the oldest written by SAM, then ten by ALEX, with Note 10 the
        // newest.
        for (int i = 1; i <= 10; i++) seedComment(ALEX, 0, "Note " + i);
        Activity discussion = fromCard("alex@riverside.test", "Maker-2024", R.id.discussion_view_comment_check_box);
        RecyclerView list = discussion.findViewById(R.id.post_internal_discussion_comments).findViewById(R.id.comments_list);

        // scrollToText scrolls the list to bring later rows in; the oldest comment appears only
        // after the next page loads, and then the adapter holds all 11.
        AppStart.runUntil(() -> AppStart.scrollToText(list, "Sam Ortiz The chuck key is in the drawer") != null);
        assertNotNull(AppStart.scrollToText(list, "Sam Ortiz The chuck key is in the drawer"));
        assertEquals(11, list.getAdapter().getItemCount());
    }

    /** A thread with more replies than a page: its previous replies come on a tap. */
    @Test
    public void previousRepliesOfALongThreadComeOnATap() {
        long question = seedComment(SAM, 0, "Who has the chuck key?");
        seedComment(SAM, question, "It was in the drawer");
        for (int i = 1; i <= 10; i++) seedComment(ALEX, question, "Not here " + i);
        Activity discussion = fromCard("alex@riverside.test", "Maker-2024", R.id.discussion_view_comment_check_box);

        // The thread holds 11 replies, so the plural is built for 11; the newest reply shows
        // first, and the earliest appears only after show previous replies is tapped.
        AppStart.waitForText(discussion, discussion.getResources().getQuantityString(R.plurals.comment_show_more_replies, 11, 11L)).performClick();
        AppStart.waitForText(discussion, "Alex Kim Not here 10");
        AppStart.waitForText(discussion, discussion.getString(R.string.comment_show_previous_replies)).performClick();
        assertNotNull(AppStart.waitForText(discussion, "Sam Ortiz It was in the drawer"));
    }
}
