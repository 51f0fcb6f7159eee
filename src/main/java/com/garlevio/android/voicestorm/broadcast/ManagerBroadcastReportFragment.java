/*
 * Shows a manager's report for one broadcast: sender, attached post or image, documents, and a
 * stack of recipient statistics. The broadcast id comes from the arguments. The details are read
 * from DataCache, or loaded through BroadcastComposeTaskFragment when the cache reports them
 * stale. Every successful load is cached first and then bound by bindBroadcastDetails, which can
 * run more than once and therefore clears and rebuilds the stats rows each time. Clicks lead to
 * the full post, the live-stream flow, document open or download, or the stats screen, and
 * lifecycle callbacks forward visibility hints to the attachment media view.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.Intent;
import android.database.Observable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.analytics.DocumentDownloadTrack;
import com.garlevio.android.voicestorm.customviews.AuthorView;
import com.garlevio.android.voicestorm.customviews.BroadcastDetailView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.android.voicestorm.viewpost.PostMediaInfo;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums.LiveStreamStateEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.OrganizationalSearchTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivityReasonEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.UserNotificationPriorityEnum;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.intel.sharehub.R;

import app.api.requests.AppSettings;
import app.analytics.AnalyticsDispatcher;
import app.databinding.BroadcastReportBinding;
import app.databinding.ItemBroadcastDetailStatsBinding;
import app.ui.BundleBuilder;
import app.ui.DataCache;
import app.ui.FullScreenChromeClient;
import app.ui.PostMediaHelper;
import app.ui.PostUtils;
import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.Utilities;
import app.util.ViewUtils;
import livestream.LiveStreamNavigator;

import java.util.List;

public class ManagerBroadcastReportFragment extends ProgressFragment implements DocumentsView.EventListener, DataCache.PostObserver {

    public static final String FRAGMENT_TAG = ManagerBroadcastReportFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Read from the arguments in onCreate; 0 means no broadcast, and onCreateView then builds no
     * view.
     */
    private long broadcastId;
    /**
     * Kept in a field so onActivityResult can hand results back to the live-stream flow it
     * started.
     */
    private LiveStreamNavigator liveStreamLauncher;
    /**
     * Wall-clock time of the last load request; onRefresh uses it to throttle pull-to-refresh.
     */
    private long lastRefreshTime;
    /**
     * True only when the last bind saw a positive recipient total and at least one option type;
     * openStats and the stats rows depend on it.
     */
    private boolean hasRecipients;
    /**
     * Null until onCreateView inflates it, and never set when broadcastId is 0.
     */
    private BroadcastReportBinding binding;

    /**
     * An empty overview gets the local placeholder photo and has its click listener removed, so a
     * rebind cannot leave a stale profile link; otherwise tapping the summary opens the sender's
     * profile.
     */
    private void bindSenderInfo(DsApiUserOverview senderInfo) {
        if (isEmptyOverview(senderInfo)) {
            ImageLoader.loadLocalPhoto(binding.mAvatarImage);
            binding.mSummaryLayout.setOnClickListener(null);
        } else {
            ImageLoader.loadUserOverview(binding.mAvatarImage, senderInfo);
            binding.mSummaryLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.openUserProfile(getContext(), senderInfo.userId);
                    }
                });
        }
    }

    /**
     * The icon shows only for a non-null priority other than Normal. The drawable is looked up by
     * name as "ic_priority_" plus the lower-cased enum name, and hidden icons get resource 0. A
     * null priority never reaches name() because the ternary takes the 0 branch.
     */
    public static void setPriorityIcon(ImageView imageView, UserNotificationPriorityEnum priority) {
        boolean hasPriority = priority != null && priority != UserNotificationPriorityEnum.Normal;
        imageView.setVisibility(hasPriority ? View.VISIBLE : View.GONE);
        imageView.setImageResource(hasPriority
                ? Utilities.getResourceId(VoiceStormApp.instance, "ic_priority_" + priority.name().toLowerCase(), "drawable")
                : 0);
    }

    /**
     * Returns early when the header layout lacks the month or day views.
     */
    private void bindEventDate(DsApiPost post) {
        if (binding.mHeader.livestreamScheduledMonth == null || binding.mHeader.livestreamScheduledDay == null) {
            return;
        }
        if (post == null || post.eventStartDate == null) {
            binding.mHeader.livestreamScheduledDate.setVisibility(View.GONE);
        } else {
            // The formatted date is split on spaces: the first token goes to the month view and
            // the second to the day view, so the format must yield at least two tokens.
            final String dateTime = DateUtils.formatMonthDay(post.eventStartDate);
            final String[] split = dateTime.split(" ");
            ViewUtils.setTextOrHide(binding.mHeader.livestreamScheduledMonth, split[0]);
            binding.mHeader.livestreamScheduledMonth.setTextColor(VoiceStormApp.instance.getThemeColor());
            ViewUtils.setTextOrHide(binding.mHeader.livestreamScheduledDay, split[1]);
            binding.mHeader.livestreamScheduledDate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Load callback. On success the result is cached before binding, because bindBroadcastDetails
     * reads only from DataCache. On failure the error goes to handleApiError with a callback that
     * re-runs refreshBroadcastDetails.
     */
    @CallbackKeep
    private void onBroadcastDetails(DsApiResponse<DsApiBroadcastDetails> response) {
        if (DsApiUtilities.isSuccessWithResult(response)) {
            DataCache.cacheBroadcastDetails(response.result);
            bindBroadcastDetails();
        } else {
            handleApiError(true, null, callbackFor("refreshBroadcastDetails"), response.error);
        }
        // Runs on both paths, so the spinner never stays on after a response.
        binding.mRefreshLayout.setRefreshing(false);
    }

    @CallbackKeep
    private void refreshBroadcastDetails() {
        // Stamped when the request is sent, not when it completes, so the 60-second throttle in
        // onRefresh counts from the start of the request.
        lastRefreshTime = System.currentTimeMillis();
        BroadcastComposeTaskFragment.obtain(getFragmentManager()).loadManagerBroadcast(broadcastId, callbackFor("onBroadcastDetails"));
    }

    /**
     * Binds whatever DataCache holds for broadcastId and does nothing if the cache has no entry.
     */
    private void bindBroadcastDetails() {
        DsApiBroadcastDetails details = DataCache.getBroadcastDetails(broadcastId);
        if (details == null) {
            return;
        }

        binding.setDetails(details);
        binding.setUser(details.senderInfo);
        binding.setTitle(DateUtils.formatDate(getContext(), details.sentDate));

        bindSenderInfo(details.senderInfo);

        int[] types = BroadcastOptions.getOptionTypes(details);
        // Both conditions are needed: a total of 5 with no option types still counts as no
        // recipients.
        hasRecipients = 0 < details.recipients.total && types.length > 0;


        // build Post item
        if (details.posts != null && !details.posts.isEmpty()) {
            // Only the first post is shown as the attachment.
            final DsApiPost post = details.posts.get(0);
            binding.mHeader.broadcastAttachmentTitle.setText(post.title);
            final PostMediaInfo mediaInfo = new PostMediaInfo();
            mediaInfo.width = getHostActivity().getScreenWidth();
            mediaInfo.image = DsApiUtilities.postImageForWidth(post,getHostActivity().getScreenWidth());
            PostMediaHelper.populateVideoInfo(post, getHostActivity().getScreenWidth(), mediaInfo);
            // For a multi-image gallery, the images are scaled to the screen width and half the
            // screen height, and the single image is cleared so the media view shows the gallery.
            // The media view is then sized to the gallery's maxHeight.
            if (PostUtils.isMultiImageGallery(post)) {
                mediaInfo.gallery =
                        DsApiUtilities.scaleImageInfos(post.imageGallery,getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels/2);
                mediaInfo.image = null;
                binding.mHeader.broadcastAttachmentMedia.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mediaInfo.maxHeight));
            }
            binding.mHeader.broadcastAttachmentMedia.setMediaInfo(mediaInfo);

            final boolean isSharable = PostUtils.isProviderSharable(post.provider);
            BroadcastDetailView.setBroadcastAttachmentLineInvisibleIfForced(binding.mHeader, isSharable);
            BroadcastDetailView.setBroadcastAttachmentLineInvisibleIfForced(binding.mHeader, isSharable);


            AuthorView authorView = binding.mHeader.getRoot().findViewById(R.id.author_view);
            authorView.bindAuthor(post.author, post.provider);
            binding.mHeader.broadcastAttachmentMedia.setFullScreenListener(new FullScreenChromeClient.FullScreenListener() {
                @Override
                public boolean onFullscreenRequest(View videoView) {
                    MediaView.openFullscreen(getContext(), binding.mHeader.broadcastAttachmentMedia, videoView, post.postId);
                    return true;
                }
                @Override
                public void onExitFullScreen(View videoView) {
                    FullscreenWebViewActivity.finishIfRunning();
                }
            });

            bindPostActions(post);
            bindEventDate(post);

            // This fragment is detached from any earlier post observable through DataCache, then
            // registered on this post's observable, so rebinding moves the registration to the
            // current post.
            Observable obs = DataCache.getPostObservable(post.postId);
            if (obs != null) {
                DataCache.unregisterPostObserver(this);
                obs.registerObserver(this);
            }
            // One handler serves both the attachment row and the media view; onPostClicked filters
            // out clicks that belong to a video player.
            View.OnClickListener openPost = v -> onPostClicked(mediaInfo, post, v);
            binding.mHeader.broadcastAttachmentRoot.setOnClickListener(openPost);
            binding.mHeader.broadcastAttachmentMedia.setOnClickListener(openPost);
        }

        // build image item
        if (details.images != null && !details.images.isEmpty()) {
            binding.mHeader.broadcastAttachmentMedia.setMediaInfo(
                    new PostMediaInfo(DsApiUtilities.cachedImageForWidth(details.images,getHostActivity().getScreenWidth()), null, null));
            MediaView mediaView = binding.mHeader.broadcastAttachmentMedia;
            PinchToZoomActivity.attachZoomTouchListener(mediaView, mediaView.getMediaInfo().image.url);

        }

        // The attachment area is hidden only when there is neither a post nor an image.
        if ((details.posts == null || details.posts.size() < 1) &&
                (details.images == null || details.images.isEmpty())) {
            binding.mHeader.broadcastAttachmentRoot.setVisibility(View.GONE);
        }

        if (details.documents == null || details.documents.size() == 0) {
            binding.mDocumentsView.setVisibility(View.GONE);
        } else {
            binding.mDocumentsView.setVisibility(View.VISIBLE);
            binding.mDocumentsView.setDocuments(details.documents);
            binding.mDocumentsView.setEventListener(this);
        }

        // Cleared first because this method runs again after every refresh.
        binding.mStatsLayout.removeAllViews();
        // Rows are added in this order: recipient count, viewed percentage, acknowledged
        // percentage (only when read confirmation was requested), then either post shares or post
        // views, chosen by whether the first post is sharable. Each percentage is formatted
        // against recipients.total, for example views 25 of total 100.
        if (hasRecipients) {
            ItemBroadcastDetailStatsBinding item = ItemBroadcastDetailStatsBinding.inflate(LayoutInflater.from(getContext()), binding.mStatsLayout, true);
            item.statsText.setText(Utilities.fromHtmlToText(getString(R.string.broadcast_report_recipients_format, Utilities.formatCount(details.recipients.total))));

            item = ItemBroadcastDetailStatsBinding.inflate(LayoutInflater.from(getContext()), binding.mStatsLayout, true);
            item.statsText.setText(Utilities.fromHtmlToText(getString(R.string.broadcast_report_viewed_format, Utilities.formatPercent(details.stats.views, details.recipients.total))));

            if (details.readConfirmationRequested) {
                item = ItemBroadcastDetailStatsBinding.inflate(LayoutInflater.from(getContext()), binding.mStatsLayout, true);
                item.statsText.setText(Utilities.fromHtmlToText(getString(R.string.broadcast_report_acknowledged_format, Utilities.formatPercent(details.stats.readConfirmations, details.recipients.total))));
            }

            if (details.posts != null && !details.posts.isEmpty()) {
                item = ItemBroadcastDetailStatsBinding.inflate(LayoutInflater.from(getContext()), binding.mStatsLayout, true);
                if (details.posts.get(0).sharable) {
                    item.statsText.setText(Utilities.fromHtmlToText(getString(R.string.broadcast_report_shared_post_format, Utilities.formatPercent(details.stats.uniquePostShares, details.recipients.total))));
                } else {
                    item.statsText.setText(Utilities.fromHtmlToText(getString(R.string.broadcast_report_viewed_post_format, Utilities.formatPercent(details.stats.uniquePostViews, details.recipients.total))));
                }
            }

        } else {
            // Without recipients, a single non-clickable message row replaces the stats and the
            // footer is hidden.
            ItemBroadcastDetailStatsBinding item = ItemBroadcastDetailStatsBinding.inflate(LayoutInflater.from(getContext()), binding.mStatsLayout, true);
            item.statsText.setText(getString(R.string.error_case_zero_recipients));
            item.statsText.setClickable(false);
            binding.mFooterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clicks on the native video view, and on the web video view when it has media, return early
     * so the player handles them.
     */
    private void onPostClicked(PostMediaInfo mediaInfo, DsApiPost post, View view) {
        // Clicks on video views are left to the video player
        if (view.getId() == R.id.view_media_native_video ||
                (view.getId() == R.id.view_media_web_video && mediaInfo.hasMedia())) {
            return;
        }

        // Live-stream posts go through a new LiveStreamNavigator instead of the post screen.
        if (post.isLiveStream) {
            liveStreamLauncher = new LiveStreamNavigator(getActivity());
            liveStreamLauncher.handleState(post);
            return;
        }

        openPost(post.postId);
    }

    public void showDocuments(DsApiBroadcastDetails details) {
        binding.mTitleView.setVisibility(View.GONE);
        binding.mDocumentsView.setDocuments(details.documents);
    }

    /**
     * Besides the post id, the bundle carries the broadcast id and the ManagerBroadcastReport
     * destination as the home-up target, so navigating up from the post leads back to this report.
     */
    public void openPost(String postId) {
        Bundle bundle = BundleBuilder.create()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putLong("com.garlevio.android.voicestorm.BroadcastId", broadcastId)
                .putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.ManagerBroadcastReport.toString())
                .getBundle();

        ActivityNavigator.launchWithBundle(getContext(), ActivityNavigator.Destination.ViewPostFull, bundle);
    }

    public void openStats() {
        // Does nothing unless the last bind found recipients.
        if (hasRecipients) {
            Bundle bundle = BundleBuilder.create().putLong("com.garlevio.android.voicestorm.BroadcastId", broadcastId).getBundle();
            ActivityNavigator.launchWithBundle(getContext(), ActivityNavigator.Destination.ManagerBroadcastReportStats, bundle);
        }
    }

    public void bindPostActions(DsApiPost post) {
        ViewUtils.setTextOrHide(binding.mHeader.broadcastAttachmentStreamStatus, PostUtils.getLiveStreamStatusText(getContext(), post));
        ViewUtils.setTextOrHide(binding.mHeader.broadcastAttachmentLiveStreamBadge, PostUtils.getLiveStreamBadge(getContext(), post));
        // The badge and watch-live views are null-checked because the header binding may not
        // contain them.
        if (binding.mHeader.broadcastAttachmentLiveStreamBadge != null) {
            binding.mHeader.broadcastAttachmentLiveStreamBadge.setBackgroundColor(PostUtils.getLiveStreamColor(getContext(), post));
        }
        ViewUtils.setTextOrHide(binding.mHeader.broadcastViewWatchLiveButton, getString(R.string.watch_live_button));
        if (binding.mHeader.broadcastViewWatchLiveButton != null) {
            // The watch-live button is shown only while the stream state is Running.
            binding.mHeader.broadcastViewWatchLiveButton.setVisibility(post.getLiveStreamState() == LiveStreamStateEnum.Running
                    ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDocumentClick(DocumentsView documentsView, DsApiDocumentInfo documentInfo) {
        // If the document cannot be opened directly, a download is started instead. A successful
        // open is tracked as an organic document download.
        if (!DocumentsView.openDocument(getContext(), documentInfo)) {
            PostTaskFragment.obtain(getFragmentManager()).downloadDocument(documentInfo);
        } else {
            AnalyticsDispatcher.INSTANCE.onStateChanged(new DocumentDownloadTrack(documentInfo.id, UserActivityReasonEnum.Organic, null));
        }
    }

    /**
     * The remaining DocumentsView and post-observer callbacks are empty here.
     */
    @Override
    public void onTitleClick(DocumentsView documentsView) {}

    @Override
    public void onClick(View view) {}

    @Override
    public void onPostEvent(DsApiPost dsApiPost, int action, Object... values) {}

    @Override
    public void onPostResponse(DsApiResponse response, int tag, Object requestData) {}

    @Override
    public void onPostUpdated(DsApiPost post) {}

    @Override
    public void onPostChanged(DsApiPost post) {}

    @Override
    public void onSurveyResults(DsApiPost dsApiPost, DsApiSurveyResults results) {}

    @Override
    public void onPostViewed() {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The live-stream navigator gets first chance at the result, and the superclass sees it
        // only when no navigator exists or the navigator did not handle it.
        if (liveStreamLauncher == null || !liveStreamLauncher.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        broadcastId = getSafeArguments().getLong("com.garlevio.android.voicestorm.BroadcastId", 0L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // With no broadcast id there is nothing to show, so no binding is created;
        // dispatchDisplayHint checks for this.
        if (broadcastId == 0L) {
            return null;
        }

        binding = BroadcastReportBinding.inflate(inflater, container, false);
        binding.setFragment(this);

        // A stale cache shows the spinner and reloads; otherwise the cached details are bound at
        // once.
        if (DataCache.isBroadcastDetailsStale(broadcastId)) {
            binding.mRefreshLayout.setRefreshing(true);
            refreshBroadcastDetails();
        } else {
            bindBroadcastDetails();
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration made in bindBroadcastDetails, so DataCache does not keep
        // this fragment after its view is gone.
        DataCache.unregisterPostObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchDisplayHint(View.INVISIBLE);
    }

    @Override
    public void onRefresh() {
        // A pull within 60000 ms of the last request only stops the spinner. For example, a pull
        // 30 s after a request is dropped, while one 61 s after reloads.
        if (60000L > System.currentTimeMillis() - lastRefreshTime) {
            binding.mRefreshLayout.setRefreshing(false);
        } else {
            refreshBroadcastDetails();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchDisplayHint(View.VISIBLE);
    }

    /**
     * Division names are listed only when divisions are enabled in community settings: the first
     * name goes through the division format string and the rest follow as ", name", so groups A
     * and B give the formatted A followed by ", B". An org line is added on a new line when text
     * already exists. The org type label is picked by the enum's ordinal, so the
     * org_hierarchy_type array must have one entry per enum constant, in the same order.
     */
    public String buildRecipientsText(List groups, String org, OrganizationalSearchTypeEnum searchType) {
        StringBuilder strBar = new StringBuilder();
        DsApiDivision group;

        if (groups != null && AppSettings.getInstance().getCommunitySettings().enableDivisions) {
            for (Object entry : groups) {
                group = (DsApiDivision) entry;
                if (strBar.length() > 0) {
                    strBar.append(", ");
                    strBar.append(group.name);
                } else {
                    strBar.append(getResources().getString(R.string.broadcast_recipient_division_format, group.name));
                }
            }
        }
        if (org != null && searchType != null) {
            if (!TextUtils.isEmpty(strBar.toString())) {
                strBar.append("\n");
            }
            String[] options = getResources().getStringArray(R.array.org_hierarchy_type);
            String orgType = options[searchType.ordinal()];
            strBar.append(getResources().getString(R.string.broadcast_recipient_org_hierarchy, org, orgType));
        }
        return strBar.toString();
    }

    /**
     * A null text leaves the view's current text unchanged.
     */
    public static void setHtmlText(TextView textView, String text) {
        if (text != null) {
            textView.setText(Utilities.fromHtmlToText(text));
        }
    }

    /**
     * Treats a missing overview or a non-positive user id as no real sender.
     */
    private static boolean isEmptyOverview(DsApiUserOverview senderInfo) {
        return senderInfo == null || senderInfo.userId <= 0L;
    }

    public static String formatText(String s) {
        return Utilities.stripHtmlParagraphs(s);
    }

    /**
     * binding is null before onCreateView runs, or when it returned early, so pause and resume
     * hints are dropped then.
     */
    private void dispatchDisplayHint(int hint) {
        if (binding == null) {
            return;
        }
        binding.mHeader.broadcastAttachmentMedia.dispatchDisplayHint(hint);
    }

}
