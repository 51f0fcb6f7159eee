/*
 * Keeps the conversation and summary caches in step with the messaging API and with live relay
 * events, and exposes the unread conversation count as an observable int. Each request method
 * queues an ApiRequestBase job on the task runner. In that job, fetchResponse makes the API call,
 * onSuccess writes the result into the caches, and onFailure hands the raw response to the
 * registered ResponseListeners on the main thread. Relay events arrive through onMessage and are
 * applied to the same caches. One shared instance is built lazily by getInstance and dropped by
 * reset.
 */
package com.garlevio.android.voicestorm.messaging;

import android.text.TextUtils;
import android.util.Log;

import androidx.databinding.ObservableInt;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationMessagePreview;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.garlevio.dsapi.v1.type.DsApiConversations;
import com.garlevio.dsapi.v1.type.DsApiConversationsCount;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.google.gson.Gson;

import app.api.requests.ApiRequestsKt;
import app.api.requests.ResponseUtils;
import app.chat.cache.ConversationCache;
import app.chat.cache.ExpiringValue;
import app.chat.cache.SummaryCache;
import app.comments.SearchTask;
import jobqueue.JobParams;
import jobs.JobQueue;
import app.relay.RelayManager;
import app.threading.MainThreadExecutor;
import app.threading.MainThreadExecutorImpl;
import com.google.gson.reflect.TypeToken;
import app.ui.ApiRequestBase;
import app.ui.ResettableRegistry;
import app.util.Utilities;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the in-memory conversation and summary caches, runs the conversation
 * API requests in the background and applies live relay events to the caches.
 * Request results that are not handled by the caches are dispatched to the
 * registered listeners on the main thread.
 */
public class MessageRepository extends ResettableRegistry implements RelayManager.RelayListener {

    private static final transient String LOG_TAG = "e";

    /**
     * Shared instance. It is created by getInstance and set back to null by reset, so the next
     * getInstance call builds a fresh repository.
     */
    private static MessageRepository instance;
    /**
     * Reused by logApiCall for each log line. It is static and shared between calls, which is why
     * logApiCall is synchronized.
     */
    private static StringBuffer logBuffer;
    private ConversationCache conversationCache;
    private Gson gson;
    /**
     * ResponseListeners that receive failed responses, both from request jobs and from
     * live-message handling. It is only changed through addListener, removeListener and reset.
     */
    private List listeners;
    private MainThreadExecutor mainExecutor;
    private RelayManager eventService;
    private JobQueue taskRunner;
    private SummaryCache summaryCache;

    /**
     * Holds the direct manager with a one-week expiry. It is null until setDirectManager is first
     * called, and again after clearCaches.
     */
    private ExpiringValue managerCache = null;


    /**
     * Unread conversation count. It stays at -1 until a count is set from the API or the relay.
     */
    private ObservableInt unreadCount;

    static {
        logBuffer = new StringBuffer();
    }

    /**
     * The dependencies must be assigned before registerEventListeners runs, because that method
     * uses the relay manager.
     */
    private MessageRepository(DependencyProvider dependencies) {
        unreadCount = new ObservableInt(-1);
        listeners = new ArrayList();
        initDependencies(dependencies);
        registerEventListeners();
    }

    /**
     * Reads args as name/value pairs, so an odd last argument is not printed. For example, (true,
     * "fetchConversation", "requestCode", 7, "conversationId", "c1") logs "API Call
     * ->fetchConversation(requestCode:7;conversationId:c1;)". The live flag only picks the prefix.
     */
    public static synchronized void logApiCall(boolean live, String methodName, Object... args) {
        // The buffer is emptied first because it still holds the previous call's text.
        logBuffer.delete(0, logBuffer.length());
        logBuffer.append((live) ? "API Call ->" : "Cache ->");
        logBuffer.append(methodName);
        logBuffer.append("(");
        for (int i = 1; i < args.length; i += 2) {
            logBuffer.append(args[i - 1]);
            logBuffer.append(":");
            logBuffer.append(args[i]);
            logBuffer.append(";");
        }
        logBuffer.append(")");
        Log.v(LOG_TAG, logBuffer.toString());
    }


