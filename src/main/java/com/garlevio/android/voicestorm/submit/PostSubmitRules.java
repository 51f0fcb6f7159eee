/*
 * Static helpers that decide what the current user may do when submitting a post, using community
 * settings from AppSettings and the user record from CurrentUser. Other helpers find links and
 * mentions in an Editable. Two methods queue API jobs on the app's job manager:
 * loadCategorySubCounts feeds subscription counts into LargeCategoryWarning, and
 * updateUserPostConfig stores the user's post configuration in CurrentUser, the category and
 * target caches, and the shared autoNotificationStatus field, which isAutoNotificationEnabled
 * reads.
 */
package com.garlevio.android.voicestorm.submit;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Patterns;

import app.api.requests.ApiRequestsKt;
import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;
import app.ui.ApiRequestBase;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.submit.cache.OpenCategoryCache;
import com.garlevio.android.voicestorm.submit.cache.ManagedCategoryCache;
import com.garlevio.android.voicestorm.submit.cache.LargeCategoryWarning;
import com.garlevio.android.voicestorm.submit.cache.TargetSelectCache;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCategorySubCounts;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiManageUserPostConfig;
import com.garlevio.dsapi.v1.type.DsApiUserDefaults;
import com.intel.sharehub.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class PostSubmitRules {
    /**
     * Shared by all callers and null until assigned. updateUserPostConfig overwrites it on each
     * successful response, whichever user was requested.
     */
    public static DsApiEnums.PostAutoNotificationStatusEnum autoNotificationStatus;

    /**
     * Walks the URLSpans from start to the end of the text, in the order getSpans returns them. It
     * returns the first non-empty URL whose scheme is http, https or absent, so a mailto span is
     * skipped and a later https span is returned. The result is null when no span qualifies.
     */
    public static String findFirstUrl(int start, Editable text) {
        URLSpan[] urlSpans = text.getSpans(start, text.length(), URLSpan.class);
        for (int i = 0, n = urlSpans.length; i < n; i++) {
            String url = urlSpans[i].getURL();
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String scheme = uri.getScheme();
                    if (TextUtils.isEmpty(scheme) || "http".equals(scheme) || "https".equals(scheme)) {
                        return url;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Looks only at the first match at or after from and returns its start and end offsets, unless
     * the character just before it is '@'. In that case it returns null without searching further:
     * for text "a@b" and a pattern matching "b", the match starts at 2 and text[1] is '@', so the
     * result is null.
     */
    public static int[] findMention(int from, Editable text, Pattern pattern) {
        Matcher matcher = pattern.matcher(text);
        if (matcher.find(from)) {
            int indexStart = matcher.start();
            int indexEnd = matcher.end();
            if (indexStart == 0 || text.charAt(indexStart - 1) != '@') {
                return new int[]{indexStart, indexEnd};
            }
        }
        return null;
    }

    /**
     * If allowed to publish immediately
     */
    public static boolean canPostImmediately() {
        // Publish permission alone is not enough; the user's posts must also not require approval.
        CurrentUser user = CurrentUser.getInstance();
        return user.canPublish() && !user.getUser().postsRequireApproval;
    }

    public static boolean imageSubmissionEnabled() {
        return DsApiEnums.AllowImageSubmissionEnum.Enabled == AppSettings.getInstance().getCommunitySettings()
                .getAllowImageSubmission();
    }

    public static boolean videoUploadEnabled() {
        // A maximum size of zero or below disables video upload, and any positive size enables it.
        long size = AppSettings.getInstance().getCommunitySettings().maximumVideoFileSize;
        return 0 < size;
    }

    public static boolean documentAttachmentsEnabled() {
        boolean canAttach = AppSettings.getInstance().getCommunitySettings().enableDocumentAttachments;
        int maxFileCount = AppSettings.getInstance().getCommunitySettings().documentAttachmentMaxFileUploadCount;
        // The flag must be on and the count positive; a count of 0 disables attachments even when
        // the flag is set.
        return canAttach && 0 < maxFileCount;
    }

    public static boolean mediaSubmissionEnabled() {
        return imageSubmissionEnabled() || videoUploadEnabled();
    }

    public static boolean isAutoNotificationEnabled() {
        return autoNotificationStatus == DsApiEnums.PostAutoNotificationStatusEnum.Enabled;
    }

    public static DsApiEnums.AllowOrRequireEnum getCategorizeOption() {
        DsApiEnums.AllowOrRequireEnum permission = AppSettings.getInstance().getCommunitySettings()
                .getAllowUsersToCategorizePosts();
        // A missing setting counts as Disabled, so callers never receive null.
        return permission == null ? DsApiEnums.AllowOrRequireEnum.Disabled : permission;
    }

    public static String getSubmitConfirmMessage(Context context) {
        String survey = AppSettings.getInstance().getLocalizations().postSubmissionConfirmation;
        // Non-empty community text wins; otherwise the bundled string resource is used.
        return TextUtils.isEmpty(survey) ? context.getString(R.string.submit_post_confirm_message) : survey;
    }

    public static boolean isDefaultShareable() {
        DsApiUserDefaults defaults = CurrentUser.getInstance().getUser().defaults;
        // A user with no defaults record is treated as not shareable.
        return defaults != null && defaults.getDefaultPostState() == DsApiEnums.PostSharingStateEnum.Shareable;
    }

    public static DsApiEnums.AllowOrRequireEnum getTagOption() {
        DsApiEnums.AllowOrRequireEnum permission = AppSettings.getInstance().getCommunitySettings()
                .getAllowUsersToTagPosts();
        return permission == null ? DsApiEnums.AllowOrRequireEnum.Disabled : permission;
    }

    public static boolean requiresApproval() {
        return CurrentUser.getInstance().getUser().postsRequireApproval;
    }

    /**
     * Queues a job that fetches subscription counts for the given categories. On success the
     * counts update LargeCategoryWarning before onSuccess runs, so the callback sees the new data.
     * Either callback may be null.
     */
    public static void loadCategorySubCounts(final List categories, Activity mainActivity, Callback onSuccess,
                                             Callback onFailure) {
        VoiceStormApp.instance.getJobManager().addJob(new ApiRequestBase() {
            @Override
            public DsApiResponse fetchResponse() {
                return ApiRequestsKt.getSubscriptionCounts(categories);
            }

            @Override
            protected void onSuccess() {
                DsApiCategorySubCounts result = (DsApiCategorySubCounts) getResult();
                LargeCategoryWarning.getInstance().update(result);
                if (onSuccess != null) {
                    onSuccess.dispatch(mainActivity);
                }
            }

            @Override
            protected void onFailure() {
                if (onFailure != null) {
                    onFailure.dispatch(mainActivity);
                }
            }
        });
    }

    /**
     * Queues a job that fetches the post configuration for userId. Both callbacks are dispatched
     * without a null check, so callers must pass non-null ones.
     */
    public static void updateUserPostConfig(final long userId, Activity mainActivity, Callback onSuccess,
                                            Callback onFailure) {
        VoiceStormApp.instance.getJobManager().addJob(new ApiRequestBase() {
            @Override
            public DsApiResponse fetchResponse() {
                return ApiRequestsKt.getPostConfig(userId);
            }

            @Override
            protected void onSuccess() {
                // Only the current user's defaults are copied into CurrentUser. The notification
                // status and the three permission caches below are replaced whichever userId was
                // requested.
                if (userId == CurrentUser.getInstance().getUserId()) {
                    CurrentUser.getInstance().setDefaults(((DsApiManageUserPostConfig) response.result).defaults);
                }
                autoNotificationStatus = ((DsApiManageUserPostConfig) getResult()).getPostAutoNotification();
                OpenCategoryCache.getInstance()
                        .applyPermissions(((DsApiManageUserPostConfig) getResult()).openCategoryPermissions);
                ManagedCategoryCache.getInstance()
                        .applyPermissions(((DsApiManageUserPostConfig) getResult()).managedCategoryPermissions);
                TargetSelectCache.getInstance()
                        .applyPermissions(((DsApiManageUserPostConfig) getResult()).targetPermissions);
                onSuccess.dispatch(mainActivity);
            }

            @Override
            protected void onFailure() {
                // The failure callback also receives the response's error.
                onFailure.dispatch(mainActivity, getResponse().error);
            }
        });
    }

    public static boolean canSetShareable() {
        return AppSettings.getInstance().getCommunitySettings().allowUsersToMakePostsShareable;
    }

    public static int getConfirmTitleRes() {
        return requiresApproval() ? R.string.submit_confirm_title_submitted : R.string.submit_confirm_title_posted;
    }

    public static int getSubmitMenuId() {
        return requiresApproval() ? R.id.menu_submit_submit : R.id.menu_manager_submit_post;
    }

    /**
     * Differs from getSubmitMenuId only when approval is not required, where it returns a
     * different post menu id.
     */
    public static int getPostMenuId() {
        return requiresApproval() ? R.id.menu_submit_submit : R.id.menu_submit_post;
    }

    public static boolean isValidUrl(CharSequence target) {
        // Null or empty input is rejected first. Otherwise the whole text must match WEB_URL, so a
        // URL embedded among other words fails.
        return !TextUtils.isEmpty(target) && Patterns.WEB_URL.matcher(target).matches();
    }

    public interface ValueProvider<T> {
        T get();
    }
}
