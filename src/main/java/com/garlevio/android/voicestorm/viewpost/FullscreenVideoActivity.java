/*
 * Plays one video full screen in an ExoPlayerView, taking its Uri, MIME type and cookie map from
 * the launching intent's extras; buildArguments packs these for a post's media. The activity is
 * the player's fullscreen, playback-error and media-view listener. A MediaViewTracker subclass
 * reports view events and finishes the activity when playback ends, and a playback error shows a
 * dialog whose callback also finishes. Control visibility drives the system UI, and an insets
 * listener turns the bottom system inset into padding on the controls. A finishing pause
 * broadcasts DESTROY_ACTION locally, while an ordinary pause remembers to restart playback in
 * onResume.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FullscreenBaseActivity;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.customviews.ExoPlayerView;
import com.garlevio.android.voicestorm.customviews.VideoPlayerView;
import com.garlevio.android.voicestorm.media.SelectTextTrackDialog;
import com.garlevio.android.voicestorm.media.TrackSelectingPlayer;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.intel.sharehub.R;

import app.api.requests.CurrentUser;

import app.ui.BundleBuilder;
import app.ui.FullScreenChromeClient;
import app.ui.MediaViewTracker;

import app.util.LanguageManager;
import app.util.Utilities;

import com.google.android.exoplayer2.ExoPlaybackException;

import java.io.File;
import java.util.Locale;
import java.util.Map;

public class FullscreenVideoActivity extends FullscreenBaseActivity implements
        MediaViewTracker.PlaybackEventListener, FullScreenChromeClient.FullScreenListener, ExoPlayerView.PlaybackErrorListener {

    /**
     * Action of the local broadcast sent from onPause when finishing; the static block builds it
     * from the class name.
     */
    public static final String DESTROY_ACTION;
    /**
     * Extra key read in onCreate, default true, and passed to playerView.setFullscreenEnabled.
     */
    public static final String BUNDLE_ENABLE_FULLSCREEN_EXIT = "BUNDLE_ENABLE_FULLSCREEN_EXIT";

    static {
        DESTROY_ACTION = "INTENT.ACTION_DESTROY." + FullscreenVideoActivity.class.getName();
    }

    /**
     * Holds the tracker added in onCreate so a finishing onPause can remove it from the player.
     */
    private VideoPlayerView.PlaybackEventListener exitListener;
    private PlayerControlView playbackControlView;

    /**
     * Returns insets with only the bottom system-window inset replaced by bottomInset; left, top
     * and right keep their values.
     */
    private WindowInsetsCompat applyBottomInset(WindowInsetsCompat insets, int bottomInset) {
        return insets.replaceSystemWindowInsets(
                new Rect(
                        insets.getSystemWindowInsetLeft(),
                        insets.getSystemWindowInsetTop(),
                        insets.getSystemWindowInsetRight(),
                        bottomInset)
        );
    }

    /**
     * Resolves the Uri by the same rules as FullscreenImageActivity.getImageUri but under the
     * VideoUrl key. A non-empty String is parsed, a Parcelable is cast, anything else is logged,
     * and a null bundle gives null.
     */
    private static Uri getVideoUri(Bundle args) {
        if (args == null) {
            return null;
        }
        Uri videoUrl = null;
        Object originalVideoUrl = args.get("com.garlevio.android.voicestorm.VideoUrl");
        if (originalVideoUrl instanceof String && !TextUtils.isEmpty((String) originalVideoUrl)) {
            videoUrl = Uri.parse((String) originalVideoUrl);
        } else if (originalVideoUrl instanceof Parcelable) {
            videoUrl = (Uri) originalVideoUrl;
        } else if (originalVideoUrl != null) {
            Log.e("FullscreenVideoActivity", "getVideoUri: URL argument wrong type: " + originalVideoUrl);
        }
        // a local file path takes precedence over the URL
        String videoPathForUpload = args.getString("com.garlevio.android.voicestorm.VideoPath");
        if (!TextUtils.isEmpty(videoPathForUpload)) {
            videoUrl = Uri.fromFile(new File(videoPathForUpload));
        }
        return videoUrl;
    }

    /**
     * When the controls become VISIBLE, the system bars show too. Any other visibility hides them
     * after the hide delay, which onCreate sets to 0.
     */
    private void onControlsVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            showSystemUi();
        } else {
            hideSystemUiWithDelay();
        }
    }

    /**
     * Packs url, MIME type and cookies under the keys onCreate reads; cookies become a HashMap so
     * they can be stored as a Serializable and cast back to Map.
     */
    public static Bundle buildArguments(DsApiPostMedia media) {
        return BundleBuilder.create()
                .putString("com.garlevio.android.voicestorm.VideoUrl", media.url)
                .putString("com.garlevio.android.voicestorm.VideoMime", media.mimeType)
                .putSerializable("com.garlevio.android.voicestorm.VideoCookies", Utilities.toHashMap(media.cookies))
                .getBundle();
    }

    /**
     * Changes only the bottom padding of the control view's first child. It does nothing while
     * playbackControlView is unset or has no child.
     */
    private void setControlsBottomPadding(int bottomPadding) {
        if (playbackControlView != null) {
            ViewGroup container = (LinearLayout) playbackControlView.getChildAt(0);
            if (container != null) {
                container.setPadding(
                        container.getPaddingLeft(),
                        container.getPaddingTop(),
                        container.getPaddingRight(),
                        bottomPadding
                );
            }
        }
    }

    /**
     * Set when a non-finishing pause stops a ready player; onResume restarts playback once and
     * clears it.
     */
    private boolean resumePlayback;
    private ExoPlayerView playerView;

    /**
     * Uses the app's current locale, or the device default when that is null, to pick tracks in
     * the text-track dialog.
     */
    public void showCaptionsDialog(TrackSelectingPlayer player) {
        Locale locale = LanguageManager.getCurrentLocale();
        if (locale == null) {
            locale = Locale.getDefault();
        }
        SelectTextTrackDialog.show(getSupportFragmentManager(), player, locale);
    }

    /**
     * Reports only when the extras carry a non-empty PostId. The reason enum comes from the Reason
     * extra, and ActivityId is sent as a string only when positive, so the default 0 sends null.
     */
    @Override
    public void onMediaViewEvent(MediaViewTracker viewTracker, DsApiEnums.MediaViewEventTypeEnum eventType) {
        Bundle args = getIntent().getExtras();
        if (args == null) {
            return;
        }
        String postId = args.getString("com.garlevio.android.voicestorm.PostId");
        if (TextUtils.isEmpty(postId)) return;
        DsApiEnums.UserActivityReasonEnum reason = HelperFragment.getEnumArgument(
                DsApiEnums.UserActivityReasonEnum.class,
                args, "com.garlevio.android.voicestorm.Reason"
        );
        long activityId = args.getLong("com.garlevio.android.voicestorm.ActivityId", 0);
        MediaViewTracker.sendMediaViewEvent(eventType, postId, reason, 0 < activityId ? String.valueOf(activityId) : null);
    }

    @Override
    public void onExitFullScreen(View videoView) {
        finish();
    }

    /**
     * The name must match the string passed to createCallback in onPlaybackError, which is how the
     * dialog reaches this method.
     */
    @CallbackKeep
    private void onPlaybackErrorAlert(int which) {
        // regardless of which, quit
        finish();
    }

    @Override
    public void onPlaybackError(ExoPlaybackException error) {
        // One-button dialog; its callback goes to onPlaybackErrorAlert, which finishes the
        // activity.
        new AlternativeDialogFragment.AlternativeDialogBuilder()
                .setMessage(R.string.submit_video_error_playback)
                .setPositiveButton(R.string.ok)
                .setCallback(createCallback("onPlaybackErrorAlert"))
                .show(getSupportFragmentManager());
    }

    @Override
    public boolean onFullscreenRequest(View videoView) {
        // we're already in fullscreen, so we will ignore this request
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // After a configuration change, padding resets to 0 and the navigation bar turns
        // semi-opaque black. The insets listener may change both again when new insets arrive.
        super.onConfigurationChanged(newConfig);
        setControlsBottomPadding(0);
        getWindow().setNavigationBarColor(0xcc000000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle intentExtras = getIntent().getExtras();
        Uri videoUri = getVideoUri(intentExtras);
        if (videoUri == null) {
            Log.d("FullscreenVideoActivity", "onCreate: no videoUri");
            finish();
            return;
        }
        // intentExtras cannot be null here, because getVideoUri returns null for a null bundle and
        // that case has already finished.
        String videoMime = intentExtras.getString("com.garlevio.android.voicestorm.VideoMime");
        @SuppressWarnings("unchecked")
        Map<String, String> videoCookies = (Map<String, String>) intentExtras.getSerializable("com.garlevio.android.voicestorm.VideoCookies");
        Log.d("FullscreenVideoActivity", "onCreate: mimeType: " + videoMime + ", videoUri: " + videoUri);
        boolean enableFullscreenExit = intentExtras.getBoolean(BUNDLE_ENABLE_FULLSCREEN_EXIT, true);
        // With a delay of 0, hidden controls hide the system UI immediately.
        setHideDelay(0);
        setContentView(R.layout.activity_fullscreen_video);
        playerView = findViewById(R.id.fullscreen_video);
        playerView.setFullscreenListener(this);
        playerView.setOnPlaybackErrorListener(this);
        // close the activity once playback has ended
        playerView.addEventListener(exitListener = new MediaViewTracker(this) {
            @Override
            public void onEnded() {
                super.onEnded();
                FullscreenVideoActivity.this.finish();
            }
        });
        // Fetched before the padding and visibility calls below, which depend on it.
        playbackControlView = playerView.getPlaybackControlView();
        setControlsBottomPadding(0);
        // set the visibility changed listener
        playbackControlView.addVisibilityListener(FullscreenVideoActivity.this::onControlsVisibilityChanged);
        ViewCompat.setOnApplyWindowInsetsListener(playerView.getExoPlayerView(), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                // The space between the bottom of playerView and the bottom of the inner ExoPlayer
                // view counts as room already left for the navigation bar.
                int navBarHeight = playerView.getBottom() - playerView.getExoPlayerView().getBottom();
                // Example: a 144px bottom inset with 48px already below the player gives 96px; a
                // 40px inset with 48px below gives 0 through Math.max.
                int bottomPadding = Math.max(0, insets.getSystemWindowInsetBottom() - navBarHeight);
                insets = applyBottomInset(insets, bottomPadding);
                // When the controls extend under the bar, the bar turns transparent; otherwise it
                // stays semi-opaque black.
                if (0 < bottomPadding) {
                    getWindow().setNavigationBarColor(Color.TRANSPARENT);
                } else {
                    getWindow().setNavigationBarColor(0xcc000000);
                }
                setControlsBottomPadding(bottomPadding);
                // The bottom inset is returned as 0 because the controls' padding now covers it.
                return applyBottomInset(insets, 0);
            }
        });
        // set the language preference
        DsApiUser currentUser = CurrentUser.getInstance().getUser();
        // A preferred language is set only when a user is signed in with a non-empty
        // primaryLanguage.
        if (currentUser != null && !TextUtils.isEmpty(currentUser.primaryLanguage)) {
            String primaryLanguage = currentUser.primaryLanguage;
            playerView.setPreferredLanguage(primaryLanguage);
        }
        playerView.setCaptionsChangeListener(this::showCaptionsDialog);
        playerView.setFullscreenEnabled(enableFullscreenExit);
        // Loading and starting come after every listener and preference is set, so the player
        // starts with them in place.
        playerView.loadMedia(videoUri, videoMime, videoCookies);
        playerView.startPlayback();
        playerView.setFullscreenController(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, the broadcast carries whether the player was ready. The player is then
        // hidden, and the end listener is removed.
        if (isFinishing()) {
            LocalBroadcastManager.getInstance(asContext())
                    .sendBroadcast(new Intent(DESTROY_ACTION)
                            .putExtra("BUNDLE_IS_VIDEO_PLAYING", playerView.isPlayerReady()));
            if (playerView != null) {
                playerView.hidePlayer();
                if (exitListener != null) {
                    playerView.removeEventListener(exitListener);
                }
            }
        } else {
            // Only a ready player is paused and flagged; an unready one is left alone, so onResume
            // will not start it.
            if (playerView.isPlayerReady()) {
                resumePlayback = true;
                playerView.pausePlayback();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only playback that onPause stopped, then clears the flag so the restart happens
        // once.
        if (resumePlayback) {
            playerView.startPlayback();
            resumePlayback = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
