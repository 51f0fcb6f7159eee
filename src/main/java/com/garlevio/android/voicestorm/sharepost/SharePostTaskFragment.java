package com.garlevio.android.voicestorm.sharepost;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import kotlin.jvm.functions.Function1;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import com.garlevio.android.voicestorm.analytics.ShareDialogShared;
import com.garlevio.android.voicestorm.channel.ChannelTaskFragment;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiShortenUrl;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.intel.sharehub.R;

import app.analytics.AnalyticsDispatcher;
import app.api.requests.ApiRequestsKt;
import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;
import app.api.requests.ResponseUtils;
import app.dsapi.DsApiHelper;
import app.ui.ApiRequestBase;
import app.ui.DataCache;
import app.ui.PostUtils;
import app.ui.ClipboardKt;
import app.util.BitmapUtils;
import app.util.DateUtils;
import app.util.ShareIntents;
import app.util.UrlOpener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implements DialogCallback so that the scheduled-options dialog opened by showScheduledOptions
 * can report its buttons back through onDialogButtonPressed.
 */
public class SharePostTaskFragment extends PostTaskFragment implements GenericDialogFragment.DialogCallback {
    public static final String FRAGMENT_TAG =
            SharePostTaskFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Returns the instance registered under FRAGMENT_TAG, or adds a new one with retained instance
     * state so it survives configuration changes; returns null when no FragmentManager is given.
     * The add uses commit, so the transaction runs on a later main-thread pass, not inside this
     * call.
     */
    public static SharePostTaskFragment getOrCreate(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return null;
        }
        SharePostTaskFragment result =
                (SharePostTaskFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (result == null) {
            result = new SharePostTaskFragment();
            result.setRetainInstance(true);
            fragmentManager
                    .beginTransaction()
                    .add(result, FRAGMENT_TAG)
                    .commit();
        }
        return result;
    }

    /**
     * One comment text with the channels it goes to; startShare sends one share request per item.
     */
    static class CommentItem {
        public List selectedChannels;
        public List<Long> selectedChannelIds;
        public String commentText;

        public CommentItem(List selectedChannels, String commentText) {
            this.selectedChannels = selectedChannels;
            // Ids are derived once, here, and copied into a new list, so later changes to
            // selectedChannels do not change selectedChannelIds.
            this.selectedChannelIds = new ArrayList<>(ChannelTaskFragment.collectChannelIds
                    (selectedChannels));
            this.commentText = commentText;
        }

        @NonNull
        @Override
        public String toString() {
            return "CommentItem{" +
                    "selectedChannels=" + ChannelTypeHelper.formatChannelSummaries
                    (selectedChannels) +
                    ", selectedChannelIds=" + selectedChannelIds +
                    ", commentText='" + commentText + '\'' +
                    '}';
        }
    }

    /**
     * Collects one response per CommentItem, by index, and counts channels. For example, items
     * with 3 and 2 channels where only the first request succeeds give total 5 and successCount 3,
     * so isFullySuccessful is false and isPartiallySuccessful is true.
     */
    static class SharePostResult {
        List<CommentItem> commentItems;
        DsApiResponse[] responses;
        // channel counts; failures are totalSelectedChannels - successCount
        int totalSelectedChannels;
        int successCount;

        public SharePostResult(List<CommentItem> commentItems) {
            totalSelectedChannels = 0;
            successCount = 0;
            // The responses array is sized to the item list, so addResponse positions must fall in
            // 0 to size minus 1.
            responses = new DsApiResponse[commentItems.size()];
            this.commentItems = commentItems;
        }

        /**
         * Stores the response at the item's index and adds that item's channel count to the total;
         * the count goes into successCount only when the response is a success that carries a
         * result.
         */
        public void addResponse(int position, DsApiResponse
                dsApiResponse) {
            Log.d("SharePostTaskFragment", "SharePostResult.addResponse: index: "
                    + position
                    + ", response: " + dsApiResponse
                    + (DsApiUtilities.isSuccessWithResult(dsApiResponse) ? " (success)" : " (failed)"));
            DsApiUtilities.logResponse("SharePostTaskFragment", "SharePostResult" +
                    ".addResponse(" + position + ")", dsApiResponse);
            responses[position] = dsApiResponse;
            // Counts the channel objects in selectedChannels, not the derived ids, so both totals
            // follow the list that was passed to the CommentItem constructor.
            int channelCount = commentItems.get(position).selectedChannels.size();
            totalSelectedChannels += channelCount;
            if (DsApiUtilities.isSuccessWithResult(dsApiResponse)) {
                successCount += channelCount;
            }
        }

        /**
         * Walks the responses in item order and formats the first date of the first
         * DsApiPostComment result that has a non-empty shareDate list; returns null when none has
         * one, or when that first date is null.
         */
        public String getFormattedShareDate() {
            for (DsApiResponse response : responses) {
                if (response.result instanceof DsApiPostComment &&
                        ((DsApiPostComment) response.result)
                                .shareDate != null &&
                        !((DsApiPostComment) response.result).shareDate.isEmpty()) {
                    DsApiPostComment postComment = (DsApiPostComment) response.result;
                    Date date = postComment.shareDate.get(0);
                    if (date != null) {
                        return DateUtils.formatDate(date, "MMM dd, yyyy hh:mm a").toString();
                    }
                }
            }
            return null;
        }

