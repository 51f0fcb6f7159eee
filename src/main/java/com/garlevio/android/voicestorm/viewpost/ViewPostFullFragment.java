/*
 * Shows one post in full. It looks the post up in a data cache by the id in its arguments, fills
 * the title, body, polls, banners, documents, media and discussion header, and serves as the
 * listener for clicks, polls, documents, captions, fullscreen, translation and media-view events
 * from those child views. onCreateView must run first, because it sets the post and media state
 * that every binder and handler reads. The media state picks an inline video, an image gallery or
 * a single image, and native video playback is carried across recreation through saved state or
 * the host intent. Links in the HTML body are routed in-app, to a mail intent or to a custom tab,
 * and lifecycle callbacks report view start and stop to the timing tracker.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.analytics.DocumentDownloadTrack;
import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.ExoPlayerView;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.TranslateView;
import com.garlevio.android.voicestorm.feed.QuickPollEventHandler;
import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollView;
import com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollViewModel;
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView;
import com.garlevio.android.voicestorm.media.SelectTextTrackDialog;
import com.garlevio.android.voicestorm.media.TrackSelectingPlayer;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dscore.ui.components.ImagePager;
import com.intel.sharehub.R;

import org.jetbrains.annotations.NotNull;

import livestream.LiveStreamNavigator;

import app.ui.BundleBuilder;
import app.ui.DataCache;
import app.ui.FullScreenChromeClient;
import app.ui.MediaViewTracker;
import app.ui.PostMediaHelper;
import app.ui.PostUtils;
import app.ui.SwipeGestureListener;

import app.analytics.AnalyticsDispatcher;
import app.analytics.AppTimingTracker;

import app.ui.ContextKtKt;

import app.util.PollUtils;

import app.util.BitmapUtils;
import app.util.DateUtils;
import app.util.DeepLinkRouter;
import app.util.LanguageManager;
import app.util.ShareIntents;
import app.util.UrlOpener;
import app.util.Utilities;
import app.util.ViewUtils;
import app.util.WebViewUtils;

import java.util.Collections;
import java.util.Locale;

/**
 * The fragment registers itself as the listener on its child views, so each interface here is
 * served by a method below rather than by separate listener objects; JavaScript is turned on for
 * the body WebView in bindBody.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ViewPostFullFragment extends QuickPollEventHandler implements DocumentsView.EventListener,

        FullScreenChromeClient.FullScreenListener,
        MediaViewTracker.PlaybackEventListener,
        ExoPlayerView.CaptionsChangeListener,
        ImagePagerAdapter.OnPagerItemClickListener,
        View.OnClickListener, TranslateView.TranslationActionListener, PollOptionGroupView.OnItemPollOptionImageClickListener {
    /**
     * Tag built from the class name plus a fixed suffix, for finding this fragment in a
     * FragmentManager.
     */
    public static final String FRAGMENT_TAG = ViewPostFullFragment.class.getName() + ".FRAGMENT_TAG";

    protected NestedScrollView scrollView;

    protected ViewGroup webContentContainer;
    protected CustomWebView webView;
    protected TextView bodyView;
    protected QuickPollView quickPollView;
    protected ImageQuickPollView imageQuickPollView;
    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView authorView;
    protected TextView categoriesView;
    protected TextView viewCountView;
    protected TextView pointsBannerView;
    protected TextView streamBannerView;
    protected TextView liveStreamBadgeView;
    protected DocumentsView documentsView;
    protected DiscussionHeaderView discussionHeaderView;
    protected MediaView mediaView;
    protected TranslateView translateView;

    /**
     * Set once in onCreateView from the data cache; every binder and event handler reads it, so
     * none of them can run before that point.
     */
    private DsApiPost post;
    /**
     * Holds the width, chosen image, video info or scaled gallery worked out in onCreateView and
     * handed to mediaView.bindMedia.
     */
    private PostMediaInfo mediaState;

    /**
     * True when the post has a direct video; only then is playback state saved and a
     * MediaViewTracker attached.
     */
    private boolean hasVideo;
    /**
     * Read from the host intent on first creation only; when set, onViewCreated hands the post to
     * the live-stream navigator.
     */
    private boolean openLiveStreamOnStart;
    /**
     * Whether native video was playing, restored from saved state or the launching intent, and
     * used in onCreateView to decide whether to resume playback.
     */
    private boolean nativeVideoPlaying;

    /**
     * Bound custom-tab helper, or null when not bound; released in onStop and replaced each time a
     * link is opened.
     */
    private UrlOpener customTabHelper;
    /**
     * Created lazily by getLiveStreamNavigator, so it stays null until a live stream is opened,
     * which onActivityResult checks before delegating.
     */
    private LiveStreamNavigator liveStreamNavigator;

    /**
     * Unbinds any earlier helper before making a new one, so at most one binding is held at a
     * time. Returns null when binding fails, which makes the link handler let the WebView load the
     * URL itself.
     */
    @Nullable
    private UrlOpener createCustomTabHelper(Context context) {
        if (customTabHelper != null) {
            customTabHelper.unbind(context);
        }
        customTabHelper = new UrlOpener(null);
        if (customTabHelper.bind(context)) {
            Log.d("ViewPostFullFragment", "createCustomTabHelper: context: " + context);
        } else {
            customTabHelper = null;
        }
        return customTabHelper;
    }

    /**
     * Passes a visibility hint to the media view; does nothing when onCreateView returned early
     * and never found the view.
     */
    private void setMediaDisplayHint(int hint) {
        if (mediaView != null) {
            mediaView.dispatchDisplayHint(hint);
        }
    }

    /**
     * Wraps the raw resource named style in a style tag and swaps the exact declaration "color :
     * #07e;" for the app theme color in hex; if the resource text differs by even a space, nothing
     * is replaced and the stylesheet keeps its own color.
     */
    private String buildStyledHtml() {
        String stylesheet = "<style>" + Utilities.readRawResource("style", getContext()) + "</style>";
        stylesheet = stylesheet.replace(
                "color : #07e;",
                // Apply brand theme color
                "color : " + ContextKtKt.toHexColorString(VoiceStormApp.instance.getThemeColor()) + "; "
        );
        return stylesheet;
    }

    /**
     * Creates the navigator on first use with the host activity, so the fragment must be attached
     * when this is first called.
     */
    private LiveStreamNavigator getLiveStreamNavigator() {
        if (liveStreamNavigator == null) {
            liveStreamNavigator = new LiveStreamNavigator(getHostActivity());
        }
        return liveStreamNavigator;
    }

    /**
     * Stores the post id, activity id and optional reason under the keys that onCreateView,
     * onStart and onMediaViewEvent read back; a null reason is stored as a null string.
     */
    public static ViewPostFullFragment newInstance(String id, Long activityId, @Nullable String reason) {
        ViewPostFullFragment fragment = new ViewPostFullFragment();
        Bundle args = new Bundle();
        args.putString("com.garlevio.android.voicestorm.PostId", id);
        args.putLong("com.garlevio.android.voicestorm.ActivityId", activityId);
        args.putString("com.garlevio.android.voicestorm.Reason", reason);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Joins category names with ", ", so categories News and Events give "News, Events". With no
     * categories the text is set to null, which clears the view, but the view is still made
     * clickable and onClick opens the category list.
     */
    private void bindCategories() {
        String categories = null;
        if (post.categories != null && post.categories.size() != 0) {
            categories = post.categories.get(0).name;
            for (int i = 1; i < post.categories.size(); i++) {
                categories += ", " + post.categories.get(i).name;
            }
        }
        categoriesView.setText(categories);
        categoriesView.setOnClickListener(this);
    }

    /**
     * The title is bound before the two poll binders because either poll binder hides the title
     * when it shows a poll; swapping the order would leave the title visible above the poll. Also
     * run again by onTranslationToggled to redraw every view.
     */
    private void bindAll() {
        bindBanners();
        bindPointsBanner();
        bindTitle();
        bindSubtitle();
        bindAuthor();
        bindBody();
        bindQuickPoll();
        bindImageQuickPoll();
        bindCategories();
        bindViewCount();
        bindDocuments();
        bindDiscussionHeader();


        translateView.bind(post, this);
    }

    /**
     * True only when both the screen and the media are wider than tall. Example: a 2400x1080
     * display gives about 2.22 and 1280x720 media about 1.78, so true; the same media on a
     * 1080x2400 display gives about 0.45, so false.
     */
    private boolean isLandscapeMedia() {
        DisplayMetrics displayMetrics = Utilities.getRealDisplayMetrics(getContext());

        float screen = ((float) displayMetrics.widthPixels) / displayMetrics.heightPixels;
        float media = ((float) mediaState.media.width) / mediaState.media.height;
        boolean result = 1 < screen && 1 < media;
        return result;
    }

    /**
     * Copies this fragment's arguments, adds the post id and the player's own media arguments, and
     * starts the fullscreen player with request code 7319, which onActivityResult matches.
     */
    private void openFullscreenVideo() {
        Bundle args = BundleBuilder.of(getArguments())
                .putString("com.garlevio.android.voicestorm.PostId", post.postId)
                .putAll(FullscreenVideoActivity.buildArguments(mediaState.media))
                .getBundle();
        Intent intent = new Intent(getContext(), FullscreenVideoActivity.class);
        intent.putExtras(args);
        startActivityForResult(intent, 7319);
    }

    /**
     * Restarts inline playback of the resolved media; does nothing when the post has no media.
     */
    private void resumeNativeVideo() {
        if (mediaState.hasMedia()) {
            mediaView.playMedia(mediaState.media);
        }
    }

    /**
     * Shows the text-track picker for the player, preferring the app's chosen language and falling
     * back to the device default locale; skipped when the fragment has no FragmentManager.
     */
    @Override
    public void onCaptionsChanged(TrackSelectingPlayer player) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Locale locale = LanguageManager.getCurrentLocale();
            if (locale == null) {
                locale = Locale.getDefault();
            }
            SelectTextTrackDialog.show(fragmentManager, player, locale);
        }
    }

    // Binders

    public void bindAuthor() {
        // Shows the author through a formatted "by" string when the author name is non-empty,
        // otherwise removes the view from layout.
        if (!TextUtils.isEmpty(post.author.author)) {
            authorView.setVisibility(View.VISIBLE);
            authorView.setText(getString(R.string.view_post_full_by_author, post.author.author));
        } else {
            authorView.setVisibility(View.GONE);
        }
    }

    public void bindBody() {
        // With a WebView and non-empty content, the post HTML is rendered in the WebView with the
        // themed stylesheet prepended and the plain text view is hidden; otherwise the WebView and
        // its container are hidden and the plain text view gets a spannable built from the post.
        if (webView != null && !TextUtils.isEmpty(post.content)) {
            String html = PostUtils.getContent(post);

            webContentContainer.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            // Empty emphasis tags are stripped before the HTML is loaded.
            html = html.replace("<em></em>", "");
            WebViewUtils.loadBase64Html(webView, buildStyledHtml() + html);
            // Installs PostWebViewClient so link clicks in the content go through its routing
            // instead of navigating inside the WebView.
            webView.setWebViewClient(new PostWebViewClient());
            bodyView.setVisibility(View.GONE);
        } else {
            ViewUtils.hide(webContentContainer, webView);
            ViewUtils.setTextOrHide(bodyView, PostUtils.buildPostSpannable(post));

        }
    }

    public void bindDiscussionHeader() {
        // The host activity is cast to the header callback, so any activity hosting this fragment
        // must implement DiscussionHeaderCallback or this line throws ClassCastException.
        discussionHeaderView.setVisibility(View.VISIBLE);
        discussionHeaderView.setHorizontalMarginsForTopBorder(0);
        discussionHeaderView.setCallback((DiscussionHeaderView.DiscussionHeaderCallback) getActivity());
        discussionHeaderView.bindWithShareOption(post, true);
    }

    // EVENTS

    @Override
    public void onMediaViewEvent(MediaViewTracker sender, DsApiEnums.MediaViewEventTypeEnum eventType) {
        // Returns early when the fragment is not attached.
        if (!isAdded()) {
            return;
        }
        // Pass ActivityId if non-zero.
        Bundle bundle = getSafeArguments();
        DsApiEnums.UserActivityReasonEnum reason =
                HelperFragment.getEnumArgument(DsApiEnums.UserActivityReasonEnum.class, bundle, "com.garlevio.android.voicestorm.Reason");
        // A missing id reads as 0 and is sent as null; an id of 42 is sent as "42".
        Long activityId = bundle.getLong("com.garlevio.android.voicestorm.ActivityId", 0);
        String activityIdString = activityId > 0 ? String.valueOf(activityId) : null;

        MediaViewTracker.sendMediaViewEvent(eventType, post.postId, reason, activityIdString);
    }

    public void bindDocuments() {
        // Hides the documents view when the post has no documents; otherwise installs the list and
        // this fragment as its click listener.
        if (post.documents == null || post.documents.size() == 0) {
            documentsView.setVisibility(View.GONE);
            return;
        }

        documentsView.setDocuments(post.documents);
        documentsView.setEventListener(this);
        documentsView.setVisibility(View.VISIBLE);
    }

    /**
     * A false result from openDocument means the file could not be opened locally, and the
     * download then runs through the PostTaskFragment obtained from the fragment manager; a true
     * result sends a download track with an Organic reason and no activity id.
     */
    @Override
    public void onDocumentClick(DocumentsView sender, DsApiDocumentInfo document) {
        // Open first, and download if necessary
        if (!DocumentsView.openDocument(getContext(), document)) {
            PostTaskFragment.obtain(getFragmentManager()).downloadDocument(document);
        } else {
            // Log download if already downloaded
            AnalyticsDispatcher.INSTANCE.onStateChanged(
                    new DocumentDownloadTrack(document.id,
                            DsApiEnums.UserActivityReasonEnum.Organic, null)
            );
        }
    }

    public void bindImageQuickPoll() {
        // Only posts whose survey has images get the image poll; it then replaces the title, and
        // option image taps come back to onOptionImageClicked.
        if (imageQuickPollView != null) {
            if (PollUtils.hasSurveyImages(post)) {
                imageQuickPollView.bindPost(post);
                imageQuickPollView.setVisibility(View.VISIBLE);
                imageQuickPollView.setOnItemPollOptionImageClickLister(this);
                titleView.setVisibility(View.GONE);
            } else {
                imageQuickPollView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each banner gets its text from PostUtils, and setTextOrHide decides whether it is shown.
     */
    public void bindBanners() {
        ViewUtils.setTextOrHide(streamBannerView, PostUtils.getLiveStreamStatusText(getContext(), post));
        ViewUtils.setTextOrHide(liveStreamBadgeView, PostUtils.getLiveStreamBadge(getContext(), post));
    }

    public void bindPointsBanner() {
        // Shown only for a sharable post with a positive point count; 50 points fills
        // post_share_points with 50, while zero or negative points hide the banner.
        if (!post.sharable || post.sharePoints <= 0) {
            pointsBannerView.setVisibility(View.GONE);
        } else {
            pointsBannerView.setText(getContext().getString(R.string.post_share_points, post.sharePoints));
            pointsBannerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Made visible here on every bind; a poll binder that runs after it may hide it again.
     */
    public void bindTitle() {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(PostUtils.buildAuthorSpannable(getContext(), post));
    }

    public void bindQuickPoll() {
        // The text quick poll is used only for a single-question survey without images, so it
        // never shows together with the image poll.
        if (quickPollView != null) {
            if (PollUtils.isSingleQuestionSurvey(post) && !PollUtils.hasSurveyImages(post)) {
                quickPollView.setVisibility(View.VISIBLE);
                quickPollView.bindPost(post);
                quickPollView.setListener(this);
                titleView.setVisibility(View.GONE);
            } else {
                quickPollView.setVisibility(View.GONE);

            }
        }
    }

    public void bindSubtitle() {
        // The tag line fills the subtitle when non-empty, otherwise the subtitle is removed from
        // layout.
        if (!TextUtils.isEmpty(post.tagLine)) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(post.tagLine);
        } else {
            subtitleView.setVisibility(View.GONE);
        }

    }

    public void bindViewCount() {
        // The text is prefixed with ", ". The count is cast to int only to choose the plural form,
        // while the displayed number comes from Utilities.formatCount; a count of 1 picks the
        // singular form and zero hides the view.
        if (post.statistics.viewedCount > 0) {
            String viewCount = ", " + getContext().getResources().getQuantityString(
                    R.plurals.post_views_count, (int) post.statistics.viewedCount,
                    Utilities.formatCount(post.statistics.viewedCount));
            viewCountView.setVisibility(View.VISIBLE);
            viewCountView.setText(viewCount);
        } else {
            viewCountView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onOptionImageClicked(@NotNull PollOptionGroupView pollOptionGroupView, long postId, int position) {
        if (getHostActivity() == null) {
            return;
        }
        ImageQuickPollViewModel imageQuickPollViewModel = pollOptionGroupView.getImageQuickPollViewModel();
        if (imageQuickPollViewModel == null) {
            return;
        }
        ImagePager.Companion.show(getParentFragmentManager(), imageQuickPollViewModel.getImagePagerModels(getHostActivity().getScreenWidth()), position);
    }

    // LIFECYCLE

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 7319 is the fullscreen player started by openFullscreenVideo; only result code 2
        // acts, resuming inline playback, while the other codes just log. Other requests go to the
        // live-stream navigator when one exists, and every non-fullscreen path ends in the
        // superclass handler.
        Log.d("ViewPostFullFragment", "onActivityResult: requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + data);
        if (requestCode == 7319) {
            switch (resultCode) {
                case 0:
                    Log.d("ViewPostFullFragment", "onActivityResult: REQUEST_FULLSCREEN_VIDEO: " + "Activity.RESULT_CANCELED");
                    break;
                case 2:
                    Log.d("ViewPostFullFragment", "onActivityResult: REQUEST_FULLSCREEN_VIDEO: " + "FullscreenVideoActivity.RESULT_ORIENTATION_CHANGE");
                    resumeNativeVideo();
                    break;
                case 1:
                    Log.d("ViewPostFullFragment", "onActivityResult: REQUEST_FULLSCREEN_VIDEO: " + "FullscreenVideoActivity.RESULT_VIDEO_ENDED");
                    break;
                default:
                    Log.d("ViewPostFullFragment", "onActivityResult: REQUEST_FULLSCREEN_VIDEO: default: " + resultCode);
                    break;
            }
        } else if (liveStreamNavigator == null || liveStreamNavigator.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        } else {
            Log.d("ViewPostFullFragment", "onActivityResult: " + requestCode);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View sender) {
        // Category clicks open the category list and stop here.
        int id = sender.getId();
        if (id == R.id.post_categories) {
            PostTaskFragment.obtain(getParentFragmentManager()).openCategories(post.postId);
            return;
        }

        // These checks run for every click except a click on the categories view. An image is
        // zoomed only when the post has no playable media.
        if (post.isLiveStream) {
            openLiveStream();
        } else if (!mediaState.hasMedia() && mediaState.hasImage()) {
            PinchToZoomActivity.start(getHostActivity(), mediaState.image.url);
        }

    }

    /**
     * Restores nativeVideoPlaying from saved state when the fragment is recreated; on first
     * creation it reads that flag and the open-live-stream flag from the host activity's intent.
     * Saved state takes priority, so the intent flags apply only on first creation.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (null != savedInstanceState) {
            if (savedInstanceState.containsKey("BUNDLE_NATIVE_VIDEO_PLAYING")) {
                nativeVideoPlaying = savedInstanceState.getBoolean("BUNDLE_NATIVE_VIDEO_PLAYING");
            }
        } else {
            Bundle args = getActivity().getIntent().getExtras();
            if (args != null) {
                nativeVideoPlaying = args.getBoolean("BUNDLE_NATIVE_VIDEO_PLAYING");
                openLiveStreamOnStart = getHostActivity().getIntent().getBooleanExtra("com.garlevio.android.voicestorm.OpenLiveStream", false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_view_post_full, container, false);
        setContentView(view);
        // Pull-to-refresh is turned off; onRefresh also stops the indicator if a refresh starts
        // anyway.
        swipeRefreshLayout.setEnabled(false);

        Bundle args = getSafeArguments();
        // Attempt to get the post
        post = fetchPost(args.getString("com.garlevio.android.voicestorm.PostId"));
        // Without a cached post no view is returned and nothing below is bound.
        if (post == null) {
            return null;
        }

        // Hands the post to the superclass as a one-item list.
        processPosts(Collections.singletonList(post));

        // Find Views
        scrollView = findContentViewById(R.id.scroll_view);
        webContentContainer = findContentViewById(R.id.post_web_content_container);
        // The WebView is created in code inside the container rather than found in the layout.
        webView = WebViewUtils.createWebView(webContentContainer);
        bodyView = findContentViewById(R.id.post_body);
        quickPollView = findContentViewById(R.id.post_quick_poll);
        imageQuickPollView = findContentViewById(R.id.image_quick_poll);
        titleView = findContentViewById(R.id.post_title);
        subtitleView = findContentViewById(R.id.post_subtitle);
        authorView = findContentViewById(R.id.post_author);
        categoriesView = findContentViewById(R.id.post_categories);
        viewCountView = findContentViewById(R.id.post_view_count);
        pointsBannerView = findContentViewById(R.id.post_points_banner);
        streamBannerView = findContentViewById(R.id.post_stream_banner);
        liveStreamBadgeView = findContentViewById(R.id.live_stream_badge);
        documentsView = findContentViewById(R.id.documents_view);
        discussionHeaderView = findContentViewById(R.id.post_discussion_header_view);
        translateView = findContentViewById(R.id.post_translation_view);

        RelativeLayout.LayoutParams mediaLayoutParams = null;

        mediaView = findContentViewById(R.id.post_media_container);

        // Binding runs before mediaState is built, so the binders must not read mediaState.
        bindAll();

        // Sharability
        ImageButton lock = findContentViewById(R.id.post_lock);
        // The lock icon shows only for posts that cannot be shared.
        lock.setVisibility(post.sharable ? View.GONE : View.VISIBLE);

        TextView publishDate = findContentViewById(R.id.post_publish_date);
        // Social posts show their start date, all others their publish date.
        publishDate.setText(DateUtils.formatDateTime(getContext(), (post.isSocialPost ? post.startDate : post.publishDate).getTime()));

        // Media view
        mediaState = new PostMediaInfo();
        // This width estimate decides which image size is picked and what video info is resolved.
        mediaState.width = getHostActivity().estimateViewWidth(mediaView, container);
        hasVideo = PostMediaHelper.DirectVideoResolver.isDirectVideo(post);
        mediaState.image = DsApiUtilities.postImageForWidth(post, mediaState.width);

        // When video info is found for this width, the image is picked again for the video's width
        // and, if that width is positive, given the video's exact dimensions; a 1280x720 video
        // makes the image 1280x720 whatever its own size.
        boolean populated = PostMediaHelper.populateVideoInfo(post, mediaState.width, mediaState);
        if (populated) {
            // Scale image to match the scaling of video.
            mediaState.image = DsApiUtilities.postImageForWidth(post, mediaState.media.width);
            if (hasVideo) {
                mediaView.setVideoPlayerListener(new MediaViewTracker(this));
            }
            // Scale image info to match video info.
            if (mediaState.image != null && mediaState.media.width > 0) {
                mediaState.image.width = mediaState.media.width;
                mediaState.image.height = mediaState.media.height;
            }
        } else if (post.imageGallery != null && post.imageGallery.size() > 1) {
            mediaState.gallery = DsApiUtilities.scaleImageInfos(
                    post.imageGallery,
                    getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels / 2);
            mediaState.image = null;
            mediaState.media = null;
        } else {
            mediaState.image = DsApiUtilities.postImageForWidth(post, mediaState.width);
        }

        mediaView.bindMedia(mediaState);
        mediaView.setOnClickListener(this);

        mediaView.setFullScreenListener(this);
        mediaView.setCaptionsChangeListener(this);
        mediaView.setGalleryListener(this);
        // Gallery height is fixed to the maxHeight stored in mediaState.
        if (mediaState.hasGallery()) {
            mediaView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaState.maxHeight));
        }

        // Video fullscreen
        if (hasVideo && nativeVideoPlaying) {
            if (isLandscapeMedia()) {
                openFullscreenVideo();
            } else {
                resumeNativeVideo();
            }
        }

        // The points banner's layout params, when present, are passed to applyTextViewLayout along
        // with the media flags.
        if (pointsBannerView != null) {
            mediaLayoutParams = (RelativeLayout.LayoutParams) pointsBannerView.getLayoutParams();
        }
        boolean fullWidthMedia = isFullWidthMedia();
        boolean videoOrImageGallery = post.getPostType() == DsApiEnums.ArticleTypeEnum.Video
                || mediaState.hasGallery();
        PostView.applyTextViewLayout(getContext(), pointsBannerView,
                mediaLayoutParams, fullWidthMedia, mediaState.hasContent(), videoOrImageGallery);

        scrollView.performClick();
        // A left swipe anywhere on the scroll view acts as the Back button.
        scrollView.setOnTouchListener(new SwipeGestureListener(getContext()) {
            @Override
            public boolean onSwipeLeft() {
                // Close the fragment/activity on swipe
                getActivity().onBackPressed();
                return true;
            }
        });

        return getRootView();
    }

    /**
     * Resets the media view when the view is torn down; mediaView is null when onCreateView
     * returned early for a missing post.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mediaView != null) {
            mediaView.reset();
        }
    }

    /**
     * Tells the media view it is hidden while paused; onResume sends VISIBLE again.
     */
    @Override
    public void onPause() {
        super.onPause();
        setMediaDisplayHint(View.INVISIBLE);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setMediaDisplayHint(View.VISIBLE);
    }

    /**
     * Saves playback state only for a direct video; onCreate reads it back under the same key when
     * the key is present.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (hasVideo) {
            outState.putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING", mediaView.isNativeVideoPlaying());
        }
    }

    /**
     * Reads the reason and activity id as onMediaViewEvent does, sending a missing or zero id as
     * null, and starts the post-view timer that onStop ends.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Pass ActivityId (long) as a String
        Bundle args = getSafeArguments();
        DsApiEnums.UserActivityReasonEnum reason =
                HelperFragment.getEnumArgument(DsApiEnums.UserActivityReasonEnum.class, args, "com.garlevio.android.voicestorm.Reason");
        Long activityId = args.getLong("com.garlevio.android.voicestorm.ActivityId");
        String activityIdString = args.getLong("com.garlevio.android.voicestorm.ActivityId") > 0 ? String.valueOf(activityId) : null;
        // Track the start of the post view.
        AppTimingTracker.getInstance().onPostViewStarted(post, reason, activityIdString);
    }

    /**
     * Releases the custom-tab binding made for a clicked link before stopping, then ends the
     * post-view timer.
     */
    @Override
    public void onStop() {
        Log.d("ViewPostFullFragment", "onStop: ");
        if (customTabHelper != null) {
            customTabHelper.unbind(getContext());
            customTabHelper = null;
        }
        super.onStop();
        AppTimingTracker.getInstance().onPostViewStopped(post);
    }

    /**
     * Lets a ViewPostFullActivity host apply its intent extras to this fragment, then opens the
     * live stream if the launch intent asked for it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getHostActivity() instanceof ViewPostFullActivity) {
            ((ViewPostFullActivity) getHostActivity()).handleIntentExtras(this);
        }

        if (openLiveStreamOnStart) {
            getLiveStreamNavigator().handleState(post);
        }
    }

    private boolean isFullWidthMedia() {
        // Always true, so applyTextViewLayout always receives full-width media.
        return true;
    }

    /**
     * Reached from onClick for live-stream posts.
     */
    private void openLiveStream() {
        getLiveStreamNavigator().handleState(post);
    }

    /**
     * Null when the cache holds no post for the id.
     */
    @Nullable
    protected DsApiPost fetchPost(@NotNull String postId) {
        return DataCache.getPost(postId);
    }

    @Override
    public void onTranslationToggled(DsApiPost translatedPost) {
        // Rebind so the views show the content in the selected language.
        bindAll();
    }

    /**
     * Gallery taps add the gallery fragment over R.id.container with a back-stack entry under its
     * tag, so Back returns to this post.
     */
    @Override
    public void onClicked() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        ViewPostImageGalleryFragment fragment = ViewPostImageGalleryFragment.newInstance(post.postId);
        String tag = ViewPostImageGalleryFragment.FRAGMENT_TAG;
        transaction.add(R.id.container, fragment, tag).addToBackStack(tag).commit();
    }

    /**
     * Delegates fullscreen to MediaView with the post id and passes its boolean result straight
     * back to the caller.
     */
    @Override
    public boolean onFullscreenRequest(View view) {
        return MediaView.openFullscreen(getActivity(), mediaView, view, post.postId);
    }

    @Override
    public void onExitFullScreen(View view) {

    }

    @Override
    public void onTitleClick(DocumentsView sender) {

    }

    // INNER CLASSES

    /**
     * WebViewClient that routes links clicked in the post content.
     */
    private class PostWebViewClient extends WebViewClient {
        /**
         * Shared router; its target and params are read only after route() has matched the URL.
         */
        private DeepLinkRouter linkRouter;

        public PostWebViewClient() {
            linkRouter = DeepLinkRouter.getInstance();
        }

        /**
         * Returning true stops the WebView from loading the URL and false lets it load in place.
         * URLs the router matches open an in-app screen, mail links start a mail intent, and
         * everything else goes to a custom tab, falling back to loading in place when no
         * custom-tab service binds.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request.getUrl() == null) {
                return false;
            }
            // Pass the reason and activity id of the host intent along with the routed link
            String url = request.getUrl().toString();
            if (linkRouter.route(url)) {
                Intent intent = getHostActivity().getIntent();
                linkRouter.getParams()
                        .putString("com.garlevio.android.voicestorm.Reason", intent.getStringExtra("com.garlevio.android.voicestorm.Reason"))
                        .putLong("com.garlevio.android.voicestorm.ActivityId", intent.getLongExtra("com.garlevio.android.voicestorm.ActivityId", -1));
                ActivityNavigator.navigate(view.getContext(), linkRouter.getTarget(), linkRouter.getParams().getBundle(), null);
            } else if (ShareIntents.isMailScheme(url)) {
                Intent mailIntent = ShareIntents.createIntentForUri(getContext(), url);
                startActivity(mailIntent);
            } else {
                // A new helper is bound for each clicked link, replacing any earlier one.
                UrlOpener customTabHelper = createCustomTabHelper(getContext());
                if (customTabHelper != null) {
                    CustomTabsIntent intent = customTabHelper.getIntentBuilder()
                            .setToolbarColor(VoiceStormApp.instance.getThemeColor())
                            .setCloseButtonIcon(BitmapUtils.getBitmapFromResource(getContext(), R.drawable.ic_arrow_back))
                            .build();
                    customTabHelper.launchUrl(getContext(), intent, url);
                } else {
                    return false;
                }
            }
            return true;
        }
    }
}
