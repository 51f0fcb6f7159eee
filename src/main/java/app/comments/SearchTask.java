/*
 * Runs type-ahead searches as prioritised background jobs that query tags, users, groups and
 * emails as the requested types allow, merging every hit into the user search response. Tasks
 * built for an activity are FilteredSearchTask instances that call manageTypeahead with their item
 * list and report through a Callback; tasks built for a listener call searchUsers and report to a
 * weakly held SearchListener. Each factory cancels the jobs tagged SEARCH_TAG, and the cancel
 * callback then adds the new task. Results reach the caller on the main thread through
 * MAIN_HANDLER.
 */
package app.comments;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.api.requests.ApiRequestsKt;
import app.ui.ApiRequestBase;
import util.ErrorMessages;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;

import com.birbit.android.jobqueue.CancelResult;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.TagConstraint;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchTask extends ApiRequestBase {
    public static transient String SEARCH_TAG = "d4.p";

    /**
     * Called on the main thread with the query the task was built with and its final response.
     */
    public interface SearchListener {
        public void onResult(String query, DsApiResponse response);
    }

    private DsApiEnums.SearchRequestResponseType[] types;
    /**
     * Holds the SearchListener weakly, so a pending search does not keep it reachable; set only by
     * the listener constructor.
     */
    private WeakReference listener;
    /**
     * Set only by the activity constructor; deliver uses it in preference to the listener when
     * non-null.
     */
    private Callback callback;
    private String query;
    private int errorCode;

    private void deliverToActivity() {
        // Casts getContext to Activity, so this path relies on the task having been built with an
        // activity.
        callback.dispatch((Activity) getContext(), query, getResponse());
    }

    private void deliverToListener() {
        ((SearchListener) listener.get()).onResult(query, getResponse());
    }

    /**
     * Runs as the cancel callback from createWithActivity; the CancelResult is ignored and the
     * task is added to the job manager in the background.
     */
    private static void unregisterActivity(SearchTask searchTask, CancelResult event) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(searchTask);
    }

    /**
     * Same as unregisterActivity, for tasks built by createWithListener.
     */
    private static void unregisterListener(SearchTask searchTask, CancelResult event) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(searchTask);
    }

    /**
     * Merges results the same way as the base search, but calls manageTypeahead with the given items and
     * asks for 10 results per type instead of 50.
     */
    static class FilteredSearchTask extends SearchTask {

        private List items;

        private FilteredSearchTask(AppCompatActivity activity, String query, List items, Callback callback, DsApiEnums.SearchRequestResponseType... types) {
            super(activity, query, callback, types);
            this.items = items;
        }

        @Override
        public DsApiResponse fetchResponse() {
            ArrayList<DsApiTypeAheadResult> results = new ArrayList<>();
            if (hasType(DsApiEnums.SearchRequestResponseType.Tag)) {
                // A fatal tag error ends the task at once, before any user search; a non-fatal one
                // is dropped and the other searches go on.
                DsApiResponse tagResponse = DsApiUtilities.logResponse(SEARCH_TAG, SEARCH_TAG, ApiRequestsKt.manageTypeahead(getItems(), getQuery(), DsApiEnums.SearchRequestType.Tag, 10, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, null, Boolean.TRUE, 33, Boolean.TRUE));
                if (DsApiUtilities.isSuccessWithResult(tagResponse)) {
                    results.addAll(((DsApiTypeAhead) tagResponse.result).results);
                } else if (ErrorMessages.isFatal(tagResponse.error)) {
                    return tagResponse;
                }
            }
            // The user search runs whatever types were requested, and its response object is the
            // one returned.
            DsApiResponse response = DsApiUtilities.logResponse(SEARCH_TAG, SEARCH_TAG, ApiRequestsKt.manageTypeahead(getItems(), getQuery(), DsApiEnums.SearchRequestType.User, 10, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, null, Boolean.TRUE, 33, Boolean.FALSE));
            if (DsApiUtilities.isSuccessWithResult(response)) {
                results.addAll(((DsApiTypeAhead) response.result).results);
            }
            if (hasType(DsApiEnums.SearchRequestResponseType.Group)) {
                DsApiResponse groupResponse = DsApiUtilities.logResponse(SEARCH_TAG, SEARCH_TAG, ApiRequestsKt.manageTypeahead(getItems(), getQuery(), DsApiEnums.SearchRequestType.Group, 10, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, null, Boolean.TRUE, 33, Boolean.TRUE));
                if (DsApiUtilities.isSuccessWithResult(groupResponse)) {
                    results.addAll(((DsApiTypeAhead) groupResponse.result).results);
                }
            }
            if (hasType(DsApiEnums.SearchRequestResponseType.Email)) {
                DsApiResponse emailResponse = DsApiUtilities.logResponse(SEARCH_TAG, SEARCH_TAG, ApiRequestsKt.manageTypeahead(getItems(), getQuery(), DsApiEnums.SearchRequestType.Email, 10, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, null, Boolean.TRUE, 33, Boolean.TRUE));
                if (DsApiUtilities.isSuccessWithResult(emailResponse)) {
                    results.addAll(((DsApiTypeAhead) emailResponse.result).results);
                }
            }
            // The merged results of all searched types are returned in the user search response
            if (results.size() > 0 && response.result != null) {
                ((DsApiTypeAhead) response.result).results = results;
            }
            // If the user search failed or every search found nothing, this is the user response
            // exactly as received, error included. Otherwise its results hold tags, users, groups, then
            // emails, in that order.
            return response;
        }

        public List getItems() {
            return this.items;
        }
    }

    /**
     * Only builds the task and registers it with the job manager under SEARCH_TAG. Nothing here starts
     * the request.
     */
    public static SearchTask createWithActivity(AppCompatActivity activity, String query, List items, Callback callback, DsApiEnums.SearchRequestResponseType... types) {
        SearchTask filteredSearchTask = new FilteredSearchTask(activity, query, items, callback, types);
        // Adding this task only in the cancel callback means it is not among the jobs being
        // cancelled.
        VoiceStormApp.instance.getJobManager().cancelJobsInBackground(event -> unregisterActivity(filteredSearchTask, event), TagConstraint.ALL, SEARCH_TAG);
        return filteredSearchTask;
    }

    public static SearchTask createWithListener(String query, SearchListener searchListener, DsApiEnums.SearchRequestResponseType... types) {
        SearchTask searchTask = new SearchTask(query, searchListener, types);
        VoiceStormApp.instance.getJobManager().cancelJobsInBackground(event -> unregisterListener(searchTask, event), TagConstraint.ALL, SEARCH_TAG);
        return searchTask;
    }

    /**
     * Runs the tag search only for the Tag type, the user search always, then group and email
     * searches when requested, each asking for 50 results and each logged under SEARCH_TAG.
     */
    @Override
    public DsApiResponse fetchResponse() {
        ArrayList<DsApiTypeAheadResult> results = new ArrayList<>();
        if (hasType(DsApiEnums.SearchRequestResponseType.Tag)) {
            DsApiResponse tagResponse = DsApiUtilities.logResponse(SEARCH_TAG, SEARCH_TAG, ApiRequestsKt.searchUsers(getQuery(), DsApiEnums.SearchRequestType.Tag, 50, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, null, Boolean.TRUE, 33, Boolean.TRUE));
            if (DsApiUtilities.isSuccessWithResult(tagResponse)) {
                results.addAll(((DsApiTypeAhead) tagResponse.result).results);
            } else if (ErrorMessages.isFatal(tagResponse.error)) {
                return tagResponse;
            }
        }
        DsApiResponse response = DsApiUtilities.logResponse(SEARCH_TAG, SEARCH_TAG, ApiRequestsKt.searchUsers(getQuery(), DsApiEnums.SearchRequestType.User, 50, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, null, Boolean.TRUE, 33, Boolean.FALSE));
        if (DsApiUtilities.isSuccessWithResult(response)) {
            results.addAll(((DsApiTypeAhead) response.result).results);
        }
        if (hasType(DsApiEnums.SearchRequestResponseType.Group)) {
            DsApiResponse groupResponse = DsApiUtilities.logResponse(SEARCH_TAG, SEARCH_TAG, ApiRequestsKt.searchUsers(getQuery(), DsApiEnums.SearchRequestType.Group, 50, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, null, Boolean.TRUE, 33, Boolean.FALSE));
            if (DsApiUtilities.isSuccessWithResult(groupResponse)) {
                results.addAll(((DsApiTypeAhead) groupResponse.result).results);
            }
        }
        if (hasType(DsApiEnums.SearchRequestResponseType.Email)) {
            DsApiResponse emailResponse = DsApiUtilities.logResponse(SEARCH_TAG, SEARCH_TAG, ApiRequestsKt.searchUsers(getQuery(), DsApiEnums.SearchRequestType.Email, 50, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, null, Boolean.TRUE, 33, Boolean.TRUE));
            if (DsApiUtilities.isSuccessWithResult(emailResponse)) {
                results.addAll(((DsApiTypeAhead) emailResponse.result).results);
            }
        }
        // The merged results of all searched types are returned in the user search response
        if (results.size() > 0 && response.result != null) {
            ((DsApiTypeAhead) response.result).results = results;
        }
        // If the user search failed, the tag, group and email hits are dropped and the failed user
        // response is returned as received; a fatal tag error has already returned the tag
        // response instead.
        return response;
    }

    @Override
    protected void onSuccess() {
        deliver();
    }

    /**
     * A missing response or a non-fatal error delivers nothing now and posts retrySearch to
     * MAIN_HANDLER after 2000 ms; only a fatal error is delivered, carrying its error response.
     */
    @Override
    protected void onFailure() {
        if (getResponse() == null || !ErrorMessages.isFatal(getResponse().error)) {
            MAIN_HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retrySearch();
                }
            }, 2000L);
        } else {
            deliver();
        }
    }

    @Override
    protected void onCancel(int i, Throwable th) {
        super.onCancel(i, th);
        this.errorCode = i;
    }

    private SearchTask(AppCompatActivity activity, String query, Callback callback, DsApiEnums.SearchRequestResponseType... types) {
        // Priority 5 with SEARCH_TAG, the tag the factory methods cancel by.
        super(activity, new Params(5).addTags(SEARCH_TAG));
        this.types = types;
        this.callback = callback;
        this.query = query;
    }

    private SearchTask(String query, SearchListener searchListener, DsApiEnums.SearchRequestResponseType... types) {
        // No activity is passed on, so delivery has to go through the weak listener.
        super(null, new Params(5).addTags(SEARCH_TAG));
        this.listener = new WeakReference(searchListener);
        this.types = types;
        this.query = query;
    }

    public String getQuery() {
        return this.query;
    }

    /**
     * Linear scan of the requested types; with none passed every check is false, leaving only the
     * user search.
     */
    protected boolean hasType(DsApiEnums.SearchRequestResponseType type) {
        for (DsApiEnums.SearchRequestResponseType candidate : this.types) {
            if (candidate == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts to MAIN_HANDLER so the callback or listener runs on the main thread; with neither a
     * callback nor a listener still reachable, the response is silently dropped.
     */
    private void deliver() {
        if (callback != null) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    deliverToActivity();
                }
            });
        } else {
            if (listener == null || listener.get() == null) {
                return;
            }
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    deliverToListener();
                }
            });
        }
    }

    private void retrySearch() {

    }
}
