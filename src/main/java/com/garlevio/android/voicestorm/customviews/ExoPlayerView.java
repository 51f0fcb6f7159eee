/*
 * Wraps an ExoPlayer PlayerView, built in code to fill this view, behind the VideoPlayerView API.
 * loadMedia opens a TrackSelectingPlayer, registers this view as its listener and attaches it to
 * the PlayerView. From then on, playback state callbacks drive the base class hooks for start,
 * pause, resume and completion, and an error detaches the player through hidePlayer. Seeks from
 * the controls go through a dispatcher that reports whether they moved forward or backward.
 * Caption and fullscreen buttons are looked up in the control view once at construction; their
 * clicks go to registered listeners, and their visibility follows two enable flags and the
 * player's text tracks.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.media.TrackSelectingPlayer;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.device.DeviceInfo;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.intel.sharehub.R;

import app.ui.FullScreenChromeClient;


import java.util.List;
import java.util.Map;

/**
 * A view that adapts the {@link PlayerView} to implement {@link VideoPlayerView}.
 */
public class ExoPlayerView extends VideoPlayerView implements View.OnClickListener, Player.Listener {

    /**
     * A control dispatcher that can determine whether seeking went backward or forward.
     */
    private class SeekControlDispatcher extends DefaultControlDispatcher {
        /**
         * The repeat mode, shuffle and play/pause dispatch overrides only defer to the default
         * dispatcher.
         */
        @Override
        public boolean dispatchSetRepeatMode(Player player, int repeatMode) {
            return super.dispatchSetRepeatMode(player, repeatMode);
        }

        @Override
        public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
            if (player == null) {
                return false;
            }
            // The old window and position are captured before dispatching, because afterwards the
            // player reports the new ones.
            long oldWindowIndex = player.getCurrentWindowIndex();
            long oldPositionMs = player.getCurrentPosition();
            final boolean result = super.dispatchSeekTo(player, windowIndex, positionMs);
            // No event fires when the seek is rejected or lands on the same window and position.
            // The window index is compared first, so a jump from window 0 at 5000 ms to window 1
            // at 0 ms counts as forward; within window 0, moving from 5000 ms to 2000 ms counts as
            // backward.
            if (result) {
                if (oldWindowIndex < windowIndex) {
                    fireEventPlaybackSeekedForward();
                } else if (windowIndex < oldWindowIndex) {
                    fireEventPlaybackSeekedBackward();
                } else if (oldPositionMs < positionMs) {
                    fireEventPlaybackSeekedForward();
                } else if (positionMs < oldPositionMs) {
                    fireEventPlaybackSeekedBackward();
                }
            }
            return result;
        }

        @Override
        public boolean dispatchSetShuffleModeEnabled(Player player, boolean shuffleModeEnabled) {
            return super.dispatchSetShuffleModeEnabled(player, shuffleModeEnabled);
        }

