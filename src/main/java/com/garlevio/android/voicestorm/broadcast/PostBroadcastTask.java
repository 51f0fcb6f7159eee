/*
 * Posts a broadcast in one background job. If an attachment image is set, it is uploaded first
 * through the owning fragment, and the job stops early unless that upload succeeds with a result.
 * Otherwise it builds an optional organizational filter and calls createBroadcast with fields
 * copied from the compose parameters. Both responses are stored in a PostResult, which is wrapped
 * as the job's response. Delivery is posted to MAIN_HANDLER from setLoading(true), while onSuccess
 * and onFailure do nothing.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.net.Uri;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOrganizationalHierarchy;
import com.garlevio.dsapi.v1.type.DsApiUploadBroadcastImage;

import app.api.requests.CurrentUser;
import app.api.requests.ApiRequestsKt;

import app.ui.ApiRequestBase;

import java.util.Date;
import java.util.List;

class PostBroadcastTask extends ApiRequestBase {
    final BroadcastComposeTaskFragment fragment;
    final BroadcastComposeHelper.PostBroadcastParams params;
    final Callback callback;

    PostBroadcastTask(BroadcastComposeTaskFragment fragment, BroadcastComposeHelper.PostBroadcastParams params, Callback callback) {
        this.fragment = fragment;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public DsApiResponse fetchResponse() {
        // Both responses start as null and are filled in as each request runs.
        BroadcastComposeTaskFragment.PostResult result = new BroadcastComposeTaskFragment.PostResult(null, null);

        Uri attachmentImage = params.attachmentImage;
        if (attachmentImage != null) {
            result.imageResponse = BroadcastComposeTaskFragment.uploadAttachment(fragment, attachmentImage);
            // On a failed upload, the wrapped PostResult has imageResponse set while
            // broadcastResponse and params stay null, and no broadcast is created.
            if (!DsApiUtilities.isSuccessWithResult(result.imageResponse))
                return new DsApiResponse<>(result);
        }

        DsApiOrganizationalHierarchy searchFilter = null;

        // A filter is built only when a search type name is present. The name must match an
        // OrganizationalSearchTypeEnum constant exactly, or valueOf throws
        // IllegalArgumentException.
        if (params.organizationalSearchType != null) {
            searchFilter = new DsApiOrganizationalHierarchy();
            // A selectedManagerId of 0 or below falls back to the current user. For example, 0
            // uses CurrentUser's id, while 42 is used as given.
            searchFilter.managerId = (params.selectedManagerId > 0) ? params.selectedManagerId : CurrentUser
                    .getInstance().getUserId();
            searchFilter.setSearchType(DsApiEnums.OrganizationalSearchTypeEnum.valueOf(params.organizationalSearchType));
        }

        String headline = params.headline;
        String customMessage = params.customMsg;
        // Channel index 4 drives both the subject and sendVoiceCall. The subject is the headline
        // only when that element is non-null and true; otherwise it is null.
        String subject = (params.notificationChannels[4] != null && params
                .notificationChannels[4]) ? params.headline : null;
        List<Long> userIds = params.userIds;
        List<Long> groupIds = params.groupIds;
        List<Long> divisionIds = params.divisionsIds;
        Boolean sendSms = params.notificationChannels[2];
        Boolean sendPush = params.notificationChannels[1];
        Boolean sendTextNoti = params.notificationChannels[3];
        Boolean sendVoiceCall = params.notificationChannels[4];
        Date sendDate = params.sendDate;
        Boolean waitForResponse = params.waitUntilReady;
        DsApiEnums.UserNotificationPriorityEnum priority = params.getPriority();
        Boolean requestAck = params.requestAck;
        List<Long> tagIds = params.tagIds;
        Long senderId = params.senderId;
        Boolean disableSender = false;
        // A non-null imageResponse at this point has already passed the success check, so its
        // result is cast to DsApiUploadBroadcastImage to read the identifier.
        String imageIdentifier = (result.imageResponse != null) ? ((DsApiUploadBroadcastImage) result.imageResponse.result).imageIdentifier : null;
        // post the broadcast event
        result.broadcastResponse = ApiRequestsKt.createBroadcast(
                headline, headline,
                customMessage, headline,
                headline, subject,
                userIds, groupIds, divisionIds,
                sendSms, sendPush, sendTextNoti, sendVoiceCall, sendDate,
                waitForResponse,
                priority,
                requestAck,
                tagIds,
                senderId,
                searchFilter,
                disableSender,
                imageIdentifier, params.attachmentPostId, null);

        DsApiUtilities.logResponse("BroadcastComposeTaskFragment", "postManageBroadcast", result.broadcastResponse);

        result.params = params;
        // This is returned even if createBroadcast failed, so callers must check broadcastResponse
        // themselves.
        return new DsApiResponse<>(result);
    }

    @Override
    protected void onSuccess() {
    }

    @Override
    protected void setLoading(boolean loading) {
        if (loading) {
            // The dispatch is posted to the main thread through MAIN_HANDLER, and only when
            // setLoading is called with true.
            MAIN_HANDLER.post(() -> deliverResult(callback));
        }
    }

    @Override
    protected void onFailure() {
    }

    private void deliverResult(Callback callback) {
        // The callback receives the response's result, which fetchResponse sets to the PostResult
        // rather than to either API response directly.
        callback.dispatch(fragment.getActivity(), getResponse().result);
    }
}
