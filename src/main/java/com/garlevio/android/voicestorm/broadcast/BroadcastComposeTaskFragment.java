/*
 * Runs broadcast-related API calls as background jobs on the app's job manager and hands each
 * result back through a Callback. Each load method submits an ApiRequestBase whose fetchResponse
 * does the network work, and its onSuccess or onFailure routes the dispatch through the fragment's
 * runOrQueue instead of calling the callback directly. Posting a broadcast is delegated to
 * PostBroadcastTask, which calls back into uploadPostImage through the static uploadAttachment
 * bridge and returns the upload and broadcast responses together in a PostResult. obtain looks up
 * the instance registered under FRAGMENT_TAG and creates and registers a retained one only when
 * none is found.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;

import app.comments.SearchTask;

import app.api.requests.CurrentUser;
import app.api.requests.ApiRequestsKt;

import app.ui.ApiRequestBase;

import java.util.List;

import app.util.IOUtils;

public class BroadcastComposeTaskFragment extends TaskFragment {
    /**
     * The tag is built from the fully qualified class name, which keeps it distinct from other
     * fragments' tags in the same FragmentManager.
     */
    public static final String FRAGMENT_TAG = BroadcastComposeTaskFragment.class.getName() + ".FRAGMENT_TAG";

    public static BroadcastComposeTaskFragment obtain(FragmentManager fm) {
        BroadcastComposeTaskFragment fragment = (BroadcastComposeTaskFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new BroadcastComposeTaskFragment();
            // setRetainInstance keeps this fragment object across configuration changes such as
            // rotation, so jobs created from it keep referring to the same instance.
            fragment.setRetainInstance(true);
            // The fragment has no view and is added by tag only; commit() schedules the
            // transaction rather than running it immediately.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
        }

        return fragment;
    }

    /**
     * Only the permissions response is returned from fetchResponse. The divisions response is kept
     * in a field so the callback receives both.
     */
    public void loadManagedDivisionsForBroadcasting(final Callback callback) {
        VoiceStormApp.instance.getJobManager().addJob(new ApiRequestBase(getActivity()) {

            // The divisions response is kept on the anonymous job instance because it is written
            // during fetchResponse and read later when the callback is dispatched.
            private DsApiResponse divisionsResponse;

            @Override
            public DsApiResponse fetchResponse() {
                // Permissions for the current user's id are requested first and divisions second,
                // so the two calls run one after the other inside the same job.
                DsApiResponse result = ApiRequestsKt.getPermissions(CurrentUser.getInstance().getUserId());
                this.divisionsResponse = ApiRequestsKt.getDivisions();
                return result;
            }

            @Override
            protected void onSuccess() {
                runOrQueue(() -> deliverSuccess(callback));
            }

            private void deliverSuccess(Callback callback) {
                // Success and failure dispatch exactly the same three values, so the callback has
                // to tell the outcomes apart by inspecting the permissions response.
                callback.dispatch(getActivity(), this.getResponse(), divisionsResponse);
            }

            @Override
            protected void onFailure() {
                runOrQueue(() -> deliverFailure(callback));
            }

            private void deliverFailure(Callback callback) {
                callback.dispatch(getActivity(), this.getResponse(), divisionsResponse);
            }
        });
    }

    public void loadManagerBroadcast(final long broadcastId, final Callback callback) {
        VoiceStormApp.instance.getJobManager().addJob(new ApiRequestBase() {
            @Override
            public DsApiResponse fetchResponse() {
                DsApiResponse result = ApiRequestsKt.getBroadcastDetails(broadcastId);
                DsApiUtilities.logResponse("BroadcastComposeTaskFragment", "getManagerBroadcast", result);
                return result;
            }

            @Override
            protected void onSuccess() {
                runOrQueue(() -> deliverSuccess(callback));
            }

            // As in the other loaders, the failure path dispatches the same arguments as the
            // success path, leaving the callback to read the outcome from the response.
            @Override
            protected void onFailure() {
                runOrQueue(() -> deliverFailure(callback));
            }

            private void deliverSuccess(Callback callback) {
                callback.dispatch(getActivity(), this.getResponse());
            }

            private void deliverFailure(Callback callback) {
                callback.dispatch(getActivity(), this.getResponse());
            }
        });
    }

    /**
     * Fetches one page of recipients for broadcastId, starting at offset with at most limit
     * entries. The Boolean filter flags are passed through unchanged.
     */
    public void loadManagerBroadcastRecipients(final long broadcastId, int offset, int limit, Boolean viewed, Boolean acknowledged, Boolean viewedPost, Boolean sharedPost, final Callback callback) {
        VoiceStormApp.instance.getJobManager().addJob(new ApiRequestBase() {
            @Override
            public DsApiResponse fetchResponse() {
                // Paging values go straight to the request; for example, offset 20 with limit 10
                // asks for entries 20 to 29. The filter flags are boxed, so null can be passed
                // through.
                DsApiResponse result = ApiRequestsKt.getBroadcastRecipients(broadcastId, offset, limit, viewed, acknowledged, viewedPost, sharedPost);
                DsApiUtilities.logResponse("BroadcastComposeTaskFragment", "getManagerBroadcastRecipients", result);
                return result;
            }

            @Override
            protected void onSuccess() {
                runOrQueue(() -> deliverSuccess(callback));
            }

            @Override
            protected void onFailure() {
                runOrQueue(() -> deliverFailure(callback));
            }

            private void deliverSuccess(Callback callback) {
                callback.dispatch(getActivity(), this.getResponse());
            }

            private void deliverFailure(Callback callback) {
                callback.dispatch(getActivity(), this.getResponse());
            }
        });
    }

    private void runBroadcastPost(BroadcastComposeHelper.PostBroadcastParams params, final Callback callback) {
        // The task is given this fragment so it can upload the attachment image through
        // uploadAttachment before it creates the broadcast.
        VoiceStormApp.instance.getJobManager().addJob(new PostBroadcastTask(this, params, callback));
    }

    public void sendBroadcast(final BroadcastComposeHelper.PostBroadcastParams params, final Callback callback) {
        // Unlike the load methods, which add their jobs at once, even the job submission here goes
        // through runOrQueue.
        runOrQueue(() -> runBroadcastPost(params, callback));
    }

    /**
     * Runs a search for tags and groups.
     */
    private void runTagGroupSearch(final String query, List filter, Callback callback) {
        // A single search asks for both Tag and Group result types. The filter is a raw List and
        // is handed to SearchTask unchanged.
        SearchTask.createWithActivity(getHostActivity(), query, filter, callback, DsApiEnums.SearchRequestResponseType.Tag,
                DsApiEnums.SearchRequestResponseType.Group);
    }

    public void searchTagsAndGroups(List filter, final String query, final Callback callback) {
        runOrQueue(() -> runTagGroupSearch(query, filter, callback));
    }

    public void searchUsers(final String query, final Callback callback) {
        VoiceStormApp.instance.getJobManager().addJob(new ApiRequestBase(getContext()) {
            @Override
            public DsApiResponse fetchResponse() {
                // This is a user typeahead with fixed literal options; only the query varies
                // between calls.
                return ApiRequestsKt.manageTypeahead(null, query, DsApiEnums.SearchRequestType.User, 10, true,
                        true, true, true, true,
                        33,
                        true);
            }

            @Override
            protected void onSuccess() {
                runOrQueue(() -> deliver(callback, query));
            }

            private void deliver(Callback callback, String query) {
                // The callback receives the original query together with the results, so the
                // receiver can compare them with its current input. The response result is cast to
                // DsApiTypeAhead.
                callback.dispatch(getActivity(), query, ((DsApiTypeAhead) getResponse().result).results);
            }

            @Override
            protected void onFailure() {
            }
        });
    }

    public void loadManagerBroadcasts(final Callback callback, final Integer offset, final Integer limit) {
        VoiceStormApp.instance.getJobManager().addJob(new ApiRequestBase() {
            @Override
            public DsApiResponse fetchResponse() {
                // offset and limit are boxed Integers and are forwarded unchanged, including null.
                DsApiResponse result = ApiRequestsKt.getBroadcasts(offset, limit);
                DsApiUtilities.logResponse("BroadcastComposeTaskFragment", "getManagerBroadcasts", result);
                return result;
            }

            @Override
            protected void onSuccess() {
                runOrQueue(() -> deliverSuccess(callback));
            }

            @Override
            protected void onFailure() {
                runOrQueue(() -> deliverFailure(callback));
            }

            private void deliverSuccess(Callback callback) {
                callback.dispatch(getActivity(), this.getResponse());
            }

            private void deliverFailure(Callback callback) {
                callback.dispatch(getActivity(), this.getResponse());
            }
        });
    }

    /**
     * Upload the supplied post image to the server.
     *
     * @return The result of the attachment upload, including
     * the image identifier to use in the post, or null if the image could not be read.
     */
    private DsApiResponse uploadPostImage(Uri uri) {
        byte[] bytes = null;
        String scheme = uri.getScheme();

        // The scheme comparison ignores case. A null scheme matches neither branch, so bytes stays
        // null.
        if ("content".equalsIgnoreCase(scheme)) {
            bytes = IOUtils.readBytes(getContext(), uri);
        } else if ("file".equalsIgnoreCase(scheme)) {
            // For file URIs only the path is passed to the reader.
            bytes = IOUtils.readFileBytes(getContext(), uri.getPath());
        }
        if (bytes != null) {
            String mimeType = getContext().getContentResolver().getType(uri);
            // When the content resolver reports no MIME type, the upload is labelled image/jpeg.
            DsApiResponse response = ApiRequestsKt.uploadBroadcastImage(bytes, mimeType == null ? "image/jpeg" : mimeType);
            DsApiUtilities.logResponse(FRAGMENT_TAG, "putPostImage", response);
            return response;
        } else {
            // Any other scheme, or a reader that yields no bytes, ends here, and the method
            // returns null instead of an upload response.
            Log.w(FRAGMENT_TAG, "postPost: unable to process Uri scheme: " + scheme);
        }
        return null;
    }

    /**
     * Gives {@link PostBroadcastTask} access to {@link #uploadPostImage(Uri)}.
     */
    static DsApiResponse uploadAttachment(BroadcastComposeTaskFragment fragment, Uri uri) {
        return fragment.uploadPostImage(uri);
    }

    /**
     * Bundles the two responses of one post attempt. params is assigned only after createBroadcast
     * is called, so it stays null when the image upload fails and no broadcast is created.
     */
    public static class PostResult {

        DsApiResponse imageResponse;
        DsApiResponse broadcastResponse;
        BroadcastComposeHelper.PostBroadcastParams params;

        PostResult(DsApiResponse imageResponse, DsApiResponse broadcastResponse) {
            this.imageResponse = imageResponse;
            this.broadcastResponse = broadcastResponse;
        }
    }

}
