/*
 * Keeps one process-wide set of conversation summaries keyed by conversationId. They arrive from
 * list pages, search results and single updates, and are changed in place when a message arrives
 * or a conversation is read. Each change reaches observers through dispatchObservers or
 * dispatchListObservers with the caller's topic, and expire drops the singleton so getInstance
 * rebuilds it.
 */
package app.chat.cache;

import app.util.Utilities;

import com.garlevio.android.voicestorm.messaging.ObservableRepository;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.garlevio.dsapi.v1.type.DsApiConversations;

import java.util.Date;

public class SummaryCache extends ObservableRepository {
    private static SummaryCache instance;

    public static SummaryCache getInstance() {
        if (instance == null) {
            instance = new SummaryCache();
        }
        return instance;
    }

    public DsApiConversationSummary getSummary(String conversationId) {
        // Returns a deep copy, so callers cannot alter the cached summary, or null when the id is
        // not cached.
        return containsKey(conversationId) ? (DsApiConversationSummary) Utilities.deepCopy((DsApiConversationSummary) getItem(conversationId)) : null;
    }

    /**
     * Unlike ConversationCache.addConversationMessage, a missing summary gives false rather than
     * an exception.
     */
    public boolean addMessageToSummary(int topic, DsApiConversationMessage msg, boolean incUnread) {
        DsApiConversationSummary oldData = (DsApiConversationSummary) getItem(msg.conversationId);
        if (oldData == null) {
            return false;
        }
        // Copies the message into lastMessage, with its full text becoming the preview, and counts
        // it in messageCount whether or not it is unread.
        oldData.lastMessage.messageTextPreview = msg.messageText;
        oldData.lastMessage.createdDate = new Date(msg.createdDate.getTime());
        oldData.lastMessage.userId = msg.userId;
        oldData.lastMessage.conversationMessageId = msg.conversationMessageId;
        oldData.lastMessage.userProfilePictureSquare40Url = msg.userProfilePictureSquare40Url;
        oldData.lastMessage.postId = msg.postId;
        oldData.lastMessage.userDisplayName = msg.userDisplayName;
        oldData.messageCount++;
        if (incUnread) {
            oldData.unreadMessageCount++;
        }
        dispatchObservers(topic, 6, (DsApiConversationSummary) Utilities.deepCopy(oldData), null);
        return true;
    }

    public void updateSummariesPage(int topic, DsApiConversations result) {
        updateSummaries(topic, result, result.next);
    }

    public void updateSummaries(int topic, DsApiConversations newData, Object sticky) {
        // Each summary is stored under its conversationId, read by reflection. Observers get deep
        // copies, with the list's next value as sticky when called from updateSummariesPage.
        putItemsByField(newData.conversations, "conversationId");
        dispatchListObservers(topic, Utilities.deepCopyList(newData.conversations), sticky);
    }

    public void setSearchResults(int topic, DsApiConversations result, String query) {
        // Search hits are cached like any summary; the query goes back with the list so stale
        // searches can be told apart.
        putItemsByField(result.conversations, "conversationId");
        dispatchListObservers(topic, Utilities.deepCopyList(result.conversations), query);
    }

    public void updateSummary(int topic, DsApiConversationSummary data, Object sticky) {
        // Replacing an existing summary notifies with code 6 and the stored object itself; a new
        // summary notifies with code 0 and a deep copy.
        if (getItem(data.conversationId) != null) {
            putItem(data.conversationId, data);
            dispatchObservers(topic, 6, data, sticky);
            return;
        }
        putItem(data.conversationId, data);
        dispatchObservers(topic, 0, (DsApiConversationSummary) Utilities.deepCopy(data), sticky);
    }

    public void markSummaryRead(int topic, String conversationId, Object sticky) {
        DsApiConversationSummary summary = (DsApiConversationSummary) getItem(conversationId);
        // The conversation must already be cached here.
        summary.unreadMessageCount = 0;
        dispatchObservers(topic, 6, summary, sticky);
    }

    @Override
    public void expire() {
        super.expire();
        instance = null;
    }

    private SummaryCache() {
    }
}
