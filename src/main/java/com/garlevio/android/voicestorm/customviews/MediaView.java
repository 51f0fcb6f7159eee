/*
 * A custom frame layout that shows one piece of post media: a still image, a swipeable image
 * gallery, a natively played video, or web-embedded video. bindMedia routes a PostMediaInfo to one
 * show method, which records the chosen kind in displayMode as bit flags and hides the other child
 * views. Both video kinds first show a cover image whose click starts the real player. Later
 * lifecycle, click and fullscreen callbacks read displayMode to decide what to pause, resume or
 * hand off. Clicks from the children go through this view's onClick and are then forwarded to a
 * listener set by the caller.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.android.voicestorm.viewpost.ImagePagerAdapter;
import com.garlevio.android.voicestorm.viewpost.PostMediaInfo;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;
import com.intel.sharehub.R;

import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;

import app.ui.AttrIds;
import app.ui.BundleBuilder;
import app.ui.FullScreenChromeClient;
import app.ui.PostMediaHelper;

import java.util.List;

import app.util.Utilities;
import app.util.ViewUtils;
import app.util.WebViewUtils;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class MediaView extends MaxHeightFrameLayout implements View.OnClickListener, View.OnLongClickListener, FullScreenChromeClient.FullScreenListener {

    /**
     * Modes are single-bit flags so they can be combined: video modes are stored as MODE_IMAGE
     * plus a video bit, for example MODE_IMAGE | MODE_NATIVE_VIDEO == 3. Callers should test a
     * mode with a bitwise AND, not with equality.
     */
    public static final int MODE_NOTHING = 0;
    public static final int MODE_IMAGE = 1;
    public static final int MODE_NATIVE_VIDEO = 1 << 1;
    public static final int MODE_WEB_VIDEO = 1 << 2;
    public static final int MODE_IMAGE_GALLERY = 1 << 3;

    /**
     * Holds one MODE_* value or an OR of them. It is reset to MODE_NOTHING on every bindMedia
     * call.
     */
    private int displayMode;
    private boolean preferNative;
    /**
     * When false and no click listener was given, clicks are passed up to the parent view. Any
     * call to setOnClickListener sets it to true.
     */
    private boolean clickable;
    /**
     * Set when a video was paused because the view was hidden, so the next visible display hint
     * resumes that same video.
     */
    private boolean resumeOnShow;
    /**
     * Records whether the outer fullscreen listener accepted the last fullscreen request. While it
     * is true, hiding the view does not pause playback.
     */
    private boolean inFullscreen;
    private ForegroundImageView imageView;
    /**
     * Updated only by the gallery's page-selection callback.
     */
    private int currentImagePosition;
    private ViewPager viewPager;
    private ImageButton swipeLeftButton;
    private ImageButton swipeRightButton;
    private ScrollingPagerIndicator pageIndicator;
    private CustomWebView webVideoView;
    private ExoPlayerView nativeVideoView;
    private FrameLayout galleryContainer;
    private FullScreenChromeClient fullscreenController;
    private WebViewClient webViewClient;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private FullScreenChromeClient.FullScreenListener fullscreenListener;

    private PostMediaInfo mediaInfo;
    /**
     * Kept so the previous Glide load can be cleared before a new image load starts on the same
     * view.
     */
    private ImageTarget uriImageTarget;
    /**
     * Ensures the end-of-playback listener that brings back the cover is registered only once,
     * however many times the cover is clicked.
     */
    private boolean coverEndListenerAdded;

    public MediaView(@NonNull Context context) {
        super(context);
        initView(context, null, 0);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * All constructors share this setup. It reads attributes, inflates the layout, and creates the
     * video children only when the openVideo attribute allows it. When they are not created, every
     * later use of the video fields must cope with them being null.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Load attributes
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, AttrIds.MEDIA_VIEW, defStyleAttr, 0);

        // check clickable override
        if (attrs != null) {
            // Boolean.valueOf returns true only for the literal text "true", ignoring case. A
            // missing attribute or a resource reference therefore leaves clickable false.
            clickable = Boolean.valueOf(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "clickable"));
        }

        // index 2: whether video views are created, index 1: prefer native playback
        final boolean openVideo = attributes.getBoolean(2, true);
        preferNative = attributes.getBoolean(1, true);
        // The TypedArray is recycled once both values are read; it must not be used after this
        // point.
        attributes.recycle();

        LayoutInflater.from(context).inflate(R.layout.view_media, this, true);

        imageView = findViewById(R.id.view_media_image);

        if (openVideo) {
            webVideoView = WebViewUtils.createWebView(this);
            // createWebView may return null. In that case the web-video path and its fullscreen
            // controller are skipped entirely.
            if (webVideoView != null) {
                webVideoView.setId(R.id.view_media_web_video);
                fullscreenController = new FullScreenChromeClient();
                webViewClient = new WebViewClient();
            }
        }

        if (openVideo) {
            nativeVideoView = new ExoPlayerView(context, attrs, defStyleAttr);
            nativeVideoView.setId(R.id.view_media_native_video);
            LayoutParams nativeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            nativeVideoView.setLayoutParams(nativeParams);
            // The gravity is set on the same params object that was already attached, so it still
            // takes effect when the view is added.
            nativeParams.gravity = Gravity.CENTER;
            addView(nativeVideoView);
        }

        viewPager = findViewById(R.id.view_media_image_viewer);
        galleryContainer = findViewById(R.id.view_media_image_gallery_container);
        swipeLeftButton = findViewById(R.id.view_media_swipe_left);
        swipeRightButton = findViewById(R.id.view_media_swipe_right);
        pageIndicator = findViewById(R.id.view_media_image_viewer_indicator);

        // Resetting here also installs this view as the click and long-click handler on each
        // child. The background set next replaces the black default that setToDefaults applies
        // when no background exists.
        setToDefaults();

        if (isInEditMode()) {
            setBackgroundResource(R.drawable.ic_images);
        } else {
            setBackgroundResource(R.color.white);
        }
    }

    /**
     * Precondition: mediaInfo must be non-null. Playable media qualifies for native playback,
     * except livestream-role media, which plays natively only when preferNative is set.
     */
    private boolean canPlayNatively() {
        return mediaInfo.hasMedia() && PostMediaHelper.DirectVideoResolver.isPlayableMedia(mediaInfo.media) &&
                (preferNative || !PostMediaHelper.DirectVideoResolver.isLivestreamRole(mediaInfo.media));
    }

    public void reset() {
        // The web view is reset only when it has actually loaded a URL. An unused web view is left
        // untouched.
        if (webVideoView != null && !TextUtils.isEmpty(webVideoView.getUrl())) {
            WebViewUtils.resetWebView(webVideoView);
        }

        if (nativeVideoView != null) {
            nativeVideoView.hidePlayer();
        }
        setToDefaults();
    }

    /**
     * Plays the given media straight away without showing a cover. It requires nativeVideoView to
     * exist. The caption language comes from the signed-in user if there is one, otherwise from
     * the community's default interface language.
     */
    public void playMedia(DsApiPostMedia media) {

        String language = CurrentUser.getInstance().getUser() != null ? CurrentUser.getInstance().getUser().primaryLanguage :
                AppSettings.getInstance().getCommunityBasicInfo().defaultInterfaceLanguage;

        nativeVideoView.setPreferredLanguage(language);
        nativeVideoView.loadMedia(Uri.parse(media.url), media.mimeType, media.cookies);
        nativeVideoView.setVisibility(View.VISIBLE);
        nativeVideoView.startPlayback();
    }

    public void setGalleryListener(ImagePagerAdapter.OnPagerItemClickListener clickListener) {
        if(viewPager != null && viewPager.getAdapter() != null) {
            ((ImagePagerAdapter)viewPager.getAdapter()).setClickListener(clickListener);
        }
    }

    public void setVideoPlayerListener(VideoPlayerView.PlaybackEventListener listener) {
        if(nativeVideoView != null) {
            nativeVideoView.addEventListener(listener);
        }
    }

    /**
     * The checks run in priority order: native video, then web video, then gallery, then single
     * image, then a default livestream picture for expanded info. For example, media that is
     * playable natively never reaches the gallery branch, even if a gallery is present. Returns
     * true whenever the info has content, even if no branch matched.
     */
    public boolean bindMedia(PostMediaInfo info) {
        mediaInfo = info;
        displayMode = MODE_NOTHING;
        if (mediaInfo != null && mediaInfo.hasContent()) {
            if (canPlayNatively()) {
                // If the native player was not created, showNativeVideoMedia returns at once.
                // displayMode then stays MODE_NOTHING while the view is still made visible.
                showNativeVideoMedia();
            } else if (isVideoMedia()) {
                showWebVideoMedia();
            } else if (isGalleryMedia()) {
                showImageGallery(info.gallery, null);
            } else if (isImageMedia()) {
                showImageMedia();
            } else if(info.expanded) {
                setDefaultLiveStreamImage(info);
            }
            setVisibility(View.VISIBLE);
            return true;
        } else {
            displayMode = MODE_NOTHING;
            ViewUtils.hide(imageView, webVideoView, nativeVideoView, galleryContainer);
            setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * A click on the native player first starts playback. The click is then always given to the
     * caller's listener if there is one. Otherwise it goes to the parent, but only when this view
     * was never marked clickable.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_media_native_video) {
            nativeVideoView.startPlayback();
        }

        if (clickListener != null) {
            clickListener.onClick(v);
        } else if (!clickable && getParent() instanceof View) {
            ((View) getParent()).performClick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pausing on detach keeps a ready player from continuing in the background after the view
        // leaves the window.
        if ((getDisplayMode() & MediaView.MODE_NATIVE_VIDEO) != 0 && nativeVideoView.isPlayerReady()) {
            nativeVideoView.pausePlayback();
        }
    }

    /**
     * Installed as the cover's click handler by showWebVideoMedia. A height below 1 covers zero as
     * well as the negative MATCH_PARENT and WRAP_CONTENT constants; in those cases the web view
     * takes the cover's size before the cover is hidden.
     */
    private void showWebVideo(View v) {
        if (webVideoView.getLayoutParams().height < 1) {
            ViewUtils.matchSize(imageView, webVideoView);
        }
        webVideoView.loadHtmlWithFonts(mediaInfo.text);
        imageView.setVisibility(GONE);
        webVideoView.setVisibility(VISIBLE);
    }

    /**
     * After each page finishes loading, a click is simulated on the web view. Used for embedded
     * video pages in showWebVideoMedia.
     */
    public static class PageFinishedClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ViewUtils.simulateClick(view);
        }
    }

    /**
     * Returns true on every path, including when neither video bit is set and nothing is launched.
     * For web video, a wider-than-tall source, such as 1920 by 1080, locks the activity to sensor
     * landscape; any other shape uses the full sensor.
     */
    public static boolean openFullscreen(Context context, MediaView mediaView, View anchorView, String postId) {
        if ((mediaView.getDisplayMode() & MODE_WEB_VIDEO) != 0) {
            FullscreenWebViewActivity.launch(context, mediaView.webVideoView, anchorView, mediaView.getMediaInfo().media.width > mediaView.getMediaInfo().media.height ?
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE :
                    ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else if ((mediaView.getDisplayMode() & MODE_NATIVE_VIDEO) != 0) {
            Bundle args = BundleBuilder.create()
                    .putString("com.garlevio.android.voicestorm.PostId", postId)
                    .putAll(FullscreenVideoActivity.buildArguments(mediaView.getMediaInfo().media))
                    .getBundle();
            Intent intent = new Intent(context, FullscreenVideoActivity.class);
            intent.putExtras(args);
            context.startActivity(intent);
            // A one-shot receiver for the fullscreen activity's destroy broadcast. It unregisters
            // itself first so it fires only once. It then assumes anchorView is an ExoPlayerView,
            // and stops inline playback if the fullscreen video was still playing.
            LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    ((ExoPlayerView) anchorView).setFullscreenController(false);
                    mediaView.onExitFullScreen(anchorView);

                    boolean videoPlaying = intent.getBooleanExtra("BUNDLE_IS_VIDEO_PLAYING", false);
                    if (videoPlaying) {
                        mediaView.stopNativeVideo();
                    }
                }
            }, new IntentFilter(FullscreenVideoActivity.DESTROY_ACTION));
        }

        return true;
    }

    @Override
    protected void onDisplayHint(int visibility) {
        super.onDisplayHint(visibility);
        // Resumes only what a previous hide paused, then clears the flag so a second visible hint
        // does nothing.
        if (visibility == View.VISIBLE && resumeOnShow) {
            if ((getDisplayMode() & MODE_WEB_VIDEO) != 0) {
                webVideoView.onResume();
            } else if ((getDisplayMode() & MODE_NATIVE_VIDEO) != 0) {
                nativeVideoView.startPlayback();
            }
            resumeOnShow = false;
        } else if (visibility != View.VISIBLE && !inFullscreen) {
            if ((getDisplayMode() & MODE_WEB_VIDEO) != 0 && mediaInfo.hasMedia()) {
                webVideoView.onPause();
                resumeOnShow = true;
            } else if ((getDisplayMode() & MODE_NATIVE_VIDEO) != 0 && nativeVideoView.isPlayerReady()) {
                nativeVideoView.pausePlayback();
                resumeOnShow = true;
            }
        }
    }

    @Override
    public void onExitFullScreen(View view) {
        // inFullscreen is cleared only when an outer listener exists to receive the exit.
        if (fullscreenListener != null) {
            fullscreenListener.onExitFullScreen(view);
            inFullscreen = false;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            return longClickListener.onLongClick(v);
        }
        return false;
    }

    /**
     * Acts as the middle step between the web chrome client or native player and the outer
     * listener, so this view can track the fullscreen state itself.
     */
    @Override
    public boolean onFullscreenRequest(View view) {
        if (fullscreenListener != null) {
            inFullscreen = fullscreenListener.onFullscreenRequest(view);
            return inFullscreen;
        } else {
            inFullscreen = false;
            return false;
        }
    }

    private void scrollToPrevious(View v) {
        viewPager.arrowScroll(View.FOCUS_LEFT);
    }

    private void scrollToNext(View v) {
        viewPager.arrowScroll(View.FOCUS_RIGHT);
    }

    /**
     * Returns the last page selected by a swipe or arrow tap, counted from zero.
     */
    public int getCurrentlyDisplayedImagePosition() {
        return currentImagePosition;
    }

    public PostMediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /**
     * Shows a local image at full width. The previous Glide target is cleared first so an earlier,
     * slower load cannot overwrite this image. A null uri hides the whole view.
     */
    public void setImageUri(Uri uri) {
        if (uri != null) {
            setVisibility(View.VISIBLE);
            ViewUtils.hide(webVideoView, nativeVideoView, galleryContainer);
            imageView.setForeground(null);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            Glide.with(this).clear(uriImageTarget);
            uriImageTarget = Glide.with(this).load(uri).into(new ImageTarget());
        } else {
            setVisibility(View.GONE);
        }
    }

    public void setImageGallery(List<Uri> uris) {
        showImageGallery(null, uris);
    }

    /**
     * Wraps bare image info in a PostMediaInfo, so it goes through the same routing as full post
     * media. Null input is ignored rather than clearing the view.
     */
    public void setImageInfo(DsApiImageInfo info) {
        if (info != null) {
            bindMedia(new PostMediaInfo(info, null, null));
        }
    }

    public void setMediaInfo(PostMediaInfo info) {
        if (info != null) {
            bindMedia(info);
        }
    }

    /**
     * Stores the listener instead of attaching it directly, because this view remains the real
     * click handler and forwards clicks from onClick.
     */
    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        clickable = true;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        // The touch listener is set on the image view as well, because the image child would
        // otherwise take touches before this layout sees them.
        imageView.setOnTouchListener(onTouchListener);//we call super, so we want the content to get access to the touch listener too, not just the background, hence another setOnTouchListener method override
        super.setOnTouchListener(onTouchListener);
    }

    /**
     * Shows a video's thumbnail with a play icon, sized to the fixed submit-image dimensions
     * instead of the source size.
     */
    public void setVideoUri(Uri uri) {
        if (uri != null) {
            setVisibility(View.VISIBLE);
            ViewUtils.hide(webVideoView, nativeVideoView, galleryContainer);
            imageView.setForegroundResource(R.drawable.ic_play_circle);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = getResources().getDimensionPixelSize(R.dimen.submit_image_long);
            params.height = getResources().getDimensionPixelSize(R.dimen.submit_image_short);
            imageView.setLayoutParams(params);
            Glide.with(this).load(uri).into(new ImageTarget());
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Same as the single-argument form, but Glide decodes the thumbnail at the given size and the
     * image view's layout is left as it is.
     */
    public void setVideoUri(Uri uri, int targetWidth, int targetHeight) {
        if (uri != null) {
            setVisibility(View.VISIBLE);
            ViewUtils.hide(webVideoView, nativeVideoView, galleryContainer);
            imageView.setForegroundResource(R.drawable.ic_play_circle);
            Glide.with(this).load(uri).override(targetWidth, targetHeight).into(new ImageTarget());
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Restores the neutral state used before each bind. Every child is hidden and routed back to
     * this view's click handler. It calls super.setOnClickListener so the caller's stored listener
     * is kept; going through the override would store this view as that listener, and onClick
     * would then keep calling itself.
     */
    public void setToDefaults() {
        if(getBackground()==null) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
        }
        if (imageView != null) {
            imageView.setImageBitmap(null);
            imageView.setForeground(null);
            imageView.setVisibility(GONE);
            imageView.setOnClickListener(this);
            imageView.setOnLongClickListener(this);
            imageView.setFocusable(true);
        }

        if (webVideoView != null) {
            webVideoView.setVisibility(View.GONE);
            webVideoView.setOnTouchListener(null);
            webVideoView.setWebViewClient(null);
            webVideoView.setWebChromeClient(null);
        }

        if (nativeVideoView != null) {
            nativeVideoView.setVisibility(GONE);
            nativeVideoView.setOnClickListener(this);
        }

        if (galleryContainer != null) {
            galleryContainer.setVisibility(View.GONE);
            viewPager.setOnTouchListener(null);
            galleryContainer.setOnClickListener(this);
        }
        super.setOnClickListener(this);
    }

    /**
     * A Glide target that draws into this view's image view. On failure it shows an error picture
     * instead of leaving the view blank.
     */
    public class ImageTarget extends SimpleTarget<Drawable> {

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            if (imageView != null) {
                imageView.setImageResource(R.drawable.error_author_view);
                imageView.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            showImageDrawable((Drawable) resource, transition);
        }

        public void showImageDrawable(Drawable drawable, Transition<? super Drawable> transition) {
            if (imageView != null) {
                imageView.setVisibility(VISIBLE);
                imageView.setImageDrawable(drawable);
                // Animated drawables, such as animated images decoded by Glide, do not play until
                // start is called.
                if (drawable instanceof Animatable) {
                    Animatable animatable = (Animatable) drawable;
                    animatable.start();
                }
            }
        }
    }

    private boolean isImageMedia() {
        return mediaInfo.hasImage();
    }

    private boolean isGalleryMedia() {
        return mediaInfo.hasGallery();
    }

    private boolean isVideoMedia() {
        return mediaInfo.hasMedia();
    }

    /**
     * Expanded info shows the livestream overlay on top of the still image.
     */
    private void showImageMedia() {
        displayMode = MODE_IMAGE;
        showImage(mediaInfo.width, mediaInfo.image);
        if (mediaInfo.expanded) {
            imageView.setForegroundResource(R.drawable.ic_live_stream_overlay);
        }
    }

    /**
     * An empty URL hides the whole view. Otherwise the image is fitted within the given width and
     * this view's maximum height. The layout size is applied only when both fitted dimensions are
     * positive.
     */
    private void showImage(int targetWidth, DsApiImageInfo imageInfo) {
        if (!TextUtils.isEmpty(imageInfo.url)) {
            setVisibility(View.VISIBLE);
            ViewUtils.hide(webVideoView, nativeVideoView, galleryContainer);
            imageView.setForeground(null);
            Size size = computeFitSize(imageInfo.width, imageInfo.height, targetWidth, getMaxHeight());
            if (size.getWidth() > 0 && size.getHeight() > 0) {
                imageView.setLayoutParams(new FrameLayout.LayoutParams(size.getWidth(), size.getHeight(), Gravity.CENTER));
            }
            Glide.with(this).clear(uriImageTarget);
            uriImageTarget = Glide.with(this).load(imageInfo.url)
                    .apply(new RequestOptions().override(size.getWidth(), size.getHeight()))
                    .into(new ImageTarget());
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Scales by the width ratio unless the height ratio is more than 5% smaller. For example, with
     * a 1000 by 800 source, a width ratio of 0.5 and a height ratio of 0.4, 0.42 is below 0.5, so
     * 0.4 is used and the result is 400 by 320. With a height ratio of 0.48 instead, 0.504 is not
     * below 0.5, so the width ratio is kept and the result is 500 by 400.
     */
    public static Size computeFitSize(int originWidth, int originHeight, int targetWidth, int targetHeight) {
        float widthRatio = Utilities.intRatio(targetWidth, originWidth);
        float heightRatio = Utilities.intRatio(targetHeight, originHeight);
        if (heightRatio * 1.05 < widthRatio) {
            widthRatio = heightRatio;
        }
        return new Size(Math.round(originWidth * widthRatio), Math.round(originHeight * widthRatio));
    }

    public void setForegroundIcon(){
        if(imageView != null){
            imageView.setVisibility(View.VISIBLE);
            imageView.setForegroundResource(R.drawable.ic_play_circle);
        }
    }

    /**
     * Takes either server image infos or local uris; infos win if both are given, and if neither
     * is given there are zero pages. A new adapter is created on every call.
     */
    private void showImageGallery(List<DsApiImageInfo> imageInfos, List<Uri> uris) {
        displayMode = MODE_IMAGE_GALLERY;
        setVisibility(View.VISIBLE);
        ViewUtils.hide(imageView, webVideoView, nativeVideoView);
        // The page count is captured once here so the scroll listener can recognise the last page.
        final int pageCount;
        ImagePagerAdapter adapter = new ImagePagerAdapter(getContext());
        if (imageInfos != null) {
            adapter.setImageInfos(imageInfos);
            pageCount = imageInfos.size();
        } else if (uris != null ) {
            adapter.setUris(uris);
            pageCount = uris.size();
        } else {
            pageCount = 0;
        }

        // Old listeners are removed first, so rebinding a reused view does not stack page
        // listeners from earlier galleries.
        viewPager.clearOnPageChangeListeners();
        viewPager.setAdapter(adapter);
        pageIndicator.attachToPager(viewPager);
        ViewUtils.show(galleryContainer, viewPager, swipeLeftButton, swipeRightButton, pageIndicator);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The arrows follow the current page. With three pages, page 0 hides the left
                // arrow, page 2 hides the right arrow, and page 1 shows both. On a one-page
                // gallery, position 0 matches first, so only the left arrow is hidden.
                if(position==0) {
                    swipeLeftButton.setVisibility(GONE);
                }else if(position==pageCount-1) {
                    swipeRightButton.setVisibility(GONE);
                }else{
                    swipeLeftButton.setVisibility(VISIBLE);
                    swipeRightButton.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentImagePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        swipeLeftButton.setOnClickListener(this::scrollToPrevious);
        swipeRightButton.setOnClickListener(this::scrollToNext);
    }

    private void showNativeVideoMedia() {
        if (nativeVideoView == null) {
            return;
        }

        // Stored as image plus native video, which is 3, because a cover image is shown until the
        // user starts playback.
        displayMode = MODE_IMAGE | MODE_NATIVE_VIDEO;
        setBackgroundColor(ContextCompat.getColor(getContext(),android.R.color.transparent));

        // An expanded livestream that is not yet visible gets the livestream overlay; any other
        // case gets the play icon.
        if(mediaInfo.expanded && !mediaInfo.visible) {
            imageView.setForegroundResource(R.drawable.ic_live_stream_overlay);
        }else {
            imageView.setForegroundResource(R.drawable.ic_play_circle);
        }

        nativeVideoView.setBackgroundColor(ContextCompat.getColor(getContext(),android.R.color.transparent));
        ViewGroup.LayoutParams params = nativeVideoView.getLayoutParams();
        // The current maximum height is written into the info before applySize sizes the player's
        // layout params.
        mediaInfo.maxHeight = getMaxHeight();
        mediaInfo.applySize(params);
        nativeVideoView.setVisibility(VISIBLE);
        ViewUtils.hide(imageView, webVideoView, galleryContainer);
        // With a cover image, the player stays hidden and the fitted cover is shown. Clicking a
        // non-livestream cover starts native playback. A livestream cover keeps the default
        // handler from setToDefaults.
        if (mediaInfo.hasImage()) {
            Size size = computeFitSize(mediaInfo.image.width, mediaInfo.image.height, mediaInfo.width, getMaxHeight());
            if (size.getWidth() > 0 && size.getHeight() > 0) {
                imageView.setLayoutParams(new FrameLayout.LayoutParams(size.getWidth(), size.getHeight(), Gravity.CENTER));
            }
            Glide.with(this).load(mediaInfo.image.url)
                    .apply(new RequestOptions().override(size.getWidth(), size.getHeight()))
                    .into(new ImageTarget() {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // If the cover fails to load, expanded info falls back to the default
                            // livestream picture. Otherwise the error picture is sized to the
                            // player's layout so the space matches the video.
                            if (mediaInfo.expanded) {
                                setDefaultLiveStreamImage(getMediaInfo());
                            } else {
                                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                params.width = nativeVideoView.getLayoutParams().width;
                                params.height = nativeVideoView.getLayoutParams().height;
                                imageView.setLayoutParams(params);
                            }
                        }
                    });
            imageView.setVisibility(VISIBLE);
            nativeVideoView.setVisibility(GONE);
            if(!PostMediaHelper.DirectVideoResolver.isLivestreamRole(mediaInfo.media)) {
                imageView.setOnClickListener(this::onLiveCoverClick);
            }
        } else {
            nativeVideoView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            if (mediaInfo.expanded) {
                setDefaultLiveStreamImage(mediaInfo);
            } else {
                setDefaultCoverImageForVideo(imageView);
                imageView.setOnClickListener(this::onVideoCoverClick);
            }
        }
    }

    public void stopNativeVideo() {
        nativeVideoView.onPlayClicked();
    }

    /**
     * Moves from the cover to the player. The cover becomes INVISIBLE rather than GONE, so it
     * keeps its layout space, and it returns when playback ends. performClick then fires the
     * player's click listener, which setToDefaults set to this view's onClick, and that starts
     * playback.
     */
    private void playNativeVideo() {
        if (!coverEndListenerAdded) {
            nativeVideoView.addEventListener(new VideoPlayerView.PlaybackEventAdapter() {
                @Override
                public void onEnded() {
                    imageView.setVisibility(View.VISIBLE);
                }
            });
            coverEndListenerAdded = true;
        }
        // If the player has no fixed height yet, it takes the cover's size so it does not change
        // the layout.
        if (nativeVideoView.getLayoutParams().height < 1) {
            ViewUtils.matchSize(imageView, nativeVideoView);
        }
        String language = CurrentUser.getInstance().getUser() != null ? CurrentUser.getInstance().getUser().primaryLanguage :
                AppSettings.getInstance().getCommunityBasicInfo().defaultInterfaceLanguage;
        nativeVideoView.setPreferredLanguage(language);
        nativeVideoView.loadMedia(Uri.parse(mediaInfo.media.url), mediaInfo.media.mimeType, mediaInfo.media.cookies);
        imageView.setVisibility(View.INVISIBLE);
        nativeVideoView.setVisibility(View.VISIBLE);
        nativeVideoView.performClick();
    }

    private void onLiveCoverClick(View v){
        playNativeVideo();
    }

    private void onVideoCoverClick(View v){
        playNativeVideo();
    }

    private void showWebVideoMedia() {
        if (webVideoView == null) {
            return;
        }

        // Stored as image plus web video, which is 5. JavaScript and DOM storage are turned on for
        // embedded players.
        displayMode = MODE_IMAGE | MODE_WEB_VIDEO;
        mediaInfo.maxHeight = getMaxHeight();
        mediaInfo.applySize(webVideoView.getLayoutParams());
        webVideoView.setVisibility(VISIBLE);
        ViewUtils.hide(imageView, nativeVideoView, galleryContainer);
        webVideoView.setWebViewClient(new PageFinishedClient());
        webVideoView.setWebChromeClient(fullscreenController);
        webVideoView.getSettings().setJavaScriptEnabled(true);
        webVideoView.getSettings().setDomStorageEnabled(true);
        // For failed media, the media URL is loaded directly into the visible web view with no
        // cover. The PageFinishedClient is replaced by a client that removes a page banner
        // element, if present, after each load.
        if(mediaInfo.failed) {
            webVideoView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    final String dismissBannerJS = "javascript:(function() {"
                            + "var cookieBanner = document.getElementById('artdeco-global-alert-container');"
                            + "if (typeof(cookieBanner) != 'undefined' && cookieBanner != null) {cookieBanner.parentNode.removeChild(cookieBanner);}"
                            + "})()";
                    view.loadUrl(dismissBannerJS);
                }
            });
            webVideoView.loadUrl(mediaInfo.media.url);
            return;
        }
        if (mediaInfo.hasImage()) {
            Size size = computeFitSize(mediaInfo.image.width, mediaInfo.image.height, mediaInfo.width, getMaxHeight());
            if (size.getWidth() > 0 && size.getHeight() > 0) {
                imageView.setLayoutParams(new FrameLayout.LayoutParams(size.getWidth(), size.getHeight(), Gravity.CENTER));
            }
            Glide.with(this).load(mediaInfo.image.url)
                    .apply(new RequestOptions().override(size.getWidth(), size.getHeight()))
                    .into(new ImageTarget());
        } else {
            setDefaultCoverImageForVideo(imageView);
        }

        // The loading flag selects a different foreground icon from the usual play circle. The web
        // view is then hidden until the cover is clicked.
        if (mediaInfo.loading) {
            imageView.setForegroundResource(R.drawable.ic_youtube);
        } else {
            imageView.setForegroundResource(R.drawable.ic_play_circle);
        }
        imageView.setOnClickListener(this::showWebVideo);
        webVideoView.setVisibility(GONE);
    }

    /**
     * Reports only whether the player is ready, which is the same test the pause paths use.
     */
    public boolean isNativeVideoPlaying() {
        return nativeVideoView.isPlayerReady();
    }

    public void setCaptionsChangeListener(ExoPlayerView.CaptionsChangeListener captionsChangeListener) {
        if (nativeVideoView != null) {
            nativeVideoView.setCaptionsChangeListener(captionsChangeListener);
        }
    }

    /**
     * This view registers itself with both players, not the outer listener, so it can track
     * inFullscreen before forwarding each event.
     */
    public void setFullScreenListener(FullScreenChromeClient.FullScreenListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
        if (fullscreenController != null) {
            fullscreenController.setListener(this);
        }
        if(nativeVideoView != null){
            nativeVideoView.setFullscreenListener(this);
        }
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * A flat placeholder with a play icon and a 4:3 box. Integer division rounds the height down:
     * a width of 1000 gives 750, and a width of 1001 also gives 750.
     */
    public void setDefaultCoverImageForVideo(ForegroundImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(0xfff8f8f8));
        imageView.setForegroundResource(R.drawable.ic_play_circle);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = mediaInfo.width;
        params.height = params.width * 3 / 4;
        imageView.setLayoutParams(params);
        imageView.setVisibility(VISIBLE);
    }

    /**
     * The parameter shadows the field of the same name, so the sizing and icon choice use the info
     * passed in. The bundled picture is fitted from its intrinsic size. The play icon appears only
     * for expanded, visible info.
     */
    public void setDefaultLiveStreamImage(PostMediaInfo mediaInfo) {
        imageView.setVisibility(VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.live_stream_default_image, null);
        imageView.setImageDrawable(drawable);
        Size size = computeFitSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), mediaInfo.width, getMaxHeight());
        if (size.getWidth() > 0 && size.getHeight() > 0) {
            imageView.setLayoutParams(new FrameLayout.LayoutParams(size.getWidth(), size.getHeight(), Gravity.CENTER));
        }
        if (mediaInfo.expanded && mediaInfo.visible) {
            imageView.setForegroundResource(R.drawable.ic_play_circle);
        } else {
            imageView.setForeground(null);
        }
    }
}