        @NonNull
        @Override
        public String toString() {
            return "SharePostResult{" +
                    ", commentItems=" + commentItems +
                    ", responses=" + Arrays.toString(responses) +
                    ", totalSelectedChannels=" + totalSelectedChannels +
                    ", success=" + successCount +
                    '}';
        }

        /**
         * Same result as isFullySuccessful; with no items both counts stay 0, so this is also true
         * then.
         */
        public boolean allSucceeded() {
            return isFullySuccessful();
        }

        public boolean isFullySuccessful() {
            return successCount == totalSelectedChannels;
        }

        /**
         * Same result as isPartiallySuccessful: true as soon as one channel of one item succeeded.
         */
        public boolean anySucceeded() {
            return isPartiallySuccessful();
        }

        public boolean isPartiallySuccessful() {
            return successCount > 0;
        }
    }

    /**
     * Aggregates the results of a share operation.
     */
    class ShareResultHolder {
        SharePostResult shareResult;
        /**
         * channelsResponse and userResponse stay null when no item succeeded, because startShare
         * returns before posting default channels; userResponse also stays null when the
         * default-channel post fails.
         */
        DsApiResponse channelsResponse;
        DsApiResponse userResponse;
    }

    /**
     * Confirms a scheduled share date: OK calls onScheduledConfirmed on the task fragment, and
     * Edit reopens the date options with the current date stored as the original one.
     */
    public static class ScheduledConfirmationDialogFragment
            extends DialogFragment
            implements DialogInterface.OnClickListener {
        public static final String FRAGMENT_TAG =
                ScheduledConfirmationDialogFragment.class.getName() + ".FRAGMENT_TAG";
        private Date scheduledDate;

        /**
         * The task fragment is looked up again through getOrCreate, not held in a field, so the
         * handler reaches the current retained instance after the dialog has been recreated.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    // Stores the shown date under ORIGINAL_SCHEDULED_DATE so that rescheduleShare
                    // can tell later whether the user picked a different date.
                    getOrCreate(
                            getFragmentManager()).showScheduledOptions
                            (ScheduledOptionsDialogFragment
                                    .putDate(scheduledDate, getArguments(),
                                            ORIGINAL_SCHEDULED_DATE));
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    getOrCreate(getFragmentManager()).onScheduledConfirmed
                            (getArguments());
                    break;
            }
            // Both buttons end here; other button values only dismiss the dialog.
            dismiss();
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Read while the dialog is built so that onClick can reuse the same date.
            scheduledDate = ScheduledOptionsDialogFragment.getScheduledDate(getArguments());
            // setCancelable(false) and the false flag passed to withOutsideTouchCancel leave the
            // two buttons as the way out of the dialog.
            return ScheduledOptionsDialogFragment.withOutsideTouchCancel(
                    new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                            .setMessage(getString(R.string.scheduled_confirmation_message, DateUtils.formatDate(scheduledDate, "MMM dd, yyyy hh:mm a")))
                            .setNegativeButton(R.string.scheduled_confirmation_edit, this)
                            .setPositiveButton(R.string.ok, this)
                            .setCancelable(false)
                            .create(),
                    false
            );
        }
    }

    /**
     * Bundle keys are prefixed with FRAGMENT_TAG so they stay apart from keys that other fragments
     * put in the same Bundle.
     */
    public static final String ORIGINAL_SCHEDULED_DATE =
            FRAGMENT_TAG + ".ORIGINAL_SCHEDULED_DATE";

    public static final String BUNDLE_REQUEST_CODE = FRAGMENT_TAG + ".BUNDLE_REQUEST_CODE";
    /**
     * Set by shareOnFacebook and read by notifyShareResult, so Facebook results go to the callback
     * of the latest Facebook share.
     */
    Callback callback;
    /**
     * Built anew for each SDK share in doShareOnFacebookViaSdk; onFacebookActivityResult forwards
     * activity results to it.
     */
    CallbackManager callbackManager;
    /**
     * The last dialog mode tried by tryShareDialog; the SDK error handler reads it to decide
     * whether a web retry is due.
     */
    ShareDialog.Mode shareMode;

    /**
     * Share mode 7 goes through the short-link flow and ends in copyToClipboard inside shareLink.
     */
    public void shareCutAndPaste(final DsApiPost post) {
        runOrQueue(() -> postToCutAndPaste(post));
    }

    private void postToCutAndPaste(DsApiPost post) {
        sharePostLink(post.postId, post.title, post.description, 7,
                DsApiEnums.ShortUrlTypeEnum.CutAndPaste);
    }

    /**
     * Looks up the provider by its mapped name in the app settings; returns an empty string, not
     * null, when the provider is not in the map.
     */
    public static String getProviderDisplayName(DsApiPost post) {
        String result = "";
        Map<String, DsApiProvider> providerMap =
                AppSettings.getInstance().getProviders();
        DsApiProvider provider = providerMap.get(PostUtils.mapProviderName(post.provider));
        if (provider != null) {
            result = provider.displayName;
        }
        return result;
    }

    public void shareOnLinkedIn(final DsApiPost post) {
        runOrQueue(() -> postToLinkedIn(post));
    }

    private void postToLinkedIn(DsApiPost post) {
        sharePostLink(post.postId, post.title, post.description, 10,
                DsApiEnums.ShortUrlTypeEnum.LinkedIn);
    }

    public void shareOnXing(final DsApiPost post) {
        runOrQueue(() -> postToXing(post));
    }

    private void postToXing(DsApiPost post) {
        sharePostLink(post.postId, post.title, post.description, 9,
                DsApiEnums.ShortUrlTypeEnum.Xing);
    }

    public void shareOnTwitter(final DsApiPost post) {
        runOrQueue(() -> postToTwitter(post));
    }

    private void postToTwitter(DsApiPost post) {
        sharePostLink(post.postId, post.title, post.description, 8,
                DsApiEnums.ShortUrlTypeEnum.Twitter);
    }

    /**
     * Only checks for the Instagram app and opens the options of the given view fragment; the post
     * is not used on this path.
     */
    public void shareOnInstagramView(ShareViewFragment fragment, DsApiPost post) {
        runOrQueue(() -> checkInstagramAndShare(fragment));
    }

    private void checkInstagramAndShare(ShareViewFragment fragment) {
        // Without the app, shows a message and returns, so openInstagramOptions is never called.
        if (!ChannelTypeHelper.isInstagramInstalled()) {
            GenericDialogFragment.showMessage(getHostActivity(),
                    getString(R.string.instagram_app_not_found), false);
            return;
        }
        fragment.openInstagramOptions();
    }

    /**
     * Stores the handler before queueing, because both the success path (shareLink, mode 12) and
     * the failure path (onShareFailed, mode 12) pass their response to it.
     */
    public void shareOnInstagram(final DsApiPost post,
                                 final Boolean useShortUrl, Function1<DsApiResponse<DsApiShortenUrl>, ?> responseHandler) {
        this.responseHandler = responseHandler;
        runOrQueue(() -> postToInstagram(post, useShortUrl));
    }

    private void postToInstagram(DsApiPost post, Boolean useShortUrl) {
        // The useShortUrl flag goes straight to the inherited shareWithShortUrl, which gets share
        // mode 12.
        shareWithShortUrl(post.postId, post.title, post.description, 12,
                DsApiEnums.ShortUrlTypeEnum.Instagram, useShortUrl);
    }

    /**
     * Only set by shareOnInstagram; notifyResponseHandler invokes it directly, so it must be set
     * before a mode 12 response arrives.
     */
    Function1<DsApiResponse<DsApiShortenUrl>, ?> responseHandler;

    /**
     * The callback is stored in a field, not captured by the lambda, so a later Facebook share
     * replaces it for results still pending.
     */
    public void shareOnFacebook(final DsApiPost post, Callback callback) {
        this.callback = callback;
        runOrQueue(() -> postToFacebook(post));
    }

    private void postToFacebook(DsApiPost post) {
        // 6 shares through the Facebook SDK, 5 through the Facebook app
        int shareMode = hasFacebookAppId() ? 6 : 5;
        sharePostLink(post.postId, post.title, post.description,
                shareMode, DsApiEnums.ShortUrlTypeEnum.Facebook);
    }

    /**
     * Does nothing when the fragment is detached and has no context; otherwise copies the link and
     * shows the copied message.
     */
    public void copyToClipboard(String link) {
        if (getContext() == null) {
            return;
        }
        ClipboardKt.copyToClipboard(getContext(), link, null, getString(R.string.copied_to_clip_tray));
    }

    /**
     * Builds the Twitter action URL from the post and reaction and opens it in the Twitter app or
     * a browser page; returns false when no URL was built.
     */
    public static boolean shareViaTwitter(HelperActivity activity,
                                          DsApiPost post,
                                          DsApiEnums.ProviderReactionTypeEnum reaction) {
        String twitterActionUrl = ShareIntents.getTwitterActionUrl(post, reaction);
        return launchShareUrl(activity, twitterActionUrl, "com.twitter.android");
    }

    /**
     * Returns false only for an empty URL. When the given package is installed and enabled, it
     * fires an ACTION_VIEW intent for the URL; otherwise it opens the URL through UrlOpener with
     * the app theme color and a back-arrow close icon. Either way it returns true.
     */
    private static boolean launchShareUrl(HelperActivity activity, String actionUrl, String
            packageName) {
        if (TextUtils.isEmpty(actionUrl)) {
            return false;
        }
        if (isPackageInstalled(packageName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse(actionUrl));
            activity.startActivity(intent);
        } else {
            UrlOpener opener = new UrlOpener(null);
            opener.bind(activity);
            opener.open(activity, opener.intentBuilder()
                            .setToolbarColor(VoiceStormApp.instance.getThemeColor())
                            .setCloseButtonIcon(BitmapUtils.getBitmapFromResource(activity
                                    .asContext(), R.drawable.ic_arrow_back)).build(),
                    actionUrl);
        }
        return true;
    }

    /**
     * True only when the package is found and enabled; an installed but disabled app counts as
     * missing, so launchShareUrl falls back to the UrlOpener path.
     */
    private static boolean isPackageInstalled(String packageName) {
        boolean result;
        try {
            ApplicationInfo info = VoiceStormApp.instance.getPackageManager()
                    .getApplicationInfo
                            (packageName, 0);
            result = info != null && info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            // the app is not installed
            result = false;
        }
        return result;
    }

    /**
     * Puts the link after the Xing share endpoint and opens it in the Xing app or through
     * UrlOpener.
     */
    public void shareToXing(Uri uri) {
        String xingActionUrl = "https://www.xing.com/spi/shares/new?url=" + uri;
        launchShareUrl(getHostActivity(), xingActionUrl, "com.xing.android");
    }

    public void shareToLinkedIn(Uri uri) {
        String linkedInActionUrl = "https://www.linkedin.com/sharing/share-offsite/?url=" + uri;
        launchShareUrl(getHostActivity(), linkedInActionUrl, "com.linkedin.android");
    }

    /**
     * Builds the tweet text from the post's short suggested text and its TwitterNative disclosure,
     * joined by a space: text "Great read" and disclosure "#ad" give "Great read #ad".
     */
    public void shareToTwitter(String postId, Uri uri) {
        // The post is read from DataCache, so it must already be cached when the short link comes
        // back.
        DsApiPost post = DataCache.getPost(postId);

        String twitterAction = "";
        if (!TextUtils.isEmpty(post.shortSuggestedShareText)) {
            twitterAction += post.shortSuggestedShareText;
        }
        String disclosure = ChannelTaskFragment.getShareDisclosure(post,
                DsApiEnums.ChannelTypeEnum.TwitterNative.name());
        if (!TextUtils.isEmpty(disclosure)) {
            twitterAction += " " + disclosure;
        }
        String twitterActionUrl = ShareIntents.buildTwitterShareUrl(uri.toString(),
                twitterAction);
        launchShareUrl(getHostActivity(), twitterActionUrl, "com.twitter.android");
    }

    /**
     * Mode 5 sends the link as plain text to the Facebook app; mode 6 uses the SDK share dialog
     * with the FacebookNative disclosure as a hashtag. Any other mode does nothing.
     */
    public void shareToFacebookApp(String postId, int shareMode, Uri uri) {
        if (shareMode == 5) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, uri.toString());
            intent.setPackage("com.facebook.katana");
            // onActivityResult matches this request code to report the Facebook app share.
            startActivityForResult(intent, 6156);
        } else if (shareMode == 6) {
            DsApiPost post = DataCache.getPost(postId);
            String disclosure = ChannelTaskFragment.getShareDisclosure(post,
                    DsApiEnums.ChannelTypeEnum.FacebookNative.name());

            doShareOnFacebookViaSdk(disclosure, uri);
        }
    }

    @CallbackKeep
    private void doShareOnFacebookViaSdk(final String shareDisclosure,
                                         final Uri uri) {
        // Tries the native dialog first and then the web dialog, and reports failure only when
        // neither can show the content.
        final ShareDialog shareDialog = new ShareDialog(getHostActivity());
        // A fresh manager per share, so onFacebookActivityResult sends results to the callback
        // registered on this dialog.
        callbackManager = CallbackManager.Factory.create();
        shareDialog.registerCallback(callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onError(FacebookException result) {
                        // shareMode holds the last mode tried; a native failure whose exception
                        // text is "null" gets one retry in web mode, and any other error is
                        // reported as a failed share.
                        if (shareMode == ShareDialog.Mode.NATIVE &&
                                result != null && "null".equalsIgnoreCase(result.toString())) {
                            // the native dialog failed without a message, retry in web mode
                            tryShareDialogFor(SharePostTaskFragment.this,
                                    shareDisclosure, uri, shareDialog, ShareDialog.Mode
                                            .WEB);
                        } else {
                            deliverShareResult(SharePostTaskFragment.this, false);
                        }
                    }

                    // A cancel leaves the callback unnotified, so the caller gets neither a
                    // success nor a failure.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSuccess(Sharer.Result result) {
                        deliverShareResult(SharePostTaskFragment.this, true);
                    }
                }
        );

        // If the web dialog also cannot show, the failure is reported here at once, since no SDK
        // callback will fire.
        if (!tryShareDialogFor(SharePostTaskFragment.this, shareDisclosure, uri, shareDialog, ShareDialog.Mode.NATIVE)) {
            if (!tryShareDialogFor(SharePostTaskFragment.this, shareDisclosure, uri, shareDialog, ShareDialog.Mode.WEB)) {
                notifyShareResult(false);
            }
        }
    }

    /**
     * Static helpers that the anonymous FacebookCallback uses to reach the fragment's private
     * methods.
     */
    static boolean tryShareDialogFor(SharePostTaskFragment fragment, String disclosure, Uri uri, ShareDialog dialog, ShareDialog.Mode mode) {
        return fragment.tryShareDialog(disclosure, uri, dialog, mode);
    }

    static void deliverShareResult(SharePostTaskFragment fragment, boolean success) {
        fragment.notifyShareResult(success);
    }

    /**
     * Instagram failures go to the stored response handler instead of the base class, so the
     * caller of shareOnInstagram sees both outcomes through the same handler.
     */
    @Override
    protected void onShareFailed(DsApiResponse response, int shareMode) {
        if (shareMode == 12) {
            notifyResponseHandler(response);
        } else {
            super.onShareFailed(response, shareMode);
        }
    }

    /**
     * Routes the short link by share mode, with the numbers set in the postToX methods; modes not
     * listed here go to the base class.
     */
    @Override
    protected void shareLink(DsApiResponse response, String postId, String title, String subject,
                             String linkUrl, int shareMode) {
        switch (shareMode) {
            case 9: // Xing
                shareToXing(Uri.parse(linkUrl));
                break;
            case 10: // LinkedIn
                shareToLinkedIn(Uri.parse(linkUrl));
                break;
            case 8: // Twitter
                shareToTwitter(postId, Uri.parse(linkUrl));
                break;
            case 7: // clipboard
                copyToClipboard(linkUrl);
                break;
            case 5: // Facebook app
            case 6: // Facebook SDK
                shareToFacebookApp(postId, shareMode, Uri.parse(linkUrl));
                break;
            case 12: // Instagram
                notifyResponseHandler(response);
                break;
            default:
                super.shareLink(response, postId, title, subject, linkUrl, shareMode);
                break;
        }
        // Runs after every mode, the base-class default included, so the post is marked shared and
        // its share count rises even when the target app is not reached.
        DataCache.markPostShared(postId);
        DataCache.incrementShareCount(postId);
    }

    /**
     * Requires responseHandler to have been set by shareOnInstagram.
     */
    public void notifyResponseHandler(DsApiResponse response) {
        responseHandler.invoke(response);
    }

    //============================================================================================
    // BEGIN sharing API
    //============================================================================================

    private interface ScheduleResultListener {
        /**
         * Gets one putScheduledShare response per share id, in the order of the ids.
         */
        void onComplete(List<DsApiResponse> results);
    }

    /**
     * Blocking API calls, made inside background jobs.
     */
    private interface ShareService {
        DsApiResponse postReaction(String postId,
                                   DsApiEnums.ProviderReactionTypeEnum reactionTypeEnum,
                                   long loggedInUserId,
                                   List selectedChannels, String commentText,
                                   DsApiEnums.UserActivityReasonEnum userActivityReason,
                                   String coachmarkId);

        DsApiResponse putScheduledShare(long shareCommentId,
                                        List<Date> newDates);

        DsApiResponse postShare(String postId, DsApiEnums.ScheduleTypeEnum
                scheduleTypeEnum, List<Long> channelIds, String shareText, DsApiEnums.UserActivityReasonEnum
                                        userActivityReason, List<Date> scheduledDates,
                                String coachmarkId);

        DsApiResponse postDefaultChannels(long loggedInUserId, List<Long> channelIds);
    }

    /**
     * Each method makes one API request with Android as the activity source, logs the response and
     * returns it.
     */
    private static class ShareServiceImpl implements ShareService {
        @Override
        public DsApiResponse postReaction(String postId,
                                          DsApiEnums.ProviderReactionTypeEnum
                                                  reactionTypeEnum,
                                          long loggedInUserId, List
                                                  selectedChannels, String commentText,
                                          DsApiEnums.UserActivityReasonEnum
                                                  userActivityReason,
                                          String coachmarkId) {
            DsApiResponse response = ApiRequestsKt.reactToPost(postId,
                    DsApiEnums.UserActivitySourceEnum.Android,
                    userActivityReason, coachmarkId, reactionTypeEnum, selectedChannels,
                    commentText, null);
            DsApiUtilities.logResponse("SharePostTaskFragment", "postPostReaction", response);
            return response;
        }

        @Override
        public DsApiResponse putScheduledShare(long shareCommentId,
                                               List<Date> newDates) {
            DsApiResponse response = ApiRequestsKt.addScheduledShares(shareCommentId, newDates);
            DsApiUtilities.logResponse("SharePostTaskFragment","sharePutScheduled",response);
            return response;
        }

        @Override
        public DsApiResponse postShare(String postId,
                                       DsApiEnums.ScheduleTypeEnum scheduleTypeEnum,
                                       List<Long> selectedChannels, String commentText,
                                       DsApiEnums.UserActivityReasonEnum userActivityReason,
                                       List<Date> scheduledDates,
                                       String coachmarkId) {
            // Shares are always posted with Everywhere visibility; the channel id list goes in as
            // a raw List.
            DsApiResponse response = ApiRequestsKt.sharePost(postId,
                    DsApiEnums.UserActivitySourceEnum.Android,
                    userActivityReason, coachmarkId,
                    DsApiEnums.FeedCommentVisibilityStatusEnum.Everywhere, null,
                    null,
                    scheduleTypeEnum, scheduledDates, (List) selectedChannels
                    , commentText, null);
            DsApiUtilities.logResponse("SharePostTaskFragment", "postPostShare", response);
            return response;
        }

        @Override
        public DsApiResponse postDefaultChannels(long loggedInUserId,
                                                List<Long> channelIds){
            DsApiResponse response =
                    ApiRequestsKt.setDefaultSharingChannels(loggedInUserId,
                            channelIds);

            // Returns what logResponse returns, not the local response variable.
            return DsApiUtilities.logResponse("PostUserDefaultSharingChannels",
                    "PostResponse", response);
        }
    }

    private ShareService shareService;

    /**
     * Built lazily on first use, from a background job as well, and kept for the fragment's life.
     */
    private ShareService getShareService() {
        if (shareService == null) {
            shareService = new ShareServiceImpl();
        }
        return shareService;
    }

    /**
     * Static access point that the anonymous jobs use to reach the private service getter.
     */
    static ShareService serviceOf(SharePostTaskFragment fragment) {
        return fragment.getShareService();
    }

    /**
     * Posts one reaction to the selected channels in a background job, then passes the reaction
     * type and job response to the callback on either outcome.
     */
    public void shareReaction(
            final String postId,
            final DsApiEnums.ProviderReactionTypeEnum reactionType,
            final long loggedInUserId,
            final List selectedChannels,
            final String commentText,
            final DsApiEnums.UserActivityReasonEnum userActivityReason,
            final String coachmarkId,
            final Callback callback) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(
                new ApiRequestBase() {

                    @Override
                    public DsApiResponse fetchResponse() {
                        return serviceOf(SharePostTaskFragment.this).postReaction(postId,
                                reactionType, loggedInUserId,
                                selectedChannels, commentText, userActivityReason,
                                coachmarkId);
                    }

                    @Override
                    protected void onFailure() {
                        // The inherited runOrQueue gets the dispatch, so the callback is not
                        // called directly from the job's completion.
                        runOrQueue(() -> deliverFailure(callback, reactionType));
                    }

                    @Override
                    protected void onSuccess() {
                        runOrQueue(() -> deliverSuccess(callback, reactionType));
                    }

                    private void deliverFailure(Callback callback, DsApiEnums.ProviderReactionTypeEnum reactionType) {
                            callback.dispatch(getActivity(), reactionType, response);
                    }

                    private void deliverSuccess(Callback callback, DsApiEnums.ProviderReactionTypeEnum reactionType) {
                        callback.dispatch(getActivity(),
                                reactionType,
                                response);
                    }
                });
    }

    /**
     * Sends one share per CommentItem in a background job, records the outcomes, and when any
     * channel succeeded saves the union of all channel ids as the user's default sharing channels
     * and refreshes the current user. The callback gets the SharePostResult with both follow-up
     * responses.
     */
    public void startShare(
            final String postId,
            final DsApiEnums.ScheduleTypeEnum scheduleTypeEnum,
            final DsApiEnums.UserActivityReasonEnum userActivityReason,
            final String coachmarkId,
            final Callback callback,
            final List<Date> scheduledDates,
            final List<CommentItem> commentItems) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(
                new ApiRequestBase() {
                    @Override
                    public DsApiResponse<ShareResultHolder> fetchResponse() {
                        // With no items, nothing is sent and the job returns null.
                        if (commentItems == null || commentItems.size() == 0) {
                            return null;
                        }

                        final ShareResultHolder result = new ShareResultHolder();
                        List<Long> selectedChannelIds = new ArrayList<>
                                ();
                        int totalSelectedChannels = 0;
                        result.shareResult = new SharePostResult(commentItems);
                        for (int i = 0; i < commentItems.size(); i++) {
                            CommentItem commentItem = commentItems.get(i);
                            // Builds the union of channel ids in first-seen order: items with ids
                            // [1, 2] and [2, 3] give [1, 2, 3] for the default channels.
                            for (Long id : commentItem.selectedChannelIds) {
                                if (!selectedChannelIds.contains(id)) {
                                    selectedChannelIds.add(id);
                                }
                            }
                            Log.d("SharePostTaskFragment", "startShare: " + i + ": " +
                                    commentItem);
                            DsApiResponse response = serviceOf(SharePostTaskFragment.this).postShare(postId,
                                    scheduleTypeEnum,
                                    commentItem.selectedChannelIds,
                                    commentItem.commentText, userActivityReason, scheduledDates,
                                    coachmarkId);
                            result.shareResult.addResponse(i, response);
                            // This local total counts an id once per item that holds it, so the
                            // items above give 4, and that figure goes to the analytics event.
                            totalSelectedChannels += commentItem.selectedChannelIds.size();
                        }

                        AnalyticsDispatcher.INSTANCE.onStateChanged(new ShareDialogShared(scheduleTypeEnum,
                                totalSelectedChannels));

                        // When no channel succeeded, a failed response still wraps the holder, so
                        // dispatchResult can read shareResult on the failure path too.
                        if (!result.shareResult.isPartiallySuccessful()) {
                            final DsApiResponse errResponse = new
                                    DsApiResponse<>(result);
                            // The error and exception shown come from the first item's response,
                            // whatever the later items returned.
                            final DsApiResponse msgResponse = result.shareResult.responses[0];
                            errResponse.exception = msgResponse.exception;
                            errResponse.error = msgResponse.error;
                            errResponse.success = false;
                            return errResponse;
                        }
                        // Runs only after a partial or full success and uses the logged-in
                        // session's user id.
                        result.channelsResponse = serviceOf(SharePostTaskFragment.this).postDefaultChannels
                                (DsApiHelper.getInstance(getActivity()).getSession()
                                .getUserId(), selectedChannelIds);
                        if(ResponseUtils.isSuccessful(result.channelsResponse )){
                            // The user is re-read only when the default channels were saved, and
                            // is stored only when the call succeeded with a result.
                            result.userResponse = ApiRequestsKt.getCurrentUser(3);
                            if(ResponseUtils.isSuccessful(result.userResponse)){
                                if(result.userResponse.result!=null) {
                                    CurrentUser.getInstance().setUser((DsApiUser)result
                                                    .userResponse.result);
                                }
                            }
                        }

                        return new DsApiResponse<>(result);
                    }

                    // Skips the dispatch when there is no callback or the fragment has no
                    // activity.
                    private void notifyCallback() {
                        if (callback != null && getActivity() != null) {
                            runOrQueue(() -> dispatchResult(callback));
                        }
                    }

                    // Reads the holder from the job response; both the success and the failure
                    // responses carry one when items were sent.
                    private void dispatchResult(Callback callback) {
                        ShareResultHolder holder = (ShareResultHolder) response.result;
                        callback.dispatch(getActivity(),
                                        holder.shareResult,
                                holder.channelsResponse, holder.userResponse);
                    }

                    @Override
                    protected void onFailure() {
                        notifyCallback();
                    }

                    @Override
                    protected void onSuccess() {
                        notifyCallback();
                    }
                });
    }

    /**
     * Sends one update per share id, each with the same one-date list, and hands all responses to
     * the listener in id order.
     */
    private void scheduleShares(long[] shareIds, Date date, ScheduleResultListener listener) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(
                new ApiRequestBase() {
                    @Override
                    public DsApiResponse fetchResponse() {
                        List<Date> dates = Arrays.asList(date);
                        List<DsApiResponse> results = new ArrayList<>(shareIds.length);
                        for (long shareId : shareIds) {
                            results.add(serviceOf(SharePostTaskFragment.this)
                                    .putScheduledShare(shareId, dates));
                        }
                        return new DsApiResponse<>(results);
                    }

                    @Override
                    protected void onSuccess() {
                        // Cached shares are marked dirty on both outcomes so they are reloaded;
                        // the listener runs only on success.
                        DataCache.setSharesDirty(true);
                        if (listener != null) {
                            listener.onComplete((List<DsApiResponse>) getResponse().result);
                        }
                    }

                    @Override
                    protected void onFailure() {
                        DataCache.setSharesDirty(true);
                    }
                });
    }

    /**
     * Passes the same Bundle on as the dialog arguments, so the date and flags survive into the
     * confirmation dialog.
     */
    public void showScheduledConfirmation(Bundle data) {
        ScheduledConfirmationDialogFragment dialog = new ScheduledConfirmationDialogFragment();
        dialog.setArguments(data);
        dialog.show(getFragmentManager(), ScheduledConfirmationDialogFragment.FRAGMENT_TAG);
    }

    public void onScheduledConfirmed(Bundle data) {
        // no-op, for subclasses to override
    }

    /**
     * Tags the Bundle with request code 2563 and the share prompt, and registers this fragment as
     * the dialog callback; onDialogButtonPressed acts only on presses carrying that code.
     */
    public void showScheduledOptions(Bundle data) {
        ScheduledOptionsDialogFragment fragment = new ScheduledOptionsDialogFragment();
        data.putInt(BUNDLE_REQUEST_CODE, 2563);
        data.putString(ScheduledOptionsDialogFragment.SCHEDULED_MSG_KEY,
                getString(R.string.scheduled_options_date_prompt_share));
        fragment.setArguments(data);
        fragment.setDialogCallback(this, this);
        fragment.show(getFragmentManager(), ScheduledOptionsDialogFragment.FRAGMENT_TAG);
    }

    /**
     * Updates the schedule only when the picked date differs from the original one; for an
     * unchanged date it shows the confirmation unless NO_CONFIRMATION is set, and makes no
     * request.
     */
    public void rescheduleShare(Bundle data) {
        Date date = ScheduledOptionsDialogFragment.getScheduledDate(data);
        Date originalDate =
                ScheduledOptionsDialogFragment.getDateFromBundle(data,
                        ORIGINAL_SCHEDULED_DATE);
        boolean showConfirmation = !data.getBoolean("NO_CONFIRMATION", false);
        if (!date.equals(originalDate)) {
            long[] shareIds = data.getLongArray("SHARE_IDS");
            // showConfirmation is worked out before the job starts, so the listener uses the flag
            // as it was when the request was made.
            this.scheduleShares(shareIds, date, (results) ->
                handleShareResults(showConfirmation, data, results));

        } else if (showConfirmation) {
            showScheduledConfirmation(data);
        }
    }

    /**
     * Success means at least one update succeeded before the loop stopped. Each failure goes to
     * handleApiError, and the loop stops at the first error it handles: results [failed and
     * handled, ok] leave success false, so no confirmation is shown.
     */
    private void handleShareResults(boolean showConfirmation, Bundle data, List<DsApiResponse> results) {
        boolean success = false;
        for (int i = 0; i < results.size(); i++) {
            if (DsApiUtilities.isSuccessWithResult(results.get(i))) {
                success = true;
            } else {
                final boolean isHandled = handleApiError(true, null, null, results.get(i).error);
                if (isHandled) {
                    break;
                }
            }
        }

        if (success && showConfirmation) {
            showScheduledConfirmation(data);
        }

        // An optional callback travels in the Bundle and gets the Bundle back whatever the
        // outcome.
        final Callback callback = data.getParcelable("BUNDLE_CALLBACK");
        if(callback != null) {
            callback.dispatch(getActivity(), data);
        }
    }

    /**
     * Only handles presses from the options dialog opened by showScheduledOptions, found by
     * request code 2563.
     */
    @Override
    public void onDialogButtonPressed(Bundle data) {
        if (data.getInt(BUNDLE_REQUEST_CODE) == 2563) {
            switch (data.getInt(GenericDialogFragment.BUTTON_WHICH_KEY)) {
                case DialogInterface.BUTTON_NEGATIVE:
                    boolean showConfirmation = !data.getBoolean("NO_CONFIRMATION",
                            false);
                    if(showConfirmation) {
                        // Cancel shows the confirmation again with the original date put back as
                        // the scheduled date, so the earlier schedule is what gets confirmed.
                        getOrCreate(
                                getFragmentManager()).showScheduledConfirmation
                                (ScheduledOptionsDialogFragment
                                        .putScheduledDate(ScheduledOptionsDialogFragment.getDateFromBundle(data,
                                                ORIGINAL_SCHEDULED_DATE), data));
                    }
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    // Save passes the Bundle, with the picked date, on to rescheduleShare.
                    getOrCreate(getFragmentManager()).rescheduleShare
                            (data);
                    break;
            }
        }
    }

    /**
     * Uses the callback stored by shareOnFacebook, with the host activity, the outcome and a
     * matching message.
     */
    private void notifyShareResult(boolean success) {
        callback.dispatch(getHostActivity(), success,
                getString(success ? R.string.share_success :
                        R.string.share_failure_error_default));
    }

    //============================================================================================
    // END sharing API
    //============================================================================================

    //============================================================================================
    // BEGIN support for Facebook SDK
    //============================================================================================

    public static boolean isFacebookInstalled() {
        // The same enabled-app check as isPackageInstalled, for the Facebook app package that
        // shareToFacebookApp targets.
        boolean result;
        try {
            ApplicationInfo info = VoiceStormApp.instance.getPackageManager()
                    .getApplicationInfo
                            ("com.facebook.katana", 0);
            result = info != null && info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            // the app is not installed
            result = false;
        }
        return result;
    }

    /**
     * @return whether a Facebook application id is configured, so the Facebook SDK can be used
     */
    public static boolean hasFacebookAppId() {
        return !TextUtils.isEmpty("YOUR_FACEBOOK_APP_ID");
    }

    /**
     * Records the mode before anything else so the error handler knows which mode failed; the
     * content is the link plus a hashtag made from the disclosure, and the dialog is shown only if
     * the SDK says it can show it in that mode.
     */
    private boolean tryShareDialog(String disclosure, Uri uri, ShareDialog shareDialog, ShareDialog.Mode mode) {
        shareMode = mode;
        ShareHashtag hashtag = !TextUtils.isEmpty(disclosure) ?
                new ShareHashtag.Builder()
                        .setHashtag(disclosure).build() : null;
        ShareLinkContent content = new ShareLinkContent.Builder().setShareHashtag(hashtag).setContentUrl(uri).build();

        if (shareDialog.canShow(content, mode)) {
            shareDialog.show(content,
                    mode);
            return true;
        }
        return false;
    }

    /**
     * Any result for request code 6156 is reported as a success, whatever the resultCode; other
     * codes go to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result of sharing through the Facebook app
        if (requestCode == 6156) {
            notifyShareResult(true);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Forwards activity results to the SDK callback manager; returns false when no SDK share has
     * started yet or the manager did not handle the result.
     */
    public boolean onFacebookActivityResult(int requestCode, int resultCode, Intent data) {
        return callbackManager != null && callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    //============================================================================================
    // END support for Facebook SDK
    //============================================================================================

}
