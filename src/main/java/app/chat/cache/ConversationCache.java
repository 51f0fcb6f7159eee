/*
 * Keeps one process-wide cache of conversations keyed by conversationId. updateConversation and
 * updateConversationPage either replace the cached entry or append a later page of messages to it.
 * getConversationPage cuts pages out of that cached message list, while addConversationMessage and
 * markConversationRead change the entry in place. Each change goes to observers through
 * dispatchObservers with the caller's topic, and expire drops the singleton.
 */
package app.chat.cache;

import android.util.Log;

import app.util.Utilities;

import com.garlevio.android.voicestorm.messaging.ObservableRepository;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;

import java.util.ArrayList;
import java.util.Date;

public class ConversationCache extends ObservableRepository {
    private static ConversationCache instance;

    /**
     * Creates the singleton lazily on first use, and again after expire has set instance back to
     * null.
     */
    public static ConversationCache getInstance() {
        if (instance == null) {
            instance = new ConversationCache();
        }
        return instance;
    }

    /**
     * Only logs a warning for a conversation without participants; the data is still stored.
     */
    private void validateConversation(DsApiConversation newData) {
        if (newData.participants.size() < 1) {
            Log.w("isValidConversation", "Participant count must be equal or more than 1. It's " + newData.participants.size());
        }
    }

    /**
     * Puts the message at index 0 of the cached list and sends observers a deep copy. It never
     * returns false: if the parent conversation is missing, it throws instead.
     */
    public boolean addConversationMessage(int topic, DsApiConversationMessage msg, boolean incUnread) {
        DsApiConversation conversation = (DsApiConversation) getItem(msg.conversationId);
        if (conversation != null) {
            conversation.messages.add(0, msg);
            if (incUnread) {
                conversation.unreadMessageCount++;
            }
            dispatchObservers(topic, 6, (DsApiConversation) Utilities.deepCopy(conversation), null);
            return true;
        }
        throw new IllegalStateException("addConversationMessage() where parent conversation was not found in cache");
    }

    public DsApiConversation getConversationPage(String id_, int next, int getLimit) {
        // An expired cache is emptied and treated as a miss.
        if (isExpired()) {
            resetItems();
            return null;
        }
        DsApiConversation match = (DsApiConversation) getItem(id_);
        if (match == null) {
            return null;
        }
        // The metadata is copied into a new object, but the messages added below are the same
        // instances the cache holds.
        DsApiConversation conversation = new DsApiConversation();
        conversation.total = match.total;
        conversation.participants = Utilities.deepCopyList(match.participants);
        conversation.conversationId = match.conversationId;
        conversation.conversationType = match.conversationType;
        conversation.lastPostingUserId = match.lastPostingUserId;
        conversation.unreadMessageCount = match.unreadMessageCount;
        conversation.lastMessageDate = new Date(match.lastMessageDate.getTime());
        // Example: next 20, getLimit 10 and total 25 give end 30, so next becomes -1 and only
        // cached messages 20 to 24 are copied. That five-message page is returned only when the
        // cached conversation's own next is -1; otherwise the method returns null.
        int end = next + getLimit;
        conversation.next = end;
        conversation.next = end >= conversation.total ? -1 : end;
        conversation.messages = new ArrayList(end);
        int i = next;
        while (i < match.messages.size() && i < end) {
            conversation.messages.add(match.messages.get(i));
            i++;
        }
        // A page is served only when it is full or the cached conversation has no further pages
        boolean endReached = match.next == -1;
        boolean hasPage = conversation.messages.size() == getLimit;
        if (hasPage || endReached) {
            return conversation;
        }
        return null;
    }

    public void updateConversationPage(int topic, DsApiConversation result) {
        updateConversation(topic, result, result.next);
    }

    public void updateConversation(int topic, DsApiConversation newData, Object sticky) {
        validateConversation(newData);
        DsApiConversation data = (DsApiConversation) getItem(newData.conversationId);
        // newData replaces the entry outright when the entry is missing, when either message list
        // is empty, or when both first message ids match; otherwise it is treated as a later page.
        if (data == null || data.messages.size() <= 0 || newData.messages.size() <= 0 || Utilities.objectsEqual(data.messages.get(0).conversationMessageId, newData.messages.get(0).conversationMessageId)) {
            putItem(newData.conversationId, newData);
            dispatchObservers(topic, 0, (DsApiConversation) Utilities.deepCopy(newData), sticky);
            return;
        }
        // Appends the page and refreshes the paging and date fields. Participants and
        // unreadMessageCount keep their cached values, and observers receive newData itself rather
        // than a copy.
        data.messages.addAll(newData.messages);
        data.currentTime.setTime(newData.currentTime.getTime());
        data.lastMessageDate.setTime(newData.lastMessageDate.getTime());
        data.lastPostingUserId = newData.lastPostingUserId;
        data.next = newData.next;
        data.total = newData.total;
        dispatchObservers(topic, 6, newData, sticky);
    }

    public void markConversationRead(int topic, String conversationId, Object sticky) {
        DsApiConversation conversation = (DsApiConversation) getItem(conversationId);
        // An unknown id is ignored and no observer is notified.
        if (conversation != null) {
            conversation.unreadMessageCount = 0;
            dispatchObservers(topic, 6, conversation, sticky);
        }
    }

    @Override
    public void expire() {
        super.expire();
        instance = null;
    }

    private ConversationCache() {
    }
}