    /**
     * Makes its API calls on the calling thread. A message for a cached summary is appended to
     * that summary, and also to the conversation if that is cached. A message for an unknown
     * conversation is fetched and added as a new summary, but only while some summaries are
     * cached. With an empty summary cache the message is only logged.
     */
    private void handleLiveMessage(DsApiConversationMessage message) {
        logApiCall(false, "onLiveDsApiConversationMessage(" + message + ")");
        // A message that names a post but carries none gets the post fetched. If that fetch fails,
        // the message goes on without its post.
        if (message.post == null && !TextUtils.isEmpty(message.postId)) {
            DsApiResponse response = ApiRequestsKt.fetchPost(message.postId, 1, null);
            if (ResponseUtils.isSuccessful(response) && response.result != null) {
                message.post = (DsApiPost) response.result;
            }
        }
        // -3 is the request code used for every cache update and failure caused by a live message.
        if (summaryCache.containsKey(message.conversationId)) {
            logApiCall(false, "WasInCache: true");
            summaryCache.addMessageToSummary(-3, message, true);
            if (conversationCache.containsKey(message.conversationId)) {
                conversationCache.addConversationMessage(-3, message, true);
            }
        } else if (summaryCache.size() > 0 && message.conversationId != null) {
            DsApiResponse response = ApiRequestsKt.getConversation(
                    message.conversationId,
                    0, 10, null, null, false, false, true);
            if (ResponseUtils.isSuccessful(response) && response.result != null) {
                DsApiConversationSummary summary = toSummary((DsApiConversation) response.result);
                //add to cache
                summaryCache.updateSummary(-3, summary, 0);
                // Returning here keeps a successful fetch from reaching dispatchResult below,
                // which is only reached on failure.
                return;
            }
            // Listeners receive the failed response with request code -3 on the main thread.
            dispatchResult(-3, response, null);
        }
    }

    private void handleLiveUnreadCount(int unreadCount) {
        logApiCall(false, "onLiveUnreadConversationCount(" + unreadCount + ")");
        setUnreadCount(unreadCount);
    }

    /**
     * Builds a summary from a full conversation. The preview copies fields of messages.get(0), so
     * the conversation must hold at least one message. messageCount is the size of the returned
     * message list, for example the 10-message page fetched in handleLiveMessage, not a server
     * total. Participants go through Utilities.deepCopyList.
     */
    private static DsApiConversationSummary toSummary(DsApiConversation conversation) {
        DsApiConversationSummary summary = new DsApiConversationSummary();
        summary.conversationId = conversation.conversationId;
        summary.lastMessage = new DsApiConversationMessagePreview();
        summary.lastMessage.userDisplayName = conversation.messages.get(0).userDisplayName;
        summary.lastMessage.postId = conversation.messages.get(0).postId;
        summary.lastMessage.userProfilePictureSquare40Url = conversation.messages.get(0).userProfilePictureSquare40Url;
        summary.lastMessage.conversationMessageId = conversation.messages.get(0).conversationMessageId;
        summary.lastMessage.userId = conversation.messages.get(0).userId;
        summary.lastMessage.createdDate = conversation.messages.get(0).createdDate;
        summary.lastMessage.messageTextPreview = conversation.messages.get(0).messageText;
        summary.lastMessage.currentTime = conversation.messages.get(0).currentTime;
        summary.participants = Utilities.deepCopyList(conversation.participants);
        summary.unreadMessageCount = conversation.unreadMessageCount;
        summary.conversationType = conversation.conversationType;
        summary.messageCount = conversation.messages.size();
        return summary;
    }