        @Override
        public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
            return super.dispatchSetPlayWhenReady(player, playWhenReady);
        }
    }

    /**
     * Notified when the user clicks one of the caption buttons.
     * {@link #onCaptionsChanged(TrackSelectingPlayer)} receives the current player.
     */
    public interface CaptionsChangeListener {
        void onCaptionsChanged(TrackSelectingPlayer player);
    }

    /**
     * Listen for playback errors/exceptions that occur.
     */
    public interface PlaybackErrorListener {
        void onPlaybackError(ExoPlaybackException error);
    }

    private static final String[] stateNames = {
        "", "STATE_IDLE", "STATE_BUFFERING", "STATE_READY", "STATE_ENDED"
    };

    /**
     * Searches only the direct children of the PlayerView and returns the first PlayerControlView
     * it finds, or null when there is none.
     */
    private static PlayerControlView findControlView(PlayerView playerView) {
        PlayerControlView controlView = null;
        for (int i = 0, count = playerView.getChildCount(); i < count; i++) {
            View view = playerView.getChildAt(i);
            if (view instanceof PlayerControlView) {
                controlView = (PlayerControlView) view;
                break;
            }
        }
        return controlView;
    }

    /// The view that renders the player and its controls.
    private PlayerView playerView;

    /**
     * Null until loadMedia; methods that dereference it without checking need media to be loaded
     * first.
     */
    private TrackSelectingPlayer player;

    /**
     * Separates the first READY-and-playing state of a load, which starts playback, from later
     * ones, which count as resumes; it is cleared when playback ends.
     */
    private boolean playbackStarted;

    /// Preferred language of the user
    private String preferredLanguage;

    private CaptionsChangeListener captionsChangeListener;

    private PlaybackErrorListener playbackErrorListener;

    /**
     * When false, updateCaptionsState always hides the caption buttons.
     */
    private boolean captionsEnabled = true;

    // Control fields
    private ImageButton fullscreenEnterButton;

    private ImageButton fullscreenExitButton;

    private ImageButton captionsOnButton;

    private ImageButton captionsOffButton;

    private ImageButton playButton;

    private ImageButton pauseButton;

    private boolean fullscreenEnabled = true;

    private FullScreenChromeClient.FullScreenListener fullscreenListener;

    public ExoPlayerView(Context context) {
        super(context);
        initFields();
    }

    public ExoPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFields();
    }

    public ExoPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFields();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public boolean isPlayerReady() {
        // True only while the player is both READY and set to play when ready, so a paused but
        // buffered player returns false.
        return player != null && player.getPlaybackState() == Player.STATE_READY &&
                player.getPlayWhenReady();
    }

    public void startPlayback() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void pausePlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void stopPlayback() {
        player.stop();
        player.setPlayWhenReady(false);
    }

    /**
     * Hide the caption on/off buttons that are displayed when tracks are available for playback.
     * Can be called to hide them without disabling captions altogether.
     */
    public void hideCaptionButtons() {
        captionsOnButton.setVisibility(GONE);
        captionsOffButton.setVisibility(GONE);
    }

    public void hideFullscreenButtons() {
        fullscreenEnterButton.setVisibility(GONE);
        fullscreenExitButton.setVisibility(GONE);
    }

    /**
     * Attach the current player to the view again, for a replay after playback ended.
     */
    @Override
    public void showPlayer() {
        if (player != null) {
            playerView.setPlayer(player);
        }
    }

    /**
     * Hide the current player, for example when it errors.
     */
    @Override
    public void hidePlayer() {
        if (player != null) {
            // The listener is removed so no further state or error callbacks reach this view after
            // it is hidden.
            resetFiredEvents();
            player.removeListener(this);
            // detach the player from the view
            playerView.setPlayer(null);
            // Playback is paused only if it was actually playing; other states are left as they
            // are.
            if (player.getPlaybackState() == Player.STATE_READY &&
                    player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
            }
        }
    }

    public void loadMedia(Uri contentUri, String userAgent, Map headers) {
        // The preferred language is applied when the player opens; setPreferredLanguage covers
        // players that are already open.
        player =
                TrackSelectingPlayer.openPlayer(getContext(), contentUri, userAgent, headers, preferredLanguage);
        // Removing before adding keeps this view registered at most once, even when the same
        // listener was already attached.
        player.removeListener(this);
        player.addListener(this);
        playerView.setPlayer(player);
        updateCaptionsState();
    }

    /**
     * Simulate a click on the play button of the {@link PlayerControlView} and attach the video surface.
     */
    public void onPlayClicked() {
        // Uses the control view's own play handling, so the button must have been found in
        // bindControls.
        playButton.performClick();
        attachSurface();
    }

    @Override
    protected void onPlaybackReleased() {
        super.onPlaybackReleased();
        // The surface is attached again only while this view still listens to the player, which is
        // not the case once hidePlayer has run.
        if (player.hasListener(this)) {
            attachSurface();
        }
    }

    /**
     * Reacts to playback state changes: completes when ended, and starts, resumes or pauses when ready.
     * @param playbackState current state of playback
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Completion resets playbackStarted so that a later READY is treated as a new start, and
        // the player is released here.
        if (playbackState == Player.STATE_ENDED) {
            onPlaybackCompleted();
            playbackStarted = false;
            TrackSelectingPlayer.releasePlayer(player);
        } else if (playbackState == Player.STATE_READY) {
            // In READY: the first playing state starts the view and hides the controls, later
            // playing states count as a resume, and a paused state counts as a pause only after
            // playback has started. A paused READY before any start does nothing.
            if (player.getPlayWhenReady()) {
                if (!playbackStarted) {
                    // Start the video and send view to front
                    playbackStarted = true;
                    showAndStart();
                    playerView.hideController();
                } else {
                    onPlaybackReleased();
                }
            } else if (playbackStarted) {
                onPlaybackPaused();
            }
        }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Log.d("ExoPlayerView", "EventListener.onTracksChanged: trackGroups: " + trackGroups +
                ", trackSelections: " + trackSelections);
        // Tracks can change once media is prepared, so the caption buttons are recomputed then, as
        // they are after loadMedia.
        updateCaptionsState();
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e("ExoPlayerView", "onPlayerError: exception: " + error, error);
        // The error listener is notified before the player is detached, so the listener still sees
        // the player attached to the view.
        if (playbackErrorListener != null) {
            playbackErrorListener.onPlaybackError(error);
        }
        hidePlayer();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; both caption buttons share one handler, and the
        // listener decides what toggling means.
        if (v instanceof ImageButton) {
            switch (v.getId()) {
                case R.id.fullscreen_enter:
                    changeFullscreenMode(true);
                    break;
                case R.id.fullscreen_exit:
                    changeFullscreenMode(false);
                    break;
                case R.id.closed_caption_on:
                case R.id.closed_caption_off:
                    onCaptionsToggled();
                    break;
                default:
                    Log.e("ExoPlayerView", "onClick: unknown ID: " + v);
                    break;
            }
        }
    }

    /**
     * Enable or disable the caption toggle buttons; disabling hides them.
     */
    public void setCaptionsEnabled(boolean enabled) {
        this.captionsEnabled = enabled;
        // Enabling again shows nothing by itself; the buttons reappear only at the next
        // updateCaptionsState, after a load or a track change.
        if (!captionsEnabled) {
            hideCaptionButtons();
        }
    }

    public void setCaptionsOn(boolean captionsOn) {
        // Needs a loaded player; sets the text track first, then shows the matching button,
        // regardless of captionsEnabled.
        player.setTextTrackEnabled(captionsOn);
        setCaptionsController(captionsOn);
    }

    public void setCaptionsChangeListener(CaptionsChangeListener listener) {
        this.captionsChangeListener = listener;
    }

    public void setFullscreenController(boolean c) {
        // Has no effect while fullscreen is disabled; passing true shows the exit button and hides
        // the enter button.
        if (fullscreenEnabled) {
            fullscreenEnterButton.setVisibility(c ? GONE : VISIBLE);
            fullscreenExitButton.setVisibility(c ? VISIBLE : GONE);
        }
    }

    /**
     * Enable or disable the fullscreen buttons; disabling hides them.
     */
    public void setFullscreenEnabled(boolean b) {
        this.fullscreenEnabled = b;
        if (!fullscreenEnabled) {
            hideFullscreenButtons();
        }
    }

    public void setFullscreenListener(FullScreenChromeClient.FullScreenListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    /**
     * Set the preferred language to use with captions, and pass it on to the current player if there is one.
     *
     * @param language the preferred language
     */
    public void setPreferredLanguage(String language) {
        Log.d("ExoPlayerView", "setPreferredLanguage: language: " + language);
        // The language is stored so that the next loadMedia opens with it.
        this.preferredLanguage = language;
        if (player != null) {
            player.setTextLanguage(getContext(), preferredLanguage);
        }
    }

    public void setOnPlaybackErrorListener(PlaybackErrorListener listener) {
        this.playbackErrorListener = listener;
    }

    public PlayerControlView getPlaybackControlView() {
        // Searches the PlayerView's children on every call instead of caching the result.
        return findControlView(playerView);
    }

    public PlayerView getExoPlayerView() {
        return playerView;
    }

    public PlaybackErrorListener getOnPlaybackErrorListener() {
        return playbackErrorListener;
    }

    public void attachSurface() {
        // The cast assumes the PlayerView renders through a SurfaceView.
        player.setVideoSurfaceView((SurfaceView) playerView.getVideoSurfaceView());
    }

    /**
     * This and the later listener callbacks either defer to the interface defaults or do nothing;
     * of all of them, only the positional onPositionDiscontinuity logs.
     */
    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onVideoSizeChanged(VideoSize playbackParameters) {
        Player.Listener.super.onVideoSizeChanged(playbackParameters);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.Listener.super.onPlayerStateChanged( playWhenReady, playbackState);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.Listener.super.onRepeatModeChanged( repeatMode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged( shuffleModeEnabled);
    }

    @Override
    public void onSeekProcessed() {
        Player.Listener.super.onSeekProcessed();
    }

    @Override
    public void onStaticMetadataChanged(List metadataList) {
        Player.Listener.super.onStaticMetadataChanged( metadataList);
    }

    @Override
    public void onIsPlayingChanged(boolean enabled) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Player.Listener.super.onTimelineChanged( timeline, manifest, reason);
    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Player.Listener.super.onVideoSizeChanged( width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }

    @Override
    public void onCues(List cues) {
        Player.Listener.super.onCues( cues);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata( metadata);
    }

    @Override
    public void onEvents(Player eventPlayer, Player.Events events) {
        Player.Listener.super.onEvents( eventPlayer, events);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Log.d("ExoPlayerView", "onPositionDiscontinuity() called with: oldPosition = [" + oldPosition + "], newPosition = [" + newPosition + "], reason = [" + reason + "]");
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged( width, height);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean enabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged( enabled);
    }

    @Override
    public void onLoadingChanged(boolean enabled) {

    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo metadata) {
        Player.Listener.super.onDeviceInfoChanged( metadata);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged( playWhenReady, reason);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onMediaItemTransition(MediaItem trackGroup, int reason) {
        Player.Listener.super.onMediaItemTransition( trackGroup, reason);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged( availableCommands);
    }

    @Override
    public void onDeviceVolumeChanged(int state, boolean shouldStart) {
        Player.Listener.super.onDeviceVolumeChanged( state, shouldStart);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata parameters) {
        Player.Listener.super.onMediaMetadataChanged( parameters);
    }

    //
    // Private methods
    //

    /**
     * Handle the enter/exit fullscreen buttons being pressed. Will notify the caller via a
     * {@link app.ui.FullScreenChromeClient.FullScreenListener}.
     *
     * @param isFullscreen whether we're going into (true) or out of (false) fullscreen mode
     */
    private void changeFullscreenMode(boolean isFullscreen) {
        // Without a listener the request is only logged, and the button visibility stays
        // unchanged.
        if ( fullscreenListener != null) {
            if (isFullscreen) {
                fullscreenListener.onFullscreenRequest(this);
            } else {
                // Leaving fullscreen shows the controls again before the listener is told.
                playerView.showController();
                fullscreenListener.onExitFullScreen(this);
            }
        } else {
            Log.e("ExoPlayerView", "changeFullscreenMode: " + (isFullscreen ? "enter" : "exit") +
                    ", no fullscreen listener");
        }
    }

    /**
     * Bind each of the controls to their respective buttons.
     */
    private void bindControls() {
        View controlView = findControlView(playerView);
        // If no control view exists, every button field stays null. The play and pause buttons get
        // no listener here because the control view handles them.
        if (controlView != null) {
            playButton = controlView.findViewById(R.id.exo_play);
            pauseButton = controlView.findViewById(R.id.exo_pause);
            fullscreenEnterButton = controlView.findViewById(R.id.fullscreen_enter);
            fullscreenExitButton = controlView.findViewById(R.id.fullscreen_exit);
            captionsOnButton = controlView.findViewById(R.id.closed_caption_on);
            captionsOffButton = controlView.findViewById(R.id.closed_caption_off);
            // Starting state: the enter button and the caption-off button keep their layout
            // visibility, while the exit and caption-on buttons are hidden.
            fullscreenExitButton.setVisibility(GONE);
            captionsOnButton.setVisibility(GONE);
            fullscreenEnterButton.setOnClickListener(this);
            fullscreenExitButton.setOnClickListener(this);
            captionsOnButton.setOnClickListener(this);
            captionsOffButton.setOnClickListener(this);
        }
    }

    /**
     * Notify the captions change listener that a caption button was clicked.
     */
    private void onCaptionsToggled() {
        if (captionsChangeListener != null) {
            // Passes the current player, which is null if no media has been loaded.
            captionsChangeListener.onCaptionsChanged(player);
        }
    }

    /**
     * Examine player state and update the captions controls accordingly. Called when media is loaded
     * and when the tracks change.
     */
    private void updateCaptionsState() {
        // The buttons are shown only when captions are enabled and the player has an active text
        // track; in every other case both are hidden.
        if (captionsEnabled && player.isTextTrackActive()) {
            setCaptionsController(player.isTextRendererEnabled());
        } else {
            hideCaptionButtons();
        }
    }

    /**
     * Display the appropriate caption controls based on whether CC is on/off.
     *
     * @param isVisible whether CC is on or off, CC/OFF button is displayed when on
     */
    private void setCaptionsController(boolean isVisible) {
        Log.d("ExoPlayerView", "setCaptionsController: captionsOn: " + isVisible);
        // When captions are on, the off button is shown, and when off, the on button; so passing
        // true makes the off button visible and hides the on button.
        captionsOnButton.setVisibility(isVisible ? GONE : VISIBLE);
        captionsOffButton.setVisibility(isVisible ? VISIBLE : GONE);
    }

    private void initFields() {
        // Create the player view in code and fill this view with it
        playerView =  new PlayerView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        addView(playerView, lp);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // In a layout editor preview no seek-reporting dispatcher is installed.
        if (!isInEditMode()) {
            playerView.setControlDispatcher(new SeekControlDispatcher());
        }
        bindControls();
    }
}
