/*
 * Holds the state of one open conversation and mediates between a screen and the shared
 * MessageRepository. The constructor registers it both as a response listener and as an observer
 * of the repository's conversation cache, and onCleared removes both. Loads, paging, replies,
 * creation and mark-read go out tagged with fixed call ids. Results come back through onEvent into
 * onConversationResponse, which merges them into the held DsApiConversation and notifies the
 * ConversationUiListener. Failures arrive in onResponse, which hands the response to the UI with a
 * retry action for the same call. Static helpers build header, preregistered and suspended
 * participant texts from participant lists.
 */
package com.garlevio.android.voicestorm.messaging;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import androidx.lifecycle.ViewModel;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.intel.sharehub.R;

import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;

import app.ui.SpannableBuilder;

import app.util.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConversationViewModel extends ViewModel implements ObservableRepository.ObserverListener, MessageRepository.ResponseListener {
    /**
     * Starts null, so setUiListener must run before any load or repository callback; passing null
     * there installs NoOpConversationUiListener instead.
     */
    private ConversationUiListener uiListener;
    /**
     * Starts empty, so a new conversation has no id until a load or create replaces it with the
     * server's object.
     */
    private DsApiConversation conversation = new DsApiConversation();
    /**
     * Lookup by user id, created only by setParticipants; findParticipant and addParticipantFrom
     * need it to be set first.
     */
    private LongSparseArray participantsById;
    /**
     * Stays null unless setInvitedUserIds gets a non-empty array; it is sent only when a new
     * conversation is created.
     */
    private List invitedUserIds;

    private final MessageRepository conversationService;
    /**
     * Read once at construction; isCurrentUser compares against this value, while
     * getOtherActiveParticipants asks CurrentUser on each check.
     */
    private final long currentUserId = CurrentUser.getInstance().getUserId();
    /**
     * Sent with both new conversations and replies in sendReply.
     */
    private String postId;

    public ConversationViewModel() {
        conversationService = MessageRepository.getInstance();
        conversationService.addListener(this);
        conversationService.getConversationCache().addObserver(this);
    }

    public interface ConversationUiListener {
        void onConversationLoaded(final DsApiConversation conversation, boolean noMore);

        void onMessagesLoaded(final List<DsApiConversationMessage> messages, boolean noMore);

        void onMessageSent(DsApiConversationMessage newMessage);

        void onMessageReceived(DsApiConversationMessage lastMessage);

        void handleResponse(DsApiResponse response, Runnable retryAction);
    }

    /**
     * Ignores every callback, so the rest of the class can call uiListener without null checks
     * once setUiListener has run.
     */
    public static class NoOpConversationUiListener implements ConversationUiListener {

        @Override
        public void onConversationLoaded(DsApiConversation conversation, boolean noMore) {

        }

        @Override
        public void onMessagesLoaded(List<DsApiConversationMessage> messages, boolean noMore) {

        }

        @Override
        public void onMessageSent(DsApiConversationMessage newMessage) {

        }

        @Override
        public void onMessageReceived(DsApiConversationMessage lastMessage) {

        }

        @Override
        public void handleResponse(DsApiResponse response, Runnable retryAction) {

        }
    }

    public List getInactiveParticipants() {
        // Needs conversation.participants to be non-null, unlike getOtherActiveParticipants, which
        // returns null when the conversation or its list is missing.
        List<DsApiConversationParticipant> result = new ArrayList<>(conversation.participants.size());
        for (DsApiConversationParticipant p : conversation.participants) {
            if (!p.isActive)
                result.add(p);
        }

        return result;
    }

    public List getOtherActiveParticipants() {
        if ((conversation == null) || (conversation.participants == null))
            return null;
        List<DsApiConversationParticipant> result = new ArrayList<>(conversation.participants.size());
        for (DsApiConversationParticipant p : conversation.participants) {
            if (!p.isActive)
                continue;
            if (p.userId != CurrentUser.getInstance().getUserId())
                result.add(p);
        }

        return result;
    }

    public boolean isAllParticipantsActive() {
        return ((conversation.participants != null) &&
                (conversation.getConversationType() == DsApiEnums.ConversationTypeEnum.MemberToMember) &&
                (conversation.participants.size() == getInactiveParticipants().size()));
    }

    DsApiConversationParticipant addParticipantFrom(DsApiConversationMessage m) {
        // Builds an active participant from the message's sender and adds it to both the lookup
        // map and conversation.participants. An existing entry only logs a warning: the list still
        // gains a second entry, and the map entry for that id is replaced.
        if (findParticipant(m.userId) != null)
            Log.w("addNewParticipantFrom", m.userDisplayName + " participant already exist.");
        DsApiConversationParticipant r = new DsApiConversationParticipant();
        r.userId = m.userId;
        r.fullName = m.userDisplayName;
        r.userProfilePictureSquare40Url = m.userProfilePictureSquare40Url;
        r.isActive = true;
        participantsById.append(r.userId, r);
        conversation.participants.add(r);
        return r;
    }

    private void refreshConversation() {
        // Used as the retry for a failed mark-read; it sends the request again only while unread
        // messages remain, and without a payload.
        markConversationRead(null);
    }

    private void cacheParticipant(DsApiConversationParticipant p) {
        participantsById.append(p.userId, p);
    }

    DsApiConversationParticipant findParticipant(long userId) {
        return (DsApiConversationParticipant) participantsById.get(userId);
    }

    private void ensureConversationType() {
        // Only a conversation that has no id yet gets a default: with no type set, the type
        // becomes ManagerToMember, and an existing type is left alone.
        if (!TextUtils.isEmpty(conversation.conversationId)) return;
        DsApiEnums.ConversationTypeEnum type = conversation.getConversationType();
        if (type == null) {
            type = DsApiEnums.ConversationTypeEnum.ManagerToMember;
            setConversationType(type);
        }
    }

    public String getConversationId() {
        return conversation.conversationId;
    }

    public void setConversationId(String id) {
        conversation.conversationId = id;
    }

    public List getParticipants() {
        return conversation.participants;
    }

    public void setParticipants(List participants) {
        // Fills only the id lookup, not conversation.participants, and rebuilds the map from
        // scratch on each call.
        participantsById = new LongSparseArray(participants.size());
        Utilities.forEachItem(participants, p -> cacheParticipant((DsApiConversationParticipant) p));
    }

    public boolean isDirectConversation() {
        // Two participants or a manager conversation count as direct; getParticipants must not
        // return null here.
        return ((getParticipants().size() == 2) || isManagerConversation());
    }

    boolean isManagerConversation() {
        return (conversation.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember);
    }

    public boolean isMessageStorageEnabled() {
        // A retention of zero days or less turns storage off.
        return AppSettings.getInstance().getCommunitySettings().durationOfMessagesToStoreInDays > 0;
    }

    public int getMessageRetentionDays() {
        return AppSettings.getInstance().getCommunitySettings().durationOfMessagesToStoreInDays;
    }

    public int getUnreadMessageCount() {
        return conversation.unreadMessageCount;
    }

    public void setUiListener(ConversationUiListener uiListener) {
        this.uiListener = uiListener;
        if (uiListener == null) this.uiListener = new NoOpConversationUiListener();
    }

    public void setInvitedUserIds(Long[] userIds) {
        // Null or empty input keeps the previous value. Arrays.asList wraps the array, so later
        // writes to that array show up in the list.
        if ((userIds == null) || (userIds.length < 1)) return;
        invitedUserIds = Arrays.asList(userIds);
    }

    public boolean isCurrentUser(long userId) {
        return (userId == currentUserId);
    }

    public String getHeaderText(Context context) {
        // Manager conversations get no header; the others get the start text, followed by a blank
        // line and the preregistered text when any participant is preregistered.
        if (conversation.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember)
            return null;

        String text = startDescriptionText(context, conversation.participants);
        String pre = preregisteredUsersText(context, getPreregisteredParticipants());
        if (!TextUtils.isEmpty(pre))
            text += System.lineSeparator() + System.lineSeparator() + pre;
        return text;
    }

    public static String startDescriptionText(Context context, List participants) {
        // Fewer than two participants gives null. Two or three participants are all named; from
        // four on, the first three are named and the rest counted: 6 participants give quantity 3
        // and a trailing count of 3.
        if (participants.size() < 2) return null;

        String text;

        if (participants.size() < 3) { // 2
            text = context.getString(R.string.message_start_description_one_invite,
                    DsApiUtilities.participantDisplayName(context, (DsApiConversationParticipant) participants.get(0)),
                    DsApiUtilities.participantDisplayName(context, (DsApiConversationParticipant) participants.get(1)));
        } else if (participants.size() < 4) { //3
            text = context.getString(R.string.message_start_description_two_invites,
                    DsApiUtilities.participantDisplayName(context, (DsApiConversationParticipant) participants.get(0)),
                    DsApiUtilities.participantDisplayName(context, (DsApiConversationParticipant) participants.get(1)),
                    DsApiUtilities.participantDisplayName(context, (DsApiConversationParticipant) participants.get(2)));
        } else { // else 4 and more
            text = context.getResources().getQuantityString(R.plurals.message_start_description_many_invites,
                    participants.size() - 3,
                    DsApiUtilities.participantDisplayName(context, (DsApiConversationParticipant) participants.get(0)),
                    DsApiUtilities.participantDisplayName(context, (DsApiConversationParticipant) participants.get(1)),
                    DsApiUtilities.participantDisplayName(context, (DsApiConversationParticipant) participants.get(2)),
                    (participants.size() - 3));
        }
        return text;
    }

    public static CharSequence[] participantNames(Context context, List participants) {
        // Each name gets its own SpannableBuilder, so the results share no spans.
        CharSequence[] result = new CharSequence[participants.size()];
        for (int i = 0; i < participants.size(); i++)
            result[i] = ConversationListViewModel.appendParticipant((DsApiConversationParticipant) participants.get(i),
                    context, new SpannableBuilder(), true).build();

        return result;
    }

    public List getPreregisteredParticipants() {
        List<DsApiConversationParticipant> result = new ArrayList<>(conversation.participants.size());
        for (DsApiConversationParticipant p : conversation.participants) {
            if (p.getStatus() == DsApiEnums.UserStatusEnum.Preregistered)
                result.add(p);
        }
        return result;
    }

    public static String preregisteredUsersText(Context context, List participants) {
        // Empty input gives null; one and two names each have their own string.
        if (participants.size() == 0) return null;

        String text;

        if (participants.size() == 1) {
            text = context.getString(R.string.messages_preregistered_users_one,
                    DsApiUtilities.participantDisplayName(context, (DsApiConversationParticipant) participants.get(0)));
        } else if (participants.size() == 2) {
            text = context.getString(R.string.messages_preregistered_users_two,
                    DsApiUtilities.participantDisplayName(context, (DsApiConversationParticipant) participants.get(0)),
                    DsApiUtilities.participantDisplayName(context, (DsApiConversationParticipant) participants.get(1)));
        } else if (participants.size() > 2) {
            // Joins every name but the last with ", ", then the two deleteCharAt calls strip the
            // final comma and space: A, B, C gives "A, B" plus C as the last argument.
            StringBuilder tail = new StringBuilder();
            for (int i = 0; i < participants.size() - 1; i++) {
                tail.append(DsApiUtilities.participantDisplayName(context, (DsApiConversationParticipant) participants.get(i))).append(", ");
            }
            tail.deleteCharAt(tail.length() - 1);
            tail.deleteCharAt(tail.length() - 1);
            text = context.getString(R.string.messages_preregistered_users_two_plus,
                    tail.toString(),
                    DsApiUtilities.participantDisplayName(context, (DsApiConversationParticipant) participants.get(participants.size() - 1)));
        } else {
            return null;
        }
        return text;
    }

    public static CharSequence suspendedUsersText(Context context, List participants) {
        // Empty input gives null; one and two names use their own strings.
        if (participants.size() == 0) return null;

        CharSequence text;

        if (participants.size() == 1) {
            text = context.getString(R.string.messages_suspended_users_one,
                    DsApiUtilities.participantDisplayName(context, (DsApiConversationParticipant) participants.get(0)));
        } else if (participants.size() == 2) {
            text = context.getString(R.string.messages_suspended_users_two,
                    DsApiUtilities.participantDisplayName(context, (DsApiConversationParticipant) participants.get(0)),
                    DsApiUtilities.participantDisplayName(context, (DsApiConversationParticipant) participants.get(1)));
        } else if (participants.size() > 2) {

            // Past two, the first two are named and the rest counted: 5 participants give quantity
            // 3 and a count of 3.
            text = context.getResources().getQuantityString(R.plurals.messages_suspended_users,
                    participants.size() - 2,
                    DsApiUtilities.participantDisplayName(context, (DsApiConversationParticipant) participants.get(0)),
                    DsApiUtilities.participantDisplayName(context, (DsApiConversationParticipant) participants.get(1)),
                    (participants.size() - 2));
        } else {
            return null;
        }

        return text;
    }

    public boolean isMemberConversation() {
        // True for any type but ManagerToMember, including a null type.
        return conversation.getConversationType() != DsApiEnums.ConversationTypeEnum.ManagerToMember;
    }

    public boolean loadConversation() {
        // Returns false with no id, false when served from the cache, and true only when a network
        // fetch was started.
        if (TextUtils.isEmpty(conversation.conversationId)) return false;

        int count = conversation.unreadMessageCount;
        // Asks for at least 15 messages, or more if more are unread: 3 unread load 15, 40 unread
        // load 40.
        if (count < 15) count = 15;

        DsApiConversation cached = conversationService.getConversation(conversation.conversationId, 0, count);
        // A cache hit replaces the held conversation at once and reports whether paging is done
        // (next == -1). A miss starts a fetch whose result comes back later through
        // onConversationResponse.
        if (cached != null) {
            conversation = cached;
            uiListener.onConversationLoaded(conversation, conversation.next == -1);
        } else
            conversationService.fetchConversation(534646565, conversation.conversationId, 0, count);

        return cached == null;
    }

    public boolean loadNextMessages() {
        // A next of -1 means there are no older messages; otherwise a page of 15 is fetched from
        // that offset and appended in onConversationResponse.
        if (conversation.next == -1) return false;

        conversationService.fetchConversation(52445415, conversation.conversationId, conversation.next, 15);
        return true;
    }

    public void markConversationRead(Object payload) {
        // Skips the server call when nothing is unread.
        if ((conversation.unreadMessageCount > 0))
            conversationService.markConversationAsRead(541653, conversation.conversationId, payload);
    }

    @Override
    public void onEvent(final int callId, final int result, final Object data, final Object payload) {
        // Every cache event is cast to DsApiConversation; data of any other type throws here.
        onConversationResponse(callId, result, (DsApiConversation) data, payload);
    }

    /**
     * List events are ignored.
     */
    @Override
    public void onListEvent(final int callId, final List data, final Object payload) {

    }

    public void onConversationResponse(int callId, int result, DsApiConversation response, Object payload) {
        // Only results 0 and 6 are applied; any other result changes nothing and notifies no one.
        if ((result == 0) || (result == 6)) {

            switch (callId) {
                // conversation created or loaded
                case 974234809:
                case 534646565: {
                    // Load and create replace the whole conversation and write its type back
                    // through setConversationType, which needs a non-null type.
                    conversation = response;
                    setConversationType(response.getConversationType());
                    uiListener.onConversationLoaded(conversation, conversation.next == -1);
                    break;
                }
                // reply posted
                case 64154343:
                    // Sent and received messages go in at index 0, while older pages are appended
                    // at the end.
                    conversation.messages.add(0, response.messages.get(0));
                    uiListener.onMessageSent(response.messages.get(0));
                    break;
                // next page of messages
                case 52445415:
                    conversation.next = response.next;
                    conversation.messages.addAll(response.messages);
                    uiListener.onMessagesLoaded(response.messages, conversation.next == -1);
                    break;
                // incoming message
                case -3:
                    conversation.messages.add(0, response.messages.get(0));
                    // The server's unread count is stored before the UI is told, so the
                    // markConversationRead call that follows sees it and sends a request only when
                    // it is above zero.
                    conversation.unreadMessageCount = response.unreadMessageCount;
                    uiListener.onMessageReceived(response.messages.get(0));
                    markConversationRead(null);
                    break;
            }
        }
    }

    @Override
    public void onResponse(final int callId, DsApiResponse dsApiResponse, final Object tag) {
        Runnable func = null;
        boolean noCallback = false;
        // Picks the retry for the failed call. Create and reply get a null retry, and load, paging
        // and mark-read retry themselves. Unknown ids never reach the UI.
        switch (callId) {
            case 974234809:
            case 64154343:
                break;
            case 534646565:
                func = this::loadConversation;
                break;
            case 52445415:
                func = this::loadNextMessages;
                break;
            case 541653:
                func = this::refreshConversation;
                break;
            default:
                noCallback = true;
                break;
        }

        if (!noCallback)
            uiListener.handleResponse(dsApiResponse, func);
    }

    public void sendReply(final String message) {
        // The type default is set first so createConversation always gets a type. Without an id, a
        // new conversation is created with the invited users; with one, a reply is posted. Both
        // carry postId.
        ensureConversationType();
        if (TextUtils.isEmpty(conversation.conversationId))
            conversationService.createConversation(974234809, conversation.getConversationType(), message, postId, null, 15, invitedUserIds, null, true);
        else
            conversationService.postConversationReply(64154343, conversation.conversationId, message, postId, true);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Unregisters from both places the constructor registered, so the repository keeps no
        // reference to this ViewModel once it is cleared.
        conversationService.getConversationCache().removeObserver(this);
        conversationService.removeListener(this);
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }

    public void setConversationType(DsApiEnums.ConversationTypeEnum newType) {
        // Stored as the enum's name string; a null type throws here.
        this.conversation.conversationType = newType.toString();
    }
}