    /**
     * Lazily creates the shared repository with the default DependencyProvider; the constructor
     * also registers it with the relay.
     */
    public static MessageRepository getInstance() {
        if (instance == null) {
            instance = new MessageRepository(new DependencyProvider());
        }
        return instance;
    }

    /**
     * Calls every listener in the order added. dispatchResult runs this on the main thread.
     */
    private void notifyListeners(int requestCode, DsApiResponse response, Object requestData) {
        for (ResponseListener listener : (List<ResponseListener>) listeners) {
            listener.onResponse(requestCode, response, requestData);
        }
    }

    /**
     * Also drops the direct manager. Listeners and relay registration are kept.
     */
    public void clearCaches() {
        summaryCache.resetItems();
        conversationCache.resetItems();
        managerCache = null;
    }

    /**
     * Any nonzero value, negative included, marks the summary cache as needing an update; zero
     * leaves the flag as it is. fetchConversationSummaries clears the flag on success.
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount.set(unreadCount);
        if (this.unreadCount.get() != 0) {
            summaryCache.setUpdateRequired(true);
        }
    }

    /**
     * The expiring holder is created only once; later calls only replace the value.
     */
    public void setDirectManager(DsApiUser user) {
        if (managerCache == null) {
            managerCache = new ExpiringValue();
            // The value is 1000 × 60 × 60 × 24 × 7 = 604,800,000 ms, computed as a long because of
            // 1000L.
            managerCache.setMaxAge(1000L * 60 * 60 * 24 * 7); // valid for a week
        }
        managerCache.setValue(user);
    }

    /**
     * Only the "message" registration is checked, because both event types are added and removed
     * together in this class. A second call therefore adds nothing.
     */
    public void registerEventListeners() {
        if (eventService.hasListener("message", this)) {
            return;
        }
        eventService.addListener("message", this);
        eventService.addListener("unreadconversationscount", this);
    }

    public void unregisterEventListeners() {
        eventService.removeListener("message", this);
        eventService.removeListener("unreadconversationscount", this);
    }

    /**
     * Decodes the JSON payload with the repository's Gson according to the event type. Other event
     * types are ignored.
     */
    @Override
    public void onMessage(String eventType, String jsonData) {
        Log.d("DataRepository", "processEvent: eventType: " + eventType + ", jsonData: " + jsonData);
        switch (eventType) {
            case "message":
                DsApiConversationMessage message = gson.fromJson(jsonData, DsApiConversationMessage.class);
                handleLiveMessage(message);
                break;
            case "unreadconversationscount":
                // The unread-count payload is read as a string map. "total" must be present and
                // numeric, or Integer.parseInt throws NumberFormatException.
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                Map<String, String> map = gson.fromJson(jsonData, type);
                int unreadCount = Integer.parseInt(map.get("total"));
                handleLiveUnreadCount(unreadCount);
                break;
            default:
                break;
        }
    }

    /**
     * Unregisters from the relay and drops all listeners and the shared instance. The caches are
     * left as they are; clearCaches empties them.
     */
    @Override
    public void reset() {
        unregisterEventListeners();
        listeners.clear();
        instance = null;
    }

    /**
     * Duplicates are refused by identity, through containsListener.
     */
    public void addListener(ResponseListener listener) {
        if (containsListener(listener)) {
            throw new IllegalStateException(listener + " is already added.");
        }
        listeners.add(listener);
    }

    /**
     * Returns the id of the first cached conversation of type ManagerToMember, in the cache's
     * iteration order, or null if none is cached. It never calls the API.
     */
    public String getManagerConversationId() {
        for (Map.Entry entry : (Iterable<Map.Entry>) conversationCache) {
            if (((DsApiConversation) entry.getValue()).getConversationType()
                    == DsApiEnums.ConversationTypeEnum.ManagerToMember) {
                return ((DsApiConversation) entry.getValue()).conversationId;
            }
        }
        return null;
    }

