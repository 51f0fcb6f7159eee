package com.garlevio.android.voicestorm.activity;

import com.garlevio.dsapi.v1.DsApiResponse;

import app.api.requests.ApiRequestsKt;

import app.ui.ApiRequestBase;

/**
 * Job that fetches media details for mediaId. onSuccess and onFailure do nothing with the
 * response.
 */
class MediaDetailsRequest extends ApiRequestBase {
    final UploadTaskFragment fragment;
    final String mediaId;

    MediaDetailsRequest(final UploadTaskFragment fragment, final String mediaId) {
        super();
        this.fragment = fragment;
        this.mediaId = mediaId;
    }

    @Override
    public DsApiResponse fetchResponse() {
        return ApiRequestsKt.excludePost(mediaId);
    }

    @Override
    protected void onSuccess() {
    }

    @Override
    protected void onFailure() {
    }
}
