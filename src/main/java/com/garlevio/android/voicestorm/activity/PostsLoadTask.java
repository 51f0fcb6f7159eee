/*
 * Background API job that fetches posts by id for PostTaskFragment.loadPosts and logs the response
 * under the fragment's log tag. Success and failure both hand the activity, the response and the
 * requested ids to the callback through the owner's runOrQueue, so the callback must check the
 * response itself. The callback is used without a null check, so callers must provide one.
 */
package com.garlevio.android.voicestorm.activity;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;

import app.api.requests.ApiRequestsKt;
import app.ui.ApiRequestBase;

import java.util.List;

class PostsLoadTask extends ApiRequestBase {
    final PostTaskFragment owner;
    final List postIds;
    final Callback callback;

    @Override
    public DsApiResponse fetchResponse() {
        DsApiResponse response = ApiRequestsKt.getPostsByIds(postIds, 465, null);
        DsApiUtilities.logResponse(PostTaskFragment.getLogTag(), "getPosts", response);
        return response;
    }

    PostsLoadTask(PostTaskFragment owner, List postIds, Callback callback) {
        this.owner = owner;
        this.postIds = postIds;
        this.callback = callback;
    }

    private void deliverSuccess(Callback callback, List postIds) {
        // getActivity() is read when the queued delivery runs, so it reflects the fragment's state
        // at that point.
        callback.dispatch(owner.getActivity(), getResponse(), postIds);
    }

    private void deliverFailure(Callback callback, List postIds) {
        callback.dispatch(owner.getActivity(), getResponse(), postIds);
    }

    @Override
    protected void onSuccess() {
        owner.runOrQueue(() -> deliverSuccess(callback, postIds));
    }

    @Override
    protected void onFailure() {
        owner.runOrQueue(() -> deliverFailure(callback, postIds));
    }
}