    /**
     * Returns null if no manager was ever set or after clearCaches. Otherwise it returns whatever
     * ExpiringValue.getValue gives for the stored user.
     */
    public DsApiUser getDirectManager() {
        if (managerCache == null) {
            return null;
        }
        return (DsApiUser) managerCache.getValue();
    }

    public void searchByEmail(String email, SearchTask.SearchListener listener) {
        SearchTask.createWithListener(email, listener, DsApiEnums.SearchRequestResponseType.Email);
    }

    /**
     * Setting zero does not mark the summaries for update.
     */
    public void resetUnreadCount() {
        setUnreadCount(0);
    }

    /**
     * On success, both caches mark the conversation read with the caller's request code and data.
     * On failure, listeners get requestData back with the response.
     */
    void markConversationAsRead(int requestCode, final String conversationId, Object requestData) {
        taskRunner.addJob(new ApiRequestBase() {
            @Override
            public DsApiResponse fetchResponse() {
                return ApiRequestsKt.markConversationRead(conversationId);
            }

            @Override
            protected void onFailure() {
                MessageRepository.this.dispatchResult(requestCode, getResponse(), requestData);
                DsApiUtilities.logResponse(LOG_TAG, "markConversationAsRead", getResponse());
            }

            @Override
            protected void onSuccess() {
                conversationCache.markConversationRead(requestCode, conversationId, requestData);
                summaryCache.markSummaryRead(requestCode, conversationId, requestData);
                logApiCall(true, "markConversationAsRead", "requestCode", requestCode, "conversationId", conversationId);
            }
        });
    }

    /**
     * Posts to the main-thread executor, so listeners are notified on the main thread.
     */
    protected void dispatchResult(int requestCode, DsApiResponse response, Object requestData) {
        mainExecutor.execute(() -> {
            notifyListeners(requestCode, response, requestData);
        });
    }

    /**
     * On success, the returned message is appended to its summary and to its cached conversation
     * with the flag false; live messages pass true instead.
     */
    public void postConversationReply(int requestCode, final String conversationId, final String replyMessageText, final String postId, final Boolean includePosts) {
        // replies to the same conversation are queued in one group
        taskRunner.addJob(new ApiRequestBase(new JobParams(0).groupBy(conversationId)) {
            @Override
            public DsApiResponse fetchResponse() {
                return ApiRequestsKt.replyToConversation(conversationId, replyMessageText, null, postId, includePosts);
            }

            @Override
            protected void onFailure() {
                logApiCall(true, "postConversationReply", "success", Boolean.FALSE, "requestCode", requestCode, "message", replyMessageText);
                MessageRepository.this.dispatchResult(requestCode, getResponse(), null);
                DsApiUtilities.logResponse(LOG_TAG, "postConversationReply", getResponse());
            }

            @Override
            protected void onSuccess() {
                logApiCall(true, "postConversationReply", "success", Boolean.TRUE, "requestCode", requestCode, "message", replyMessageText);
                summaryCache.addMessageToSummary(requestCode, (DsApiConversationMessage) getResponse().result, false);
                conversationCache.addConversationMessage(requestCode, (DsApiConversationMessage) getResponse().result, false);
            }
        });
    }

    /**
     * userIds and emails go to the API as given, and NewConversationViewModel passes null emails
     * when none were collected. On success, the conversation page and a summary built by toSummary
     * are both stored under the caller's request code.
     */
    public void createConversation(int requestCode, DsApiEnums.ConversationTypeEnum conversationType,
                                   String messageText, String postId, Integer skip, Integer take,
                                   List userIds, List emails, Boolean includePosts) {
        taskRunner.addJob(new ApiRequestBase() {
            @Override
            public DsApiResponse fetchResponse() {
                return ApiRequestsKt.createConversation(conversationType, messageText, null, postId, skip, take,
                        userIds, emails, includePosts);
            }

            @Override
            protected void onFailure() {
                MessageRepository.this.dispatchResult(requestCode, getResponse(), null);
                DsApiUtilities.logResponse(LOG_TAG, "postConversations", getResponse());
            }

            @Override
            protected void onSuccess() {
                DsApiConversation result = (DsApiConversation) getResponse().result;
                // Any cached entry for this id is removed before the returned page is stored.
                conversationCache.removeItem(result.conversationId);
                conversationCache.updateConversationPage(requestCode, result);
                DsApiConversationSummary summary = toSummary(result);
                summaryCache.updateSummary(requestCode, summary, 0);
            }
        });
    }

