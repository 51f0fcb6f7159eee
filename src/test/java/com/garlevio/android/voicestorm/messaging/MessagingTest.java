/*
 * Robolectric tests of direct messages that run the app against a stub server. Each test seeds
 * conversations through the server's MessagingState, signs a member in through AppStart, and
 * drives the Messages screens: compose, conversation, context menu, search intents and the archive
 * spinner. Each then checks the outcome both on screen and in that same state, which is what the
 * app's requests read and change. The app loads its data asynchronously, so every step waits
 * through AppStart.waitFor or runUntil on pending jobs or shown text, and awaitRelay must come
 * before any server-side reply that should reach the app live over the relay stream.
 */
package com.garlevio.android.voicestorm.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.intel.sharehub.R;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import app.ui.DataCache;

import java.util.List;
import java.util.Map;

import stubserver.MessagingState;
import stubserver.RelayHub;
import stubserver.endpoints.MessagingEndpoints;

/**
 * Direct messages (M1-M3) from the signed-in start: the Messages tab of Home, a new message, a
 * conversation with live messages over the relay stream, archive.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class MessagingTest extends ServerBacked {
    /**
     * User ids of the seeded members whose credentials the tests sign in with; the state's calls
     * take them as the acting or listing member, and server.store.user takes them too.
     */
    private static final long ALEX = 2;
    private static final long SAM = 3;

    /**
     * The stub server's messaging data, so writes made here are what the app fetches and writes
     * made by the app are what the assertions read.
     */
    private MessagingState state;

    @Before
    public void setUp() throws Exception {
        // JUnit runs the superclass's @Before methods before this one, so server is already set up
        // when its messaging endpoints are read.
        state = MessagingEndpoints.of(server).state;
    }

    /** The member's signed-in start, then the Messages tab. */
    private HomeActivity messagesTab(String email, String password) {
        // Tab text is a CharSequence, hence contentEquals; if no tab's text matches, none is
        // selected and Home is returned on its default tab.
        HomeActivity home = start.launchSignedIn(server, email, password);
        TabLayout tabs = home.getTabLayout();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (home.getString(R.string.nav_tab_messages).contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        // Waiting for no pending jobs lets the tab's list load before callers look for rows in it.
        AppStart.waitFor(() -> AppStart.pendingJobs() == 0);
        return home;
    }

    /**
     * Runs the app until it holds the member's relay stream: connected, and no new connection
     * asked for during three seconds (the start opens it again once Home is shown, later on a loaded machine).
     */
    private void awaitRelay(long user) {
        RelayHub relay = MessagingEndpoints.of(server).relay;
        // last[0] is the relay's auth count as last seen and last[1] the time it changed; an array
        // because the lambda may only capture effectively final locals. The -1 makes the first
        // check record the current count and start the quiet period there. Example: count 1 at
        // t=0, a new connection makes it 2 at t=1200, so the wait ends only after t=4200 and only
        // if the member is connected then.
        long[] last = {-1, 0};
        AppStart.runUntil(() -> {
            if (relay.authCount() != last[0]) {
                last[0] = relay.authCount();
                last[1] = System.currentTimeMillis();
            }
            return relay.isConnected(user) && System.currentTimeMillis() - last[1] > 3000;
        });
    }

    private static EditText messageInput(Activity activity) {
        // The message bar's input is the first EditText found inside its container; the send
        // button below is found the same way.
        return AppStart.find(activity.findViewById(R.id.message_bar_container), EditText.class);
    }

    private static Button sendButton(Activity activity) {
        return AppStart.find(activity.findViewById(R.id.message_bar_container), Button.class);
    }

    /** Types into the message bar and taps send, as a member does once the button is enabled. */
    private static void send(Activity activity, String text) {
        messageInput(activity).setText(text);
        // The pause lets the bar react to the new text before the button is checked; the assertion
        // fails the test rather than letting it tap a disabled button.
        AppStart.idleFor(100);
        assertTrue(sendButton(activity).isEnabled());
        sendButton(activity).performClick();
    }

    /** Types query into the To field of the new message and taps the suggestion that shows name. */
    private static void pickRecipient(Activity compose, String query, String name) {
        MentionsEditText to = AppStart.find(compose.getWindow().getDecorView(), MentionsEditText.class);
        // Moving the cursor to the end first means the query is inserted after whatever the field
        // already holds.
        to.setSelection(to.length());
        to.getText().insert(to.getSelectionStart(), query);
        View suggestions = compose.findViewById(R.id.select_searched_recipients);
        // Suggestions come from a search, so the loop runs until a row showing name appears, then
        // taps the row that holds that text.
        AppStart.runUntil(() -> AppStart.findText(suggestions, name) != null);
        AppStart.rowOf(AppStart.findText(suggestions, name)).performClick();
        AppStart.idleFor(100);
    }

    /** Picks the item with label from the context menu that a long press opened. */
    private static void choose(Activity activity, int label) {
        // The popup opened last is the one the preceding long press showed; the pause lets its
        // list fill before items are read.
        ListPopupWindow menu = ShadowListPopupWindow.getLatestListPopupWindow();
        AppStart.idleFor(100);
        // Every item whose view shows the label is clicked; the loop does not stop at the first
        // match.
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            View item = menu.getListView().getAdapter().getView(i, null, menu.getListView());
            if (AppStart.findText(item, activity.getString(label)) != null) {
                menu.performItemClick(i);
            }
        }
    }

    /**
     * The state answers with untyped maps, so the lists inside them are cast here and in messages
     * below.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> conversations(Map<String, Object> list) {
        return (List<Map<String, Object>>) list.get("conversations");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> messages(Map<String, Object> conversation) {
        return (List<Map<String, Object>>) conversation.get("messages");
    }

    @Test
    public void newMessageToAMemberOpensTheConversationAndReachesTheirList() {
        HomeActivity home = messagesTab("alex@riverside.test", "Maker-2024");

        AppStart.find(home.getWindow().getDecorView(), FloatingActionButton.class).performClick();
        Activity compose = start.follow(null);
        assertSame(NewMessageActivity.class, compose.getClass());
        pickRecipient(compose, "Sam", "Sam Ortiz");
        send(compose, "Welcome to the electronics bench");

        Activity conversation = start.follow(null);
        assertSame(ConversationMessageListActivity.class, conversation.getClass());
        assertNotNull(AppStart.waitForText(conversation, "Welcome to the electronics bench"));
        // As the archive tests show, the second argument chooses the regular list (false) or the
        // archived one (true).
        List<Map<String, Object>> samsList = conversations(state.listConversations(SAM, false, 0, 10, null));
        assertEquals(1, samsList.size());
        assertEquals(1, ((Number) samsList.get(0).get("unreadMessageCount")).intValue());
        assertEquals("Welcome to the electronics bench",
                ((Map<?, ?>) samsList.get(0).get("lastMessage")).get("messageTextPreview"));
    }

    @Test
    public void messagesFromAnotherMemberArriveLiveAndTheReplyReachesThem() {
        // createConversation answers with a map whose conversationId the later replies and reads
        // use.
        String id = (String) state.createConversation(ALEX, "MemberToMember", "Are you at the bench today?",
                null, null, List.of(SAM), 20).get("conversationId");
        HomeActivity home = messagesTab("sam@riverside.test", "Solder-2024");
        View row = AppStart.rowOf(AppStart.waitForText(home, "Are you at the bench today?"));
        assertEquals("1", ((TextView) row.findViewById(R.id.unread_count)).getText().toString());

        // Alex writes again while Sam's list is open (the app holds the relay stream): the stream
        // brings the message and the unread count.
        awaitRelay(SAM);
        // Sent only after awaitRelay, so the new text can reach the open list through the stream.
        state.reply(ALEX, id, "Bring the soldering iron", null, null);
        row = AppStart.rowOf(AppStart.waitForText(home, "Bring the soldering iron"));
        assertEquals("2", ((TextView) row.findViewById(R.id.unread_count)).getText().toString());
        // The repository's count stays at 1 while the row shows 2, so the test expects it to count
        // conversations with unread messages, not messages.
        AppStart.runUntil(() -> MessageRepository.getInstance().getUnreadCount() == 1);
        assertEquals(1, MessageRepository.getInstance().getUnreadCount());

        row.performClick();
        Activity conversation = start.follow(null);
        assertNotNull(AppStart.waitForText(conversation, "Are you at the bench today?"));
        // Opening the conversation marks it read on the server, which the app does asynchronously,
        // hence the wait.
        AppStart.runUntil(() -> state.unreadConversations(SAM) == 0);
        assertEquals(0, state.unreadConversations(SAM));
        state.reply(ALEX, id, "See you at three", null, null);
        assertNotNull(AppStart.waitForText(conversation, "See you at three"));

        send(conversation, "On my way");
        // A page of one at offset 0 is expected to hold the newest message, the reply just sent.
        AppStart.runUntil(() -> "On my way".equals(messages(state.getConversation(ALEX, id, 0, 1, false)).get(0).get("messageText")));
        Map<String, Object> last = messages(state.getConversation(ALEX, id, 0, 1, false)).get(0);
        assertEquals("On my way", last.get("messageText"));
        // assertEquals(Object, Object) boxes SAM to a Long, so this holds only if the state stores
        // the sender id as a Long.
        assertEquals(SAM, last.get("userId"));
    }

    @Test
    public void archivingMovesTheConversationToTheArchivedList() {
        state.createConversation(ALEX, "MemberToMember", "The lathe is free on Friday", null, null, List.of(SAM), 20);
        HomeActivity home = messagesTab("sam@riverside.test", "Solder-2024");

        AppStart.rowOf(AppStart.waitForText(home, "The lathe is free on Friday")).performLongClick();
        choose(home, R.string.context_menu_archive);

        // The list's empty text shows once the only conversation has left the regular list.
        assertNotNull(AppStart.waitForText(home, home.getString(R.string.message_empty)));
        assertEquals(1, conversations(state.listConversations(SAM, true, 0, 10, null)).size());
        assertEquals(0, conversations(state.listConversations(SAM, false, 0, 10, null)).size());
        // Only Sam archived it: Alex still has it in the regular list.
        assertEquals(1, conversations(state.listConversations(ALEX, false, 0, 10, null)).size());
    }

    @Test
    public void aBlankReplyIsNotSent() {
        String id = (String) state.createConversation(ALEX, "MemberToMember", "Any news?", null, null,
                List.of(SAM), 20).get("conversationId");
        HomeActivity home = messagesTab("sam@riverside.test", "Solder-2024");
        AppStart.rowOf(AppStart.waitForText(home, "Any news?")).performClick();
        Activity conversation = start.follow(null);
        AppStart.waitForText(conversation, "Any news?");

        messageInput(conversation).setText("   ");
        AppStart.idleFor(100);
        // A text of only spaces counts as blank: the button stays disabled, and the click that
        // follows must send nothing.
        assertFalse(sendButton(conversation).isEnabled());
        sendButton(conversation).performClick();
        AppStart.waitFor(() -> AppStart.pendingJobs() == 0);

        // A total of 1 means only Alex's opening message is in the conversation.
        assertEquals(1, ((Number) state.getConversation(ALEX, id, 0, 10, false).get("total")).intValue());
    }

    @Test
    public void searchFindsConversationsByMemberOrText() {
        state.createConversation(ALEX, "MemberToMember", "The lathe is free on Friday", null, null, List.of(SAM), 20);
        // Member 1 is a third sender, so searching "alex" must hide this conversation and keep
        // Alex's.
        state.createConversation(1, "MemberToMember", "Workshop keys are at the desk", null, null, List.of(SAM), 20);
        HomeActivity home = messagesTab("sam@riverside.test", "Solder-2024");
        AppStart.waitForText(home, "Workshop keys are at the desk");

        // The search field submits the query; Android hands it to Home as a search intent.
        start.deliver(home, new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "alex"));
        // The search runs asynchronously, so the loop waits for the other conversation to leave
        // the screen before checking what remains.
        AppStart.runUntil(() -> AppStart.findText(home.getWindow().getDecorView(), "Workshop keys are at the desk") == null);
        assertNotNull(AppStart.findText(home.getWindow().getDecorView(), "The lathe is free on Friday"));
        // A conversation found by search can be archived from its row.
        AppStart.rowOf(AppStart.waitForText(home, "The lathe is free on Friday")).performLongClick();
        choose(home, R.string.context_menu_archive);

        AppStart.runUntil(() -> conversations(state.listConversations(SAM, true, 0, 10, null)).size() == 1);
        assertEquals(1, conversations(state.listConversations(SAM, true, 0, 10, null)).size());

        // A query that matches no member or text leads to the no-result message.
        start.deliver(home, new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "drill press"));
        assertNotNull(AppStart.waitForText(home, home.getString(R.string.message_search_no_result)));
    }

    @Test
    public void unarchivingReturnsTheConversationToTheList() {
        String id = (String) state.createConversation(ALEX, "MemberToMember", "Old plans for the shelf", null, null,
                List.of(SAM), 20).get("conversationId");
        // Archived before sign-in, so the regular list the tab first shows is empty.
        state.setArchived(SAM, id, true);
        HomeActivity home = messagesTab("sam@riverside.test", "Solder-2024");
        assertNotNull(AppStart.waitForText(home, home.getString(R.string.message_empty)));

        ((Spinner) home.findViewById(R.id.toolbar_spinner_message)).setSelection(1);
        AppStart.rowOf(AppStart.waitForText(home, "Old plans for the shelf")).performLongClick();
        choose(home, R.string.context_menu_unarchive);

        // Once the only archived conversation is unarchived, the archived list shows its own empty
        // text.
        assertNotNull(AppStart.waitForText(home, home.getString(R.string.message_archived_empty)));
        assertEquals(1, conversations(state.listConversations(SAM, false, 0, 10, null)).size());
    }

    @Test
    public void forwardingAPostAttachesItToTheNewMessage() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        AppStart.waitForText(home, "New lathe in the wood shop");

        // The post's menu (as its card's menu button would open it): Forward.
        PostTaskFragment.obtain(home.getSupportFragmentManager()).showPostMenuNow(DataCache.getPost("p-1001"));
        // The menu shows as a dialog; the pause lets it appear before the latest dialog is read.
        AppStart.idleFor(500);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppStart.findText(sheet, home.getString(R.string.post_menu_forward)).performClick();
        Activity compose = start.follow(null);
        assertSame(NewMessageActivity.class, compose.getClass());
        pickRecipient(compose, "Sam", "Sam Ortiz");
        send(compose, "Have a look at this");

        Activity conversation = start.follow(null);
        assertNotNull(AppStart.waitForText(conversation, "New lathe in the wood shop"));
        String id = (String) conversations(state.listConversations(SAM, false, 0, 10, null)).get(0).get("conversationId");
        Map<String, Object> last = messages(state.getConversation(SAM, id, 0, 1, false)).get(0);
        assertEquals("Have a look at this", last.get("messageText"));
        // The forwarded post travels as the message's postId next to its text.
        assertEquals("p-1001", last.get("postId"));
    }

    @Test
    public void aNewMessageInvitesAnAddressOfAnAllowedDomain() {
        HomeActivity home = messagesTab("alex@riverside.test", "Maker-2024");
        AppStart.find(home.getWindow().getDecorView(), FloatingActionButton.class).performClick();
        Activity compose = start.follow(null);

        // An address is offered as a suggestion that shows the address itself, so query and name
        // are the same.
        pickRecipient(compose, "lee@riverside.test", "lee@riverside.test");
        send(compose, "Join us on Saturday");

        Activity conversation = start.follow(null);
        assertSame(ConversationMessageListActivity.class, conversation.getClass());
        assertNotNull(AppStart.waitForText(conversation, "Join us on Saturday"));
        String id = (String) conversations(state.listConversations(ALEX, false, 0, 10, null)).get(0).get("conversationId");
        assertEquals(List.of("lee@riverside.test"), state.invited(id));
    }

    @Test
    public void anAddressOutsideTheAllowedDomainsIsRefused() {
        HomeActivity home = messagesTab("alex@riverside.test", "Maker-2024");
        AppStart.find(home.getWindow().getDecorView(), FloatingActionButton.class).performClick();
        Activity compose = start.follow(null);

        pickRecipient(compose, "pat@elsewhere.example", "pat@elsewhere.example");

        assertTrue(AppStart.showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                compose.getString(R.string.new_message_search_email_not_allow_listed, "pat@elsewhere.example")));
        messageInput(compose).setText("Hello");
        AppStart.idleFor(100);
        assertFalse(sendButton(compose).isEnabled());
        // No conversation was created for Alex.
        assertEquals(0, conversations(state.listConversations(ALEX, null, 0, 10, null)).size());
    }

    @Test
    public void aConversationNamesItsSuspendedMembers() {
        state.createConversation(SAM, "MemberToMember", "I am away for a while", null, null, List.of(ALEX), 20);
        // Set after the conversation is made and before sign-in, so the app sees the status when
        // it loads the conversation.
        server.store.user(SAM).addProperty("status", "Suspended");
        HomeActivity home = messagesTab("alex@riverside.test", "Maker-2024");
        AppStart.rowOf(AppStart.waitForText(home, "I am away for a while")).performClick();
        Activity conversation = start.follow(null);

        TextView note = AppStart.waitForText(conversation, "Sam Ortiz is suspended");
        assertNotNull(note);
        // isShown requires the note and all its ancestors to be visible, not just present in the
        // layout.
        assertTrue(note.isShown());
    }
}
