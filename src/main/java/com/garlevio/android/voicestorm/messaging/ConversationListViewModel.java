/*
 * Keeps two cached, ordered lists of conversation ids, a primary and a secondary list, and turns
 * repository callbacks into position-based calls on a ConversationSummaryListener. Load, search,
 * archive and mark-read calls send tagged requests through MessageRepository. Results come back
 * through onListEvent (pages and search hits), onEvent/onSummaryChanged (single-summary changes
 * and additions) and onResponse (failures), and each of them first clears the request id from
 * pendingRequests so the same kind of request can be sent again. setListener must be called before
 * any load or callback, because the listener field starts out null. Static helpers build the
 * participant text for a row.
 */
package com.garlevio.android.voicestorm.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.intel.sharehub.R;

import app.api.requests.CurrentUser;
import app.chat.cache.ExpiringValue;
import app.ui.SpannableBuilder;
import app.util.Utilities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConversationListViewModel extends ViewModel implements ObservableRepository.ObserverListener, MessageRepository.ResponseListener {
    /**
     * Each kind of request carries one of these ids, and the callbacks switch on them. The id is
     * also the key in pendingRequests, so at most one request of each kind is in flight.
     */
    private static final int REQUEST_FETCH_PRIMARY = 342343;
    private static final int REQUEST_FETCH_SECONDARY = 354144151;
    private static final int REQUEST_UPDATE_MORE_PRIMARY = 524455615;
    private static final int REQUEST_UPDATE_MORE_SECONDARY = 98678595;
    private static final int REQUEST_SEARCH = 42548656;
    private static final int REQUEST_ARCHIVE = 732124;
    private static final int REQUEST_MARK_READ = 98798461;

    /**
     * onSummaryChanged ignores any event value other than these two.
     */
    private static final int EVENT_ADDED = 0;
    private static final int EVENT_CHANGED = 6;

    /**
     * A next offset with this value means there are no further pages, so loadMorePrimary and
     * loadMoreSecondary return false.
     */
    private static final int NEXT_OFFSET_UNSPECIFIED = -1;
    /**
     * Max age given to both id caches. Until they report isExpired, loadPrimaryList and
     * loadSecondaryList answer from the cache and send no request.
     */
    private static final long CACHE_TIME_TO_LIVE = 600000L;

    /**
     * Raw set of boxed request ids. An id is added just before its request is sent and removed at
     * the start of every callback with that id. remove(requestId) autoboxes the int, so it matches
     * the stored Integer.
     */
    private Set pendingRequests = new HashSet();
    private MessageRepository repository = MessageRepository.getInstance();
    /**
     * Both offsets start at 0 and are overwritten by the next-offset value that arrives with each
     * page in onListEvent.
     */
    private int primaryNextOffset;
    private int secondaryNextOffset;
    private ConversationSummaryListener listener;
    /**
     * Text of the most recent search that was sent. Search results whose data does not equal it
     * are dropped.
     */
    private String searchText;
    private ExpiringValue secondaryIds;
    private ExpiringValue primaryIds;

    interface ConversationSummaryListener {
        void onPrimaryListLoaded(List<DsApiConversationSummary> summaries);
        void onMorePrimaryLoaded(List<DsApiConversationSummary> summaries, int firstAdded);
        void onSecondaryListLoaded(List<DsApiConversationSummary> summaries);
        void onMoreSecondaryLoaded(List<DsApiConversationSummary> summaries, int firstAdded);
        void onSearchResults(List<DsApiConversationSummary> summaries, String searchText);
        void onSummaryMoved(boolean toSecondList, int position, DsApiConversationSummary summary);
        void onSummaryUpdated(int position, DsApiConversationSummary summary);
        void onPrimarySummaryUpdated(int position, DsApiConversationSummary summary);
        void onSummaryAdded(int position, DsApiConversationSummary summary);
        void onRequestFailed(DsApiResponse dsApiResponse, Runnable retry);
        void onRefreshRequired();
    }

    /**
     * setListener substitutes this when given null, so the callbacks can call listener without a
     * null check.
     */
    static class NoOpListener implements ConversationSummaryListener  {
        @Override public void onPrimaryListLoaded(List<DsApiConversationSummary> summaries)  { }
        @Override public void onMorePrimaryLoaded(List<DsApiConversationSummary> summaries, int firstAdded) { }
        @Override public void onSecondaryListLoaded(List<DsApiConversationSummary> summaries) { }
        @Override public void onMoreSecondaryLoaded(List<DsApiConversationSummary> summaries, int firstAdded) { }
        @Override public void onSearchResults(List<DsApiConversationSummary> summaries, String searchText) { }
        @Override public void onSummaryMoved(boolean toSecondList, int position, DsApiConversationSummary summary) { }
        @Override public void onSummaryUpdated(int position, DsApiConversationSummary summary) { }
        @Override public void onPrimarySummaryUpdated(int position, DsApiConversationSummary summary) { }
        @Override public void onSummaryAdded(int position, DsApiConversationSummary summary) { }
        @Override public void onRequestFailed(DsApiResponse dsApiResponse, Runnable retry) { }
        @Override public void onRefreshRequired() { }
    }

    /**
     * The model registers twice on the repository: once for responses and list events, once as an
     * observer of the summary cache. onCleared undoes both registrations.
     */
    public ConversationListViewModel() {
        repository.addListener(this);
        repository.getSummaryCache().addObserver(this);

        // Set up the caches for the conversation id lists
        primaryIds = new ExpiringValue();
        primaryIds.setMaxAge(CACHE_TIME_TO_LIVE);
        secondaryIds = new ExpiringValue();
        secondaryIds.setMaxAge(CACHE_TIME_TO_LIVE);
    }

    public void archive(String conversationId, Object eventData) {
        // Archive and unarchive share REQUEST_ARCHIVE, so the changed event for an archive goes
        // through that branch in onSummaryChanged. That branch moves the id in whichever
        // direction it finds it, and it reads eventData as an Integer position.
        repository.archiveConversation(REQUEST_ARCHIVE, true, conversationId, eventData);
    }

    /**
     * Unarchiving shares REQUEST_ARCHIVE with archiving. Its changed event therefore takes the
     * same branch, which casts eventData straight to int.
     */
    public void unarchive(String conversationId, Object eventData) {
        repository.archiveConversation(REQUEST_ARCHIVE, false, conversationId, eventData);
    }

    public void markAsRead(String conversationId, Object eventData) {
        // The REQUEST_MARK_READ branch requires eventData to be an Integer position in the
        // primary list. Anything else throws IllegalStateException when the changed event arrives.
        repository.markConversationAsRead(REQUEST_MARK_READ, conversationId, eventData);
    }

    /**
     * Returns false while the secondary list has not been loaded (its value is null).
     */
    public boolean containsSecondary(String conversationId) {
        return secondaryIds.getValue() != null && ((List) secondaryIds.getValue()).contains(conversationId);
    }

    /**
     * Returns false only when no further page exists. It returns true even when a page request is
     * already pending, and then sends nothing. Example: after the first fetch sets the offset to
     * 15, this asks for 10 summaries starting at 15.
     */
    public boolean loadMorePrimary() {
        if (primaryNextOffset == NEXT_OFFSET_UNSPECIFIED) {
            return false;
        }
        if (!pendingRequests.contains(REQUEST_UPDATE_MORE_PRIMARY)) {
            pendingRequests.add(REQUEST_UPDATE_MORE_PRIMARY);
            repository.fetchConversationSummaries(REQUEST_UPDATE_MORE_PRIMARY, false, primaryNextOffset, 10);
        }
        return true;
    }

    /**
     * Same as loadMorePrimary, but for the secondary list, with true as the second argument of the
     * fetch.
     */
    public boolean loadMoreSecondary() {
        if (secondaryNextOffset == NEXT_OFFSET_UNSPECIFIED) {
            return false;
        }
        if (!pendingRequests.contains(REQUEST_UPDATE_MORE_SECONDARY)) {
            pendingRequests.add(REQUEST_UPDATE_MORE_SECONDARY);
            repository.fetchConversationSummaries(REQUEST_UPDATE_MORE_SECONDARY, true, secondaryNextOffset, 10);
        }
        return true;
    }

    /**
     * Keeps the order of ids and returns whatever getConversationSummary gives for each one.
     */
    private List toSummaries(List<String> ids) {
        List summaries = new ArrayList();
        for(String id: ids) {
            summaries.add(repository.getConversationSummary(id));
        }
        return summaries;
    }

    /**
     * Answers the listener at once from the cached ids when they are fresh. Otherwise it asks for
     * the first 15 summaries, and the answer comes later through onListEvent. A call made while
     * that fetch is pending does nothing.
     */
    public void loadPrimaryList() {
        if (!primaryIds.isExpired()) {
            listener.onPrimaryListLoaded(toSummaries((List) primaryIds.getValue()));
        } else if (!pendingRequests.contains(REQUEST_FETCH_PRIMARY)) {
            pendingRequests.add(REQUEST_FETCH_PRIMARY);
            repository.fetchConversationSummaries(REQUEST_FETCH_PRIMARY, false, 0, 15);
        }
    }

    /**
     * Same as loadPrimaryList, for the secondary list.
     */
    public void loadSecondaryList() {
        if (!secondaryIds.isExpired()) {
            listener.onSecondaryListLoaded(toSummaries((List) secondaryIds.getValue()));
        } else if (!pendingRequests.contains(REQUEST_FETCH_SECONDARY)) {
            pendingRequests.add(REQUEST_FETCH_SECONDARY);
            repository.fetchConversationSummaries(REQUEST_FETCH_SECONDARY, true, 0, 15);
        }
    }

    /**
     * A search issued while another is pending is dropped entirely, and searchText keeps the
     * earlier text.
     */
    public void search(Boolean includeArchived, String searchText) {
        if (!pendingRequests.contains(REQUEST_SEARCH)) {
            this.searchText = searchText;
            pendingRequests.add(REQUEST_SEARCH);
            repository.searchConversationSummaries(REQUEST_SEARCH, includeArchived, searchText);
        }
    }

    public void setListener(ConversationSummaryListener listener) {
        this.listener = listener;
        if(this.listener == null) {
            this.listener = new NoOpListener();
        }
    }

    /**
     * Receives changes from the summary cache. These can come from this model's own requests or
     * from elsewhere; any request id other than mark-read or archive falls into the default
     * branch.
     */
    public void onSummaryChanged(int requestId, int event, DsApiConversationSummary summary, Object extra) {
        pendingRequests.remove(requestId);

        if (event == EVENT_CHANGED) {
            switch(requestId) {
                case REQUEST_MARK_READ: {
                    // Check the summary is still at the position passed back
                    if (!(extra instanceof Integer)) {
                        throw new IllegalStateException("Position is not passed back in extras");
                    }
                    int position = (int)extra;
                    // Only update the row if the id at the passed position still matches. The list
                    // may have shifted while the request was in flight. Requires the primary list
                    // to be loaded; a position no longer in range is skipped.
                    if(position < ((List) primaryIds.getValue()).size() && Utilities.objectsEqual(((List) primaryIds.getValue()).get(position), summary.conversationId)) {
                        listener.onSummaryUpdated(position, summary);
                    }
                    break;
                }
                // Casts extra without a type check. Also requires the primary list to be loaded,
                // or the contains call throws. The position reported is the one the caller passed,
                // not the new index.
                case REQUEST_ARCHIVE: {
                    // Find the summary in available lists
                    int position = (int)extra;
                    boolean inSecondary = false;
                    // An id found in primary moves to the end of secondary (only if secondary is
                    // loaded) and is reported with toSecondList true. An id found only in
                    // secondary moves to the end of primary. An id found in neither is still
                    // reported, with toSecondList false.
                    if(((List) primaryIds.getValue()).contains(summary.conversationId)) {
                        ((List) primaryIds.getValue()).remove(summary.conversationId);
                        if (secondaryIds.getValue() != null) {
                            ((List) secondaryIds.getValue()).add(summary.conversationId);
                        }
                        inSecondary = true;
                    } else if (containsSecondary(summary.conversationId)) {
                        ((List) secondaryIds.getValue()).remove(summary.conversationId);
                        ((List) primaryIds.getValue()).add(summary.conversationId);
                    }

                    listener.onSummaryMoved(inSecondary, position, summary);
                    break;
                }
                // Example: a conversation at secondary index 3 changes. It is not in primary, so
                // it is removed from secondary, inserted at primary index 0, and reported as
                // onSummaryMoved(false, 0, summary).
                default: {
                    // Check if the summary in available lists for update
                    int position = primaryIds.getValue() != null ? ((List) primaryIds.getValue()).indexOf(summary.conversationId) : -1;
                    if (position >= 0) {
                        listener.onPrimarySummaryUpdated(position, summary);
                    } else {
                        position = secondaryIds.getValue() != null ? ((List) secondaryIds.getValue()).indexOf(summary.conversationId) : -1;
                        if (position >= 0) {
                            // Move the item to the top of the primary list
                            ((List) secondaryIds.getValue()).remove(summary.conversationId);
                            if (primaryIds.getValue() != null) {
                                ((List) primaryIds.getValue()).add(0, summary.conversationId);
                            }
                            listener.onSummaryMoved(false, 0, summary);
                        }
                        else if (position < 0) {
                            // Unknown conversation, so invalidate the caches.
                            primaryIds.setForceExpired(true);
                            secondaryIds.setForceExpired(true);
                            listener.onRefreshRequired();
                        }
                    }
                }
            }
        } else if(event == EVENT_ADDED) {
            // Without an Integer in extra, the summary is added at the top. An Integer larger than
            // the current list size makes add throw IndexOutOfBoundsException.
            int position = 0;
            if(extra instanceof Integer) {
                position = (int)extra;
            }
            if(primaryIds.getValue() == null) {
                primaryIds.setValue(new ArrayList<>());
            }
            ((List) primaryIds.getValue()).add(position, summary.conversationId);
            listener.onSummaryAdded(position, summary);
        }
    }

    /**
     * Adapts the repository's generic event to onSummaryChanged.
     */
    @Override
    public void onEvent(int requestId, int event, Object data, Object extra) {
        // data must be a DsApiConversationSummary, or this cast throws.
        onSummaryChanged(requestId, event, (DsApiConversationSummary)data, extra);
    }

    /**
     * Every call is treated as a failure. Fetch and page requests are reported with a retry that
     * re-runs the matching public method, so a retried page load checks the offset again. Search,
     * archive and mark-read failures only clear the pending id and tell the listener nothing.
     */
    @Override
    public void onResponse(int requestId, DsApiResponse dsApiResponse, Object data) {
        pendingRequests.remove(requestId);

        Runnable retry = null;
        switch(requestId) {
            case REQUEST_FETCH_PRIMARY:
                retry = this::loadPrimaryList;
                break;
            case REQUEST_UPDATE_MORE_PRIMARY:
                retry = this::loadMorePrimary;
                break;
            case REQUEST_FETCH_SECONDARY:
                retry = this::loadSecondaryList;
                break;
            case REQUEST_UPDATE_MORE_SECONDARY:
                retry = this::loadMoreSecondary;
                break;
            case REQUEST_SEARCH:
                // We don't support auto retry for this
                break;
        }

        if(retry != null) {
            listener.onRequestFailed(dsApiResponse, retry);
        }
    }

    /**
     * Used as the per-item step of Utilities.forEachItem, so conversationIds keeps the order of
     * the received list.
     */
    private static void addConversationId(List<String> ids, DsApiConversationSummary summary) {
        ids.add(summary.conversationId);
    }

    /**
     * Success path for pages and searches. For fetch and page requests, data must be the Integer
     * next offset. For searches, it must be the text that was searched.
     */
    @Override
    public void onListEvent(int requestId, List list, Object data) {
        pendingRequests.remove(requestId);

        List<String> conversationIds = new ArrayList<>();
        Utilities.forEachItem(list, item -> addConversationId(conversationIds, (DsApiConversationSummary) item));
        switch(requestId) {
            case REQUEST_FETCH_PRIMARY: {
                // Replacing the ids and clearing the forced expiry, which reset or an unknown
                // conversation may have set, lets the cache answer later loads again.
                primaryIds.setValue(conversationIds);
                primaryIds.setForceExpired(false);
                primaryNextOffset = (int)data;
                listener.onPrimaryListLoaded(list);
                break;
            }
            case REQUEST_FETCH_SECONDARY: {
                secondaryIds.setValue(conversationIds);
                secondaryIds.setForceExpired(false);
                secondaryNextOffset = (int)data;
                listener.onSecondaryListLoaded(list);
                break;
            }
            case REQUEST_UPDATE_MORE_PRIMARY: {
                // firstAdded is the list size before appending. Example: 15 cached ids plus a page
                // of 10 gives firstAdded 15, and the new rows are 15 to 24. An initial fetch must
                // have stored a list first.
                int firstAdded = ((List) primaryIds.getValue()).size();
                ((List) primaryIds.getValue()).addAll(conversationIds);
                primaryNextOffset = (int) data;
                listener.onMorePrimaryLoaded(list, firstAdded);
                break;
            }
            case REQUEST_UPDATE_MORE_SECONDARY: {
                int firstAdded = ((List) secondaryIds.getValue()).size();
                ((List) secondaryIds.getValue()).addAll(conversationIds);
                secondaryNextOffset = (int) data;
                listener.onMoreSecondaryLoaded(list, firstAdded);
                break;
            }
            case REQUEST_SEARCH: {
                // Results for an earlier text, or results arriving after reset set searchText to
                // null, are compared against the current text and dropped when they differ.
                if(Utilities.objectsEqual(searchText, (String) data)) {
                    listener.onSearchResults(list, searchText);
                }
                break;
            }
        }
    }

    @Override
    protected void onCleared() {
        // Unregistering both the cache observer and the repository listener stops the repository
        // from calling back into a cleared model.
        super.onCleared();
        // Remove from the listener list.
        repository.getSummaryCache().removeObserver(this);
        repository.removeListener(this);
    }

    /**
     * Returns the primary-list index of the conversation named in the intent extras. Returns null
     * when the open flag is absent or the id is not cached. The primary list must already be
     * loaded.
     */
    Integer findOpenConversationPosition(Intent startIntent) {
        Integer openPosition = null;

        // Once the flag is set, all extras are cleared even if the id is not found, so a second
        // call with the same intent returns null.
        if(startIntent.getBooleanExtra("com.garlevio.android.voicestorm.OpenConversation", false)) {
            // Check whether we're opening into a specific conversation
            String openConversationId = startIntent.getStringExtra("com.garlevio.android.voicestorm.ConversationId");
            // Clear the intents so we don't process them again
            startIntent.replaceExtras((Bundle)null);
            for(int position = 0; position < ((List) primaryIds.getValue()).size(); position++) {
                if(Utilities.objectsEqual(((List) primaryIds.getValue()).get(position), openConversationId)) {
                    openPosition = position;
                    break;
                }
            }
        }
        return openPosition;
    }

    public void resetUnread() {
        repository.resetUnreadCount();
    }

    /**
     * Forces both caches to expire so the next loads fetch again, and resets both offsets to 0.
     * Clearing pendingRequests lets those fetches go out even while older requests are still in
     * flight.
     */
    public void reset() {
        secondaryIds.setForceExpired(true);
        primaryIds.setForceExpired(true);
        secondaryNextOffset = 0;
        primaryNextOffset = 0;
        searchText = null;

        pendingRequests.clear();
        repository.reset();
    }

    /**
     * Builds a short list: the current user is skipped unless they are the only participant left.
     * Two names are shown, then "+N" for the rest. Example: [me, A, B, C, D] becomes [A, B, C, D];
     * index 0 gives "A", index 1 gives ", B", and index 2 gives ", +2" (4 minus 2), so the result
     * is "A, B, +2". Inactive names are greyed.
     */
    static SpannableBuilder appendParticipantsSummary(Context context, SpannableBuilder builder, List<DsApiConversationParticipant> participants) {
        builder.reset();

        if(participants != null && !participants.isEmpty()) {
            // Removals here act on the list returned by deepCopyList. appendAllParticipants, by
            // contrast, removes the current user from the list the caller passed in.
            participants = Utilities.deepCopyList(participants);
            for (int index = 0; index < participants.size(); index++) {
                if (participants.get(index).userId == CurrentUser.getInstance().getUserId() && participants.size() > 1) {
                    participants.remove(index);
                    // Shift back so we handle the new item at this position
                    index--;
                } else {
                    if (index > 0) {
                        builder.appendString(", ");
                    }
                    if (index > 1) {
                        builder.appendString("+");
                        builder.appendInt(participants.size() - (index));
                        break;
                    }
                    appendParticipant(participants.get(index), context, builder, true);
                }
            }
        }
        return builder;
    }

    /**
     * Lists every participant, skipping the current user under the same rule as
     * appendParticipantsSummary. Inactive participants get only the "*" prefix, with no colour,
     * because disableInactive is false.
     */
    static SpannableBuilder appendAllParticipants(Context context, SpannableBuilder builder, List<DsApiConversationParticipant> participants) {
        builder.reset();

        if(participants != null && !participants.isEmpty()) {
            for (int index = 0; index < participants.size(); index++) {
                // This removes the current user from the caller's own list, not from a copy.
                if (participants.get(index).userId == CurrentUser.getInstance().getUserId() && participants.size() > 1) {
                    participants.remove(index);
                    // Shift back so we handle the new item at this position
                    index--;
                } else {
                    if (index > 0) {
                        builder.appendString(", ");
                    }
                    appendParticipant(participants.get(index), context, builder, false);
                }
            }
        }
        return builder;
    }

    /**
     * An inactive participant gets a "*" before the name. With disableInactive, a span in the
     * disabled colour is opened before the star, so the star and the name share that colour.
     */
    static SpannableBuilder appendParticipant(DsApiConversationParticipant participant, Context context, SpannableBuilder builder, boolean disableInactive) {
        int numSpans = 0;
        if (!participant.isActive) {
            if (disableInactive) {
                ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.disabled));
                builder.pushSpan(span);
                numSpans++;
            }
            builder.appendString("*");
        }

        builder.appendString(DsApiUtilities.participantDisplayName(context, participant));

        // Unwind all of the spans we opened
        while(numSpans > 0) {
            builder.closeSpan();
            numSpans--;
        }
        return builder;
    }
}