    /**
     * Uses List.remove, which matches by equals, while addListener checks identity.
     */
    public void removeListener(ResponseListener listener) {
        listeners.remove(listener);
    }

    /**
     * Always asks for the first 20 matches. The query goes to the cache with the results and to
     * listeners on failure, so a caller can tell which search a result belongs to.
     */
    void searchConversationSummaries(int requestCode, Boolean includeArchived, String query) {
        taskRunner.addJob(new ApiRequestBase() {
            @Override
            public DsApiResponse fetchResponse() {
                return ApiRequestsKt.listConversations(includeArchived, 0, 20, query);
            }

            @Override
            protected void onFailure() {
                DsApiUtilities.logResponse(LOG_TAG, "searchConversationSummaries", getResponse());
                MessageRepository.this.dispatchResult(requestCode, getResponse(), query);
            }

            @Override
            protected void onSuccess() {
                summaryCache.setSearchResults(requestCode, (DsApiConversations) getResponse().result, query);
                logApiCall(true, "searchConversationSummaries", "requestCode", requestCode, "query", query);
            }
        });
    }

    /**
     * isArchived chooses between the archive and the unarchive call. On success, the summary
     * already cached for the id is passed back to updateSummary with the caller's data; it is not
     * edited here.
     */
    void archiveConversation(int requestCode, boolean isArchived, final String conversationId, Object requestData) {
        taskRunner.addJob(new ApiRequestBase() {
            @Override
            public DsApiResponse fetchResponse() {
                if (isArchived) {
                    return ApiRequestsKt.archiveConversation(conversationId);
                }
                return ApiRequestsKt.unarchiveConversation(conversationId);
            }

            @Override
            protected void onFailure() {
                MessageRepository.this.dispatchResult(requestCode, getResponse(), requestData);
                DsApiUtilities.logResponse(LOG_TAG, "archiveUnarchiveConversation", getResponse());
            }

            @Override
            protected void onSuccess() {
                logApiCall(true, "archiveUnarchiveConversation", "requestCode", requestCode, "conversationId", conversationId);
                summaryCache.updateSummary(requestCode, summaryCache.getSummary(conversationId), requestData);
            }
        });
    }

    /**
     * Requests count messages starting at startIndex and hands the page to the conversation cache.
     * The response's next index is only logged.
     */
    public void fetchConversation(int requestCode, final String conversationId, final int startIndex, final int count) {
        taskRunner.addJob(new ApiRequestBase() {
            @Override
            public DsApiResponse fetchResponse() {
                return ApiRequestsKt.getConversation(conversationId, startIndex, count, null, null, false, false, true);
            }

            @Override
            protected void onFailure() {
                MessageRepository.this.dispatchResult(requestCode, getResponse(), null);
                DsApiUtilities.logResponse(LOG_TAG, "fetchConversation", getResponse());
            }

            @Override
            protected void onSuccess() {
                conversationCache.updateConversationPage(requestCode, (DsApiConversation) getResponse().result);
                logApiCall(true, "fetchConversation", "requestCode", requestCode, "conversationId", conversationId, "startIndex", startIndex, "count", count,
                        "nextStartIndex", ((DsApiConversation) getResponse().result).next);
            }
        });
    }

