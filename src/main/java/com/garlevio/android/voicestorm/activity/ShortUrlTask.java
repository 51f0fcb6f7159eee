/*
 * Background job that asks the API for a short share URL for one post, then hands it to
 * PostTaskFragment.shareLink or reports the failure. It carries the post id, share text, subject
 * and share type passed in by shortenAndShare. The fragment shows a progress dialog before queuing
 * the task, and the handling step dismisses it. Handling runs through the owner's runOrQueue after
 * being posted to the main thread, and it reads the task's own response field.
 */
package com.garlevio.android.voicestorm.activity;

import android.text.TextUtils;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiShortenUrl;
import com.intel.sharehub.R;

import app.api.requests.ApiRequestsKt;
import app.api.requests.AppSettings;
import app.ui.ApiRequestBase;

import java.util.Collections;

import util.ErrorMessages;

/**
 * Requests a short URL through shortenPostUrl. The result is not handled in onSuccess or
 * onFailure, which are empty. Every setLoading call schedules handling on the main thread instead.
 */
class ShortUrlTask extends ApiRequestBase {
    final PostTaskFragment owner;
    final DsApiEnums.ShortUrlTypeEnum shortUrlType;
    final String postId;
    final String text;
    final int shareType;
    final String subject;

    @Override
    public DsApiResponse fetchResponse() {
        // A null type is treated as Email, both for the request and for the flags below.
        DsApiEnums.ShortUrlTypeEnum usedShortUrlType = shortUrlType == null
                ? DsApiEnums.ShortUrlTypeEnum.Email
                : shortUrlType;

        // The two flags mark email and cut-and-paste URLs; for example, ShareSheet sends false,
        // false and Email sends true, false. The share text goes along with the request.
        return ApiRequestsKt.shortenPostUrl(
                postId,
                DsApiEnums.UserActivitySourceEnum.Android,
                DsApiEnums.UserActivityReasonEnum.Organic,
                null,
                usedShortUrlType == DsApiEnums.ShortUrlTypeEnum.Email,
                usedShortUrlType  == DsApiEnums.ShortUrlTypeEnum.CutAndPaste,
                usedShortUrlType,
                Collections.emptyList(),
                text,
                null
        );
    }

    ShortUrlTask(PostTaskFragment owner, DsApiEnums.ShortUrlTypeEnum shortUrlType, String postId, String text, int shareType, String subject) {
        this.owner = owner;
        this.shortUrlType = shortUrlType;
        this.postId = postId;
        this.text = text;
        this.shareType = shareType;
        this.subject = subject;
    }

    @Override
    protected void onSuccess() {
    }

    @Override
    protected void onFailure() {
    }

    private void handleResponseOnUi(String postId, int shareType, String subject, String text, DsApiEnums.ShortUrlTypeEnum shortUrlType) {
        owner.runOrQueue(() -> handleShortUrlResponse(postId, shareType, subject, text, shortUrlType));
    }

    @Override
    protected void setLoading(boolean loading) {
        // The loading flag is not looked at, and the handler fields are passed on unchanged.
        MAIN_HANDLER.post(() -> handleResponseOnUi(postId, shareType, subject, text, shortUrlType));
    }

    private void handleShortUrlResponse(String postId, int shareType, String subject, String text, DsApiEnums.ShortUrlTypeEnum shortUrlType) {
        try {
            // The progress dialog from shareWithShortUrl is dismissed first, whatever the outcome.
            GenericDialogFragment.dismissFragment(owner.getParentFragmentManager());
            try {
                // A non-empty emailUrl is passed as the URL with a null subject and body.
                // Otherwise the short URL is shared with the original subject and text.
                if (!TextUtils.isEmpty(((DsApiShortenUrl) response.result).emailUrl)) {
                    owner.shareLink(response, postId, null, null, ((DsApiShortenUrl) response.result).emailUrl, shareType);
                } else {
                    owner.shareLink(response, postId, subject, text, ((DsApiShortenUrl) response.result).shortUrl, shareType);
                }
            } catch (NullPointerException e) {
                // A missing result surfaces here as a NullPointerException, and this branch
                // handles it as the failure path.
                DsApiUtilities.logResponse(PostTaskFragment.getLogTag(), "shortenPostUrl", response);

                // A sharing-cap error shows a dialog naming the URL type, but only when share
                // dialog v8 is enabled. Any other error goes to handleApiError with a default
                // message.
                if (ErrorMessages.isSharingCapped(response.error) && AppSettings.getInstance().isShareDialogV8Enabled()) {
                    String title = owner.getString(R.string.share_capping_title);
                    String message = owner.getString(R.string.em_sharing_capped1,
                            (shortUrlType == null ? DsApiEnums.ShortUrlTypeEnum.Email : shortUrlType).name());
                    String positiveButton = owner.getString(R.string.label_back_to_share);

                    // show MESSAGE
                    GenericDialogFragment
                            .newInstance(null, title, message)
                            .setPositiveButtonText(positiveButton)
                            .show(owner.getParentFragmentManager(), PostTaskFragment.FRAGMENT_TAG);
                } else {
                    String message = owner.getString(R.string.post_menu_getting_shorten_url_error_default);
                    owner.handleApiError(true, message, null, response.error);
                }

                // The owner is told of the failure after either message.
                owner.onShareFailed(response, shareType);
            }
        } catch (Exception e) {
            // Any other exception is only printed, and the share ends with no message.
            e.printStackTrace();
        }
    }
}
