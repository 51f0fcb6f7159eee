package com.garlevio.android.voicestorm.activity;

import com.garlevio.dsapi.v1.DsApiResponse;

import app.api.requests.ApiRequestsKt;

import app.ui.ApiRequestBase;

/**
 * Job that excludes the post postId. onSuccess and onFailure do nothing with the response.
 */
class ExcludePostRequest extends ApiRequestBase {
    final UploadTaskFragment fragment;
    final String postId;

    ExcludePostRequest(final UploadTaskFragment fragment, final String postId) {
        super();
        this.fragment = fragment;
        this.postId = postId;
    }

    @Override
    public DsApiResponse fetchResponse() {
        return ApiRequestsKt.excludePost(postId);
    }

    @Override
    protected void onSuccess() {
    }

    @Override
    protected void onFailure() {
    }
}