    /**
     * A successful page clears the update-required flag that a nonzero unread count sets.
     */
    void fetchConversationSummaries(int requestCode, Boolean includeArchived, final int startIndex, final int resultCount) {
        taskRunner.addJob(new ApiRequestBase() {
            @Override
            public DsApiResponse fetchResponse() {
                return ApiRequestsKt.listConversations(includeArchived, startIndex, resultCount, null);
            }

            @Override
            protected void onFailure() {
                DsApiUtilities.logResponse(LOG_TAG, "getConversations", getResponse());
                MessageRepository.this.dispatchResult(requestCode, getResponse(), null);
            }

            @Override
            protected void onSuccess() {
                summaryCache.updateSummariesPage(requestCode, (DsApiConversations) getResponse().result);
                summaryCache.setUpdateRequired(false);
                logApiCall(true, "fetchConversationSummaries", "requestCode", requestCode, "count", resultCount, "startIndex", startIndex,
                        "nextStartIndex", ((DsApiConversations) getResponse().result).next);
            }
        });
    }

    /**
     * Failures reach listeners with request code -1. Success goes through setUnreadCount, so a
     * nonzero total also marks the summaries for update.
     */
    public void fetchUnreadCount() {
        taskRunner.addJob(new ApiRequestBase() {
            @Override
            public DsApiResponse fetchResponse() {
                return ApiRequestsKt.getConversationsCount();
            }

            @Override
            protected void onFailure() {
                MessageRepository.this.dispatchResult(-1, getResponse(), null);
            }

            @Override
            protected void onSuccess() {
                MessageRepository.this.setUnreadCount(((DsApiConversationsCount) getResponse().result).total);
            }
        });
    }

    /**
     * Reads only the cache; nothing is requested from the API.
     */
    public DsApiConversation getConversation(String conversationId, int position, int pageSize) {
        return conversationCache.getConversationPage(conversationId, position, pageSize);

    }

    /**
     * Returned as an ObservableRepository so callers can add observers for conversation events.
     */
    public ObservableRepository getConversationCache() {
        return conversationCache;
    }

    public DsApiConversationSummary getConversationSummary(String conversationId) {
        return summaryCache.getSummary(conversationId);
    }

    public ObservableRepository getSummaryCache() {
        return summaryCache;
    }

    public int getUnreadCount() {
        return unreadCount.get();
    }

    public ObservableInt getUnreadCountObservable() {
        return unreadCount;
    }

    /**
     * Compares by identity, not by equals.
     */
    public boolean containsListener(ResponseListener listener) {
        for (ResponseListener boundListener : (List<ResponseListener>) listeners) {
            if (boundListener == listener) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every collaborator comes from the provider, so another DependencyProvider changes them all
     * in one place.
     */
    private void initDependencies(DependencyProvider dependencies) {
        summaryCache = dependencies.createSummaryCache();
        conversationCache = dependencies.createConversationCache();
        taskRunner = dependencies.createTaskRunner();
        mainExecutor = dependencies.createMainExecutor();
        eventService = dependencies.createEventService();
        gson = dependencies.createGson();
    }

    /**
     * Receives failed responses, including live-message failures with request code -3, always on
     * the main thread.
     */
    interface ResponseListener {
        void onResponse(int requestCode, DsApiResponse response, Object requestData);
    }

    /**
     * The default collaborators are the shared caches, the application's job manager, the relay
     * manager and the main-thread executor. VoiceStormApp.instance must exist before the
     * repository is first built.
     */
    static class DependencyProvider {

        ConversationCache createConversationCache() {
            return ConversationCache.getInstance();
        }

        SummaryCache createSummaryCache() {
            return SummaryCache.getInstance();
        }

        Gson createGson() {
            return DsApiUtilities.createGson();
        }

        JobQueue createTaskRunner() {
            return VoiceStormApp.instance.getJobManager();
        }

        RelayManager createEventService() {
            return RelayManager.getInstance();
        }

        MainThreadExecutor createMainExecutor() {
            return MainThreadExecutorImpl.getInstance();
        }
    }

}
