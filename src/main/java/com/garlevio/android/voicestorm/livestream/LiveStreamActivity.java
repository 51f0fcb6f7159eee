/*
 * Plays the live stream for a post id taken from the launching intent. It asks
 * LiveStreamTaskFragment to start the stream; on success it builds an R5Stream, attaches it to the
 * video view and plays it by name. Connection events from that stream set the media mode (audio
 * and video, audio only, or none), drive the restart loop for missing media, show the ended and
 * error dialogs, and start or stop the two stats pollers. The stopped, restartPending,
 * streamStarted and streamEnded flags decide whether a close leads to a restart, a dialog or
 * finishing, and event work is posted to a handler on the main looper.
 */
package com.garlevio.android.voicestorm.livestream;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Keep;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import app.analytics.AnalyticsDispatcher;
import app.databinding.LiveStreamActivityBinding;
import livestream.LiveStreamConfigs;
import app.util.ConnectivityUtils;
import util.ErrorMessages;
import app.util.Utilities;

import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FullscreenBaseActivity;
import com.garlevio.android.voicestorm.analytics.PostMediaViewed;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream;
import com.intel.sharehub.R;
import com.veldano.streaming.R5Stream;
import com.veldano.streaming.config.R5Configuration;
import com.veldano.streaming.event.R5ConnectionEvent;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.media.R5AudioController;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * startStream registers the activity as the stream's client and listener, so onConnectionEvent and
 * onMetaData receive that stream's callbacks.
 */
public class LiveStreamActivity extends FullscreenBaseActivity implements R5ConnectionListener {

    private static final String LOG_TAG = "LiveStreamActivity";

    private static final String BUNDLE_LIVE_STREAM_ERROR_MESSAGE = "BUNDLE_LIVE_STREAM_ERROR_MESSAGE";
    private static final String SAVE_ENDED = "SAVE_ENDED";
    /**
     * Intent extra holding the post id; onCreate finishes with RESULT_ERROR when it is absent or
     * empty, and loadLiveStream reads it again on every load.
     */
    private static final String POST_ID = "com.garlevio.android.voicestorm.PostId";

    /**
     * Custom result code; resultCodeToString labels it RESULT_ERROR, and finishWithResult attaches
     * the error-message extra with it when a message is given.
     */
    private static final int RESULT_ERROR = 2;

    private LiveStreamActivityBinding binding;
    private DsApiStartLiveStream liveStream;

    /**
     * Current playback mode: setMode changes it and attaches or detaches the stream on the video
     * view, and updateStreamViews shows the text and visibility for it.
     */
    private MediaMode mode = MediaMode.NONE;
    private R5Configuration streamConfig;
    private R5Stream stream;
    private Size videoSize;

    /**
     * Last computed quality level: 0 for under 1 percent dropped, 1 for at least 1 percent, 2 for
     * at least 5 percent. updateNetworkStatus compares against it before it is overwritten.
     */
    private int connectionQuality = 0;

    /**
     * Set when the publisher unpublishes. It is saved in instance state so a recreated or
     * restarted activity does not load the stream again, and it makes stopStream track
     * LivestreamEnded instead of LivestreamStopped.
     */
    private boolean streamEnded;

    /**
     * Restart bookkeeping: streamStarted records that START_STREAMING was seen, and hasError with
     * errorMessage carries an error to the next close. stopped follows onStart and onStop,
     * restartPending with restartDelay arms one delayed restart for the next close, and
     * restartCount counts restarts since the last START_STREAMING.
     */
    private boolean streamStarted;
    private boolean hasError;
    private String errorMessage;
    private boolean stopped;
    private boolean restartPending;
    private long restartDelay;
    private int restartCount;

    /**
     * Main-looper handler shared by event posts, delayed restarts and both stats pollers; it is
     * created in onCreate.
     */
    private Handler handler;

    /**
     * Both pollers run on the same handler, internal tracking every 30 s and connection quality
     * every 3 s. They are created with the activity but only started on VIDEO_RENDER_START.
     */
    private final StatsProcessor internalTrackingProcessor = new InternalTrackingStatsProcessor(this, 30000L);
    private final StatsProcessor connectionProcessor = new ConnectionStatsProcessor(this, 3000L);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishing here, before setContentView, works because when finish is called in onCreate
        // the platform goes straight to onDestroy. That skips onStart and onStop, which use
        // binding.
        String postId = getIntent().getStringExtra(POST_ID);
        if (TextUtils.isEmpty(postId)) {
            finishWithResult(RESULT_ERROR, null);
            return;
        }

        // Only streamEnded is restored; everything else is rebuilt by loading the stream again,
        // which onPostCreate skips when the stream had already ended.
        if (savedInstanceState != null) {
            streamEnded = savedInstanceState.getBoolean(SAVE_ENDED);
        }

        handler = new Handler(Looper.getMainLooper());

        binding = DataBindingUtil.setContentView(this, R.layout.activity_live_stream);

        // Root clicks toggle the system UI. The status container takes its own clicks so they do
        // not reach the root, the title resets the quality banner, and the thumbnail finishes with
        // RESULT_OK.
        binding.getRoot().
                setOnClickListener(this::onRootClick);

        binding.container.
                setOnClickListener(LiveStreamActivity::onStatusClick);

        binding.title.
                setOnClickListener(this::onResetQualityClick);

        binding.thumbnail.
                setOnClickListener(this::onEndClick);

        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                int visibility = getWindow().getDecorView().getSystemUiVisibility();
                int bottomInset = insets.getSystemWindowInsetBottom();

                // With the navigation bar hidden its bottom inset is treated as 0, so the
                // container keeps only its base padding; the insets are returned unconsumed.
                if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) {
                    bottomInset = 0;
                }

                applyInsets(LiveStreamActivity.this, bottomInset);

                return insets;
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // On first creation onStart has already run while liveStream was still null, so its
        // startStream returned early; playback begins when loadLiveStream's callback delivers the
        // stream.
        if (!streamEnded) {
            loadLiveStream();
        }
    }

    /**
     * onRestart runs before onStart, so clearing liveStream here makes the next startStream return
     * early until a fresh load arrives. Clearing streamConfig makes getStreamConfig build a new
     * configuration from that load.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        stopped = false;
        liveStream = null;
        streamConfig = null;
        stream = null;

        if (!streamEnded) {
            loadLiveStream();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVE_ENDED, streamEnded);
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        startStream();
    }

    @Override
    public void onStop() {
        // stopped is set before stopping, so a close that arrives later neither restarts nor shows
        // a dialog, and a queued restartStream does nothing.
        stopped = true;
        stopStream();

        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Refits the video for the new screen size, but only while video is showing and a positive
        // size is known.
        refreshVideoLayout();
    }

    @Keep
    public void onMetaData(String event) {
        Map<String, String> params = parseMetaData(event);
        int orientation = parseOrientation(params);
        Size resolution = parseResolution(params);

        if (orientation == 90 || orientation == 270) {
            resolution = new Size(resolution.getHeight(), resolution.getWidth());
        }

        if (mode == MediaMode.AUDIO_VIDEO) {
            postVideoSize(resolution);
        }
    }

    @Override
    public void onConnectionEvent(R5ConnectionEvent event) {
        Log.e(LOG_TAG, "onConnectionEvent: " + event.name() + ": \"" + event.message + "\"");
        if (stream != null) {
            Log.d(LOG_TAG, stream.getDebugInfo());
        }

        // The stats pollers stop on disconnect, error, close and stop. UI and restart work is
        // posted to the main-looper handler, while START_STREAMING updates its flags in place.
        switch (event) {
            case DISCONNECTED:
                stopStatsProcessors();
                break;

            case ERROR:
                stopStatsProcessors();
                // handleStreamError stops the stream and may arm a restart; the restart itself is
                // scheduled only by handleStreamClose on a later CLOSE event.
                handler.post(() -> handleStreamError(event));
                break;

            case CLOSE:
                stopStatsProcessors();
                handler.post(() -> handleStreamClose());
                break;

            case NET_STATUS:
                if (event.message.contains(".UnpublishNotify")) {
                    // streamEnded is set before the stop is posted, so stopStream tracks
                    // LivestreamEnded and a later restart or recreation does not load the stream
                    // again.
                    streamEnded = true;
                    handler.post(() -> stopStreamOnUnpublish());
                } else if (event.message.contains(".StreamDry")) {
                    handler.post(() -> handleStreamDry());
                } else if (event.message.contains(".InSufficientBW")) {
                    handler.post(() -> onInsufficientBandwidth(event));
                } else if (event.message.contains(".SufficientBW")) {
                    handler.post(() -> onSufficientBandwidth(event));
                } else {
                    Log.w(LOG_TAG, "onConnectionEvent: unhandled NET_STATUS event: \"" + event.message + "\"");
                }
                break;

            case START_STREAMING:
                // A successful start clears the restart counter, so the limit of 10 in
                // handleStreamError applies only to consecutive failed attempts.
                streamStarted = true;
                streamEnded = false;
                restartCount = 0;
                break;

            case STOP_STREAMING:
                stopStatsProcessors();
                break;

            case VIDEO_RENDER_START:
                handler.post(() -> onVideoRenderStart());
                // This runs on every render start; start() first removes any queued run, so
                // repeated events do not create parallel poll loops.
                startStatsProcessors();
                break;
        }
    }

    /**
     * With a restart armed, this counts the restart and schedules restartStream after
     * restartDelay. Otherwise, unless the activity is stopped or finishing, it shows the error
     * dialog or the ended dialog. If playback never started, it instead finishes with RESULT_ERROR
     * and errorMessage, which may be null and then adds no extra.
     */
    private void handleStreamClose() {
        // Releasing first lets startStream, which returns while stream is non-null, build a new
        // stream for the restart or a retry.
        releaseStream();

        boolean restarting = restartPending;
        if (restartPending) {
            Log.w(LOG_TAG, "onConnectionEvent: restarting stream: restartCount: " + restartCount +
                    ", restartDelay: " + restartDelay);
            restartCount++;
            handler.postDelayed(this::restartStream, restartDelay);
            restartPending = false;
            restartDelay = 0;
        } else if (!stopped && !isFinishing()) {
            if (streamStarted) {
                if (hasError) {
                    hasError = false;
                    showErrorDialog(errorMessage);
                } else {
                    showEndedDialog();
                }
            } else {
                finishWithResult(RESULT_ERROR, errorMessage);
            }
        }

        errorMessage = null;
        // the counter must survive a pending restart, or the restart limit is never reached
        if (!restarting) {
            restartCount = 0;
        }
    }

    private void handleStreamDry() {
        setMode(MediaMode.NONE);
        updateStreamViews();
    }

    /**
     * Example: with restartCount 3, a No Valid Media Found error arms a restart 1000 ms later.
     * Once 10 restarts have happened without a START_STREAMING, the same error is kept as
     * errorMessage and the next close shows the error dialog. Any other message is kept as the
     * error right away.
     */
    private void handleStreamError(R5ConnectionEvent event) {
        stopStream();

        if (event.message.equals("No Valid Media Found")) {
            if (restartCount < 10) {
                restartPending = true;
                restartDelay = 1000L;
                Log.d(LOG_TAG, "onConnectionEvent: restarting stream on close");
            } else {
                Log.d(LOG_TAG, "onConnectionEvent: too many restarts");
                hasError = true;
                errorMessage = event.message;
            }
        } else {
            Log.d(LOG_TAG, "onConnectionEvent: some other error: " + event.message);
            hasError = true;
            errorMessage = event.message;
        }
    }

    /**
     * A message ending in .Video switches to audio only; any other insufficient-bandwidth message
     * switches to no media, which detaches the video view.
     */
    private void onInsufficientBandwidth(R5ConnectionEvent event) {
        boolean videoEnabled = event.message.endsWith(".Video");
        setMode(videoEnabled ? MediaMode.AUDIO_ONLY : MediaMode.NONE);
        updateStreamViews();
    }

    private void onRootClick(View view) {
        toggleSystemUi();
    }

    private static void onStatusClick(View view) {
        // intentional NOP to absorb click
    }

    private void onResetQualityClick(View view) {
        resetConnectionQuality();
    }

    private void onEndClick(View view) {
        finishWithResult(RESULT_OK, null);
    }

    /**
     * Called through the ended dialog's callback: the positive button, or a result code of 0,
     * finishes with RESULT_OK; any other code leaves the activity open.
     */
    @CallbackKeep
    private void onShowEndMessage(int resultCode) {
        if (resultCode == DialogInterface.BUTTON_POSITIVE || resultCode == 0) {
            finishWithResult(RESULT_OK, null);
        }
    }

    /**
     * Retry calls startStream, which can build a new stream because handleStreamClose released the
     * old one before showing this dialog; End finishes with RESULT_ERROR and no message.
     */
    @CallbackKeep
    private void onShowError(int resultCode) {
        if (resultCode == DialogInterface.BUTTON_POSITIVE) {
            startStream();
        } else if (resultCode == DialogInterface.BUTTON_NEGATIVE) {
            finishWithResult(RESULT_ERROR, null);
        }
    }

    /**
     * Counterpart of onInsufficientBandwidth: a .Video message restores full playback, and any
     * other message restores audio only.
     */
    private void onSufficientBandwidth(R5ConnectionEvent event) {
        boolean videoEnabled = event.message.endsWith(".Video");
        setMode(videoEnabled ? MediaMode.AUDIO_VIDEO : MediaMode.AUDIO_ONLY);
        updateStreamViews();
    }

    /**
     * On success the stream data is stored and playback starts. On failure, errors not handled by
     * handleApiErrors finish with RESULT_ERROR and a localized message. The exception is
     * already_completed, which leaves the activity open without a stream.
     */
    @CallbackKeep
    private void onLiveStreamStartView(DsApiResponse<DsApiStartLiveStream> response) {
        binding.progressBar.setVisibility(View.INVISIBLE);

        if (DsApiUtilities.isSuccessWithResult(response)) {
            liveStream = response.result;
            startStream();
        } else if (!handleApiErrors(false, null, null, response.error)) {
            if (response.error == null || !"already_completed".equals(response.error.code)) {
                String message = ErrorMessages.getErrorMessage(this, R.string.live_stream_error_default, response.error);
                finishWithResult(RESULT_ERROR, message);
            }
        }
    }

    private void onStatsInterval(long totalPackets, long droppedPackets, long uploadSpeed, long downloadSpeed,
                                 Date intervalStartTime, Date intervalEndTime) {
    }

    private void onVideoRenderStart() {
        updateStreamViews();
    }

    /**
     * Target of a delayed restart; it is skipped if the activity stopped in the meantime, and the
     * next onRestart loads the stream again instead.
     */
    private void restartStream() {
        if (!stopped) {
            startStream();
        }
    }

    /**
     * Only a real change of mode touches the video view: entering AUDIO_VIDEO attaches the current
     * stream, and any other mode detaches it.
     */
    private void setMode(MediaMode newMode) {
        if (mode != newMode) {
            mode = newMode;

            if (newMode == MediaMode.AUDIO_VIDEO) {
                binding.videoView.attachStream(stream);
                binding.videoView.showDebugView(false);
            } else {
                binding.videoView.attachStream(null);
            }
        }
    }

    private void setVideoSize(Size size) {
        // Skips relayout when the size has not changed or has a zero width or height.
        if (0 < size.getWidth() && 0 < size.getHeight() && (videoSize == null || !videoSize.equals(size))) {
            videoSize = size;
            updateVideoLayout();
        }
    }

    private void showEndedDialog() {
        new AlternativeDialogFragment.AlternativeDialogBuilder().
                setMessage(R.string.live_stream_message_ended).
                setPositiveButton(R.string.ok).
                setCallback(createCallback("onShowEndMessage")).
                show(getSupportFragmentManager());
    }

    private void showErrorDialog(String message) {
        Log.i(LOG_TAG, "showError: message: " + message);

        new AlternativeDialogFragment.AlternativeDialogBuilder().
                setMessage(message).
                setPositiveButton(R.string.live_stream_button_retry).
                setNegativeButton(R.string.live_stream_button_end).
                setCallback(createCallback("onShowError")).
                show(getSupportFragmentManager());
    }

    /**
     * Expects liveStream to be non-null. The internal tracker runs only when statisticsHost is
     * non-empty, while the connection poller always runs.
     */
    private void startStatsProcessors() {
        if (!TextUtils.isEmpty(liveStream.statisticsHost)) {
            internalTrackingProcessor.start();
        }
        connectionProcessor.start();
    }

    private void startStream() {
        mode = MediaMode.AUDIO_VIDEO;

        // Returns while the stream data is not loaded or a stream already exists, so repeated
        // onStart calls or retries never create a second stream.
        if (mode == MediaMode.NONE || liveStream == null || stream != null) {
            return;
        }

        // The configuration is cached by getStreamConfig, so restarts within one load reuse it.
        stream = LiveStreamConfigs.createStream(getStreamConfig());
        stream.client = this;
        stream.setListener(this);

        stream.audioController = new R5AudioController();
        stream.audioController.sampleRate = 44100;

        if (mode == MediaMode.AUDIO_VIDEO) {
            binding.videoView.attachStream(stream);
            binding.videoView.showDebugView(false);
        }

        // Playback is requested by stream name. LivestreamStarted is tracked, and the screen stays
        // on until stopStream clears the flag.
        stream.play(liveStream.streamName);

        trackMediaViewed(liveStream.id, DsApiEnums.MediaViewEventTypeEnum.LivestreamStarted,
                DsApiEnums.UserActivityReasonEnum.Organic, null);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void stopStatsProcessors() {
        internalTrackingProcessor.stop();
        connectionProcessor.stop();
    }

    /**
     * Stops playback but keeps the stream object; only handleStreamClose releases it, and
     * onRestart drops the reference. LivestreamEnded is tracked when the publisher unpublished,
     * LivestreamStopped otherwise, and nothing is tracked if playback never started.
     */
    private void stopStream() {
        if (stream != null) {
            stream.stop();
        }

        binding.timeText.setVisibility(View.INVISIBLE);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (liveStream != null && streamStarted) {
            trackMediaViewed(liveStream.id,
                    streamEnded
                            ? DsApiEnums.MediaViewEventTypeEnum.LivestreamEnded
                            : DsApiEnums.MediaViewEventTypeEnum.LivestreamStopped,
                    DsApiEnums.UserActivityReasonEnum.Organic,
                    null);
        }
    }

    private void stopStreamOnUnpublish() {
        stopStream();
    }

    /**
     * Bottom padding is recomputed from the fixed 16 dp base each time, so repeated inset
     * callbacks never add up; the delayed transition animates the change.
     */
    private void updateBottomPadding(int inset) {
        ViewGroup group = (ViewGroup) binding.getRoot();
        TransitionManager.beginDelayedTransition(group);

        View container = binding.container;

        if (container != null) {
            int paddingLeft = container.getPaddingLeft();
            int paddingTop = container.getPaddingTop();
            int paddingRight = container.getPaddingRight();
            int paddingBottom = Utilities.dpToPx(asContext(), 16F) + inset;
            container.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * Order matters: updateNetworkStatus reads the previous connectionQuality to decide whether to
     * announce recovery, so the field is updated only afterwards.
     */
    private void updateConnectionQuality(long totalPackets, long droppedPackets) {
        int quality = calculateQuality(droppedPackets, totalPackets);
        updateNetworkStatus(quality);
        connectionQuality = quality;
    }

    /**
     * Taking ratioOfLongs as dropped divided by total: 7 dropped of 100 gives 7 percent and
     * quality 2, and 2 of 100 gives quality 1. The cast truncates, so 4.9 percent counts as 4 and
     * stays at 1, and under 1 percent stays at 0, as does an interval with no packets.
     */
    private int calculateQuality(long droppedPackets, long totalPackets) {
        int quality = 0;

        if (0 < totalPackets) {
            float percent = Utilities.ratioOfLongs(droppedPackets, totalPackets);
            int percentInt = (int) (percent * 100);

            if (0 < percentInt) {
                Log.i(LOG_TAG, "percent dropped packets: " + percentInt + "%");
            }

            if (5 <= percentInt) {
                // high-percentage of packets dropped
                quality = 2;
            } else if (1 <= percentInt) {
                // some packets dropped
                quality = 1;
            }
        }

        return quality;
    }

    /**
     * Fits the video to the real display while keeping its aspect ratio, by applying the smaller
     * of the two ratios to both sides. If intRatio divides its arguments, a 1080x2340 display and
     * a 480x640 video give ratios 2.25 and about 3.66, so the view becomes 1080x1440. videoSize
     * must be non-null here.
     */
    private void updateVideoLayout() {
        binding.videoView.setStreamRotation(180f);

        DisplayMetrics metrics = Utilities.getRealDisplayMetrics(asContext());
        float widthRatio = Utilities.intRatio(metrics.widthPixels, videoSize.getWidth());
        float heightRatio = Utilities.intRatio(metrics.heightPixels, videoSize.getHeight());
        float ratio = Math.min(widthRatio, heightRatio);

        ViewGroup.LayoutParams params = binding.videoView.getLayoutParams();
        params.width = Math.round(videoSize.getWidth() * ratio);
        params.height = Math.round(videoSize.getHeight() * ratio);
        binding.videoView.setLayoutParams(params);
    }

    /**
     * Hides the loading and footer views, then shows the video for AUDIO_VIDEO, or the audio-only
     * or no-connection text with the status line. In the last two modes the video view's
     * visibility is left unchanged.
     */
    private void updateStreamViews() {
        binding.progressBar.setVisibility(View.INVISIBLE);
        binding.footerContainer.setVisibility(View.INVISIBLE);

        if (mode == MediaMode.AUDIO_VIDEO) {
            binding.videoView.setVisibility(View.VISIBLE);
            binding.timeText.setVisibility(View.INVISIBLE);
            binding.statusText.setVisibility(View.INVISIBLE);
        } else if (mode == MediaMode.AUDIO_ONLY) {
            binding.timeText.setText(R.string.live_stream_playing_audio_only);
            binding.timeText.setVisibility(View.VISIBLE);
            binding.statusText.setVisibility(View.VISIBLE);
        } else {
            binding.timeText.setText(R.string.live_stream_error_no_connection);
            binding.timeText.setVisibility(View.VISIBLE);
            binding.statusText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Quality 1 shows the low-connection text with the title, which resets the banner on click,
     * and quality 2 shows the text without the title. Quality 0 shows Connection Available only
     * when recovering from a nonzero level and otherwise hides the banner. Visibility changes are
     * animated, with the container sliding from the bottom over 500 ms.
     */
    private void updateNetworkStatus(int quality) {
        String status = null;
        int container = View.INVISIBLE;
        int title = View.INVISIBLE;

        switch (quality) {
            case 0:
                if (connectionQuality != 0) {
                    status = "Connection Available";
                    container = View.VISIBLE;
                }
                break;

            case 1:
                status = "Low Network Connection";
                container = View.VISIBLE;
                title = View.VISIBLE;
                break;

            case 2:
                status = "Low Network Connection";
                container = View.VISIBLE;
                break;
        }

        if (binding.container.getVisibility() != container) {
            ViewGroup group = (ViewGroup) binding.getRoot();
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.BOTTOM);
            slide.setDuration(500L);
            TransitionManager.beginDelayedTransition(group, slide);
            binding.container.setVisibility(container);
        }

        if (container == View.VISIBLE) {
            binding.subtitle.setText(status);
        }

        if (binding.title.getVisibility() != title) {
            ViewGroup group = (ViewGroup) binding.getRoot();
            TransitionManager.beginDelayedTransition(group);
            binding.title.setVisibility(title);
        }
    }

    /**
     * The field is cleared before the update, so quality 0 hides the banner instead of announcing
     * recovery.
     */
    private void resetConnectionQuality() {
        connectionQuality = 0;
        updateNetworkStatus(0);
    }

    /**
     * Static accessors used by the stats processors and the insets listener to reach this
     * activity's private state.
     */
    static Handler getHandler(LiveStreamActivity activity) {
        return activity.handler;
    }

    static R5Stream getStream(LiveStreamActivity activity) {
        return activity.stream;
    }

    static void applyInsets(LiveStreamActivity activity, int inset) {
        activity.updateBottomPadding(inset);
    }

    /**
     * Arguments are total packets, then dropped packets, the order updateConnectionQuality
     * expects.
     */
    static void reportConnectionStats(LiveStreamActivity activity, long interval, long dropped) {
        activity.updateConnectionQuality(interval, dropped);
    }

    static void reportStats(LiveStreamActivity activity,
                            long interval,
                            long dropped,
                            long uploadSpeed,
                            long downloadSpeed,
                            Date intervalStartTime,
                            Date intervalEndTime) {
        activity.onStatsInterval(interval, dropped, uploadSpeed, downloadSpeed, intervalStartTime, intervalEndTime);
    }

    /**
     * A message is attached as the BUNDLE_LIVE_STREAM_ERROR_MESSAGE extra only when it is
     * non-empty; otherwise only the code is set.
     */
    private void finishWithResult(int resultCode, String message) {
        Log.d(LOG_TAG, "finish: resultCode: " + resultCodeToString(resultCode) + ", potentialError: \"" + message + "\"");

        if (!TextUtils.isEmpty(message)) {
            Intent data = new Intent()
                    .putExtra(BUNDLE_LIVE_STREAM_ERROR_MESSAGE, message);
            setResult(resultCode, data);
        } else {
            setResult(resultCode);
        }

        finish();
    }

    /**
     * Used for logging; RESULT_FIRST_USER shares the RESULT_CANCELED label.
     */
    public static String resultCodeToString(int resultCode) {
        switch (resultCode) {
            case RESULT_OK:
                return "RESULT_OK";

            case RESULT_CANCELED:
            case RESULT_FIRST_USER:
                return "RESULT_CANCELED";

            case RESULT_ERROR:
                return "RESULT_ERROR";

            default:
                return "unknown resultCode: " + resultCode;
        }
    }

    /**
     * A null reason falls back to Organic, and the event goes to the shared AnalyticsDispatcher
     * instance.
     */
    private void trackMediaViewed(String mediaViewId,
                                  DsApiEnums.MediaViewEventTypeEnum eventType,
                                  DsApiEnums.UserActivityReasonEnum reason,
                                  String assetId) {
        if (reason == null) {
            reason = DsApiEnums.UserActivityReasonEnum.Organic;
        }

        AnalyticsDispatcher.INSTANCE.onStateChanged(
                new PostMediaViewed(mediaViewId, eventType, reason, assetId));
    }

    /**
     * Built lazily from the current liveStream and then cached; onRestart clears it so the next
     * load gets a fresh configuration.
     */
    private R5Configuration getStreamConfig() {
        if (streamConfig == null) {
            streamConfig = LiveStreamConfigs.buildConfiguration(asContext(), liveStream);
        }

        return streamConfig;
    }

    private enum MediaMode {
        NONE,
        AUDIO_ONLY,
        AUDIO_VIDEO
    }

    private void loadLiveStream() {
        String postId = getIntent().getStringExtra(POST_ID);
        LiveStreamTaskFragment.getOrCreate(getSupportFragmentManager()).startLiveStream(
                postId, ConnectivityUtils.getConnectionType(this), createCallback("onLiveStreamStartView"));
    }

    /**
     * A missing or non-numeric orientation yields 0, which leaves the size unrotated.
     */
    private static int parseOrientation(Map<String, String> params) {
        int result = 0;

        String orientation = params.get("orientation");
        if (!TextUtils.isEmpty(orientation)) {
            try {
                result = Integer.parseInt(orientation);
            } catch (NumberFormatException ex) {
                Log.e(LOG_TAG, "java.lang.NumberFormatException", ex);
            }
        }

        return result;
    }

    /**
     * Expects width,height and ignores any parts beyond two. A missing value, fewer than two parts
     * or a parse failure leaves 0 for the sides not parsed, and setVideoSize then ignores the
     * size.
     */
    private static Size parseResolution(Map<String, String> params) {
        int width = 0;
        int height = 0;

        String resolutionStr = params.get("resolution");
        if (!TextUtils.isEmpty(resolutionStr)) {
            String[] parts = resolutionStr.split(",");
            if (2 <= parts.length && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1])) {
                try {
                    width = Integer.parseInt(parts[0]);
                    height = Integer.parseInt(parts[1]);
                } catch (NumberFormatException ex) {
                    Log.e(LOG_TAG, "java.lang.NumberFormatException", ex);
                }
            }
        }

        return new Size(width, height);
    }

    private void refreshVideoLayout() {
        if (mode == MediaMode.AUDIO_VIDEO && videoSize != null && 0 < videoSize.getWidth() && 0 < videoSize.getHeight()) {
            updateVideoLayout();
        }
    }

    /**
     * Clears the view, client and listener before dropping the reference, so this activity is no
     * longer the old stream's client or listener.
     */
    private void releaseStream() {
        if (stream != null) {
            stream.setView(null);
            stream.client = null;
            stream.removeListener();
            stream = null;
            binding.videoView.attachStream(null);
        }
    }

    /**
     * Splits on semicolons, then on the first equals sign only, so values may contain equals
     * signs. Entries without one are skipped, and a repeated key keeps its last value.
     */
    private static Map<String, String> parseMetaData(String str) {
        Map<String, String> params = new TreeMap<>();
        String[] propertyArray = str.split(";");

        for (String s : propertyArray) {
            String[] items = s.split("=", 2);
            if (items.length < 2) {
                continue;
            }
            params.put(items[0], items[1]);
        }

        return params;
    }

    /**
     * The size is applied through the handler, so layout changes run on the main looper.
     */
    private void postVideoSize(Size videoSize) {
        handler.post(() -> setVideoSize(videoSize));
    }

    /**
     * Polls the stream's cumulative stats on the activity's handler and turns them into
     * per-interval differences. run reschedules itself every interval milliseconds while the
     * stream exists, is not Idle and returns stats; otherwise the loop ends until start is called
     * again. As an inner class it reads the activity's current handler and stream on each run.
     */
    abstract class StatsProcessor implements Runnable {

        /**
         * intervalIndex counts completed samples. The last fields hold the previous cumulative
         * totals, and intervalEndTime holds the previous sample time, which becomes the next
         * interval's start.
         */
        private int intervalIndex = 0;
        private long interval;
        private long lastDroppedPackets = 0;
        private long lastTotalPackets = 0;
        private Date intervalEndTime = null;

        public StatsProcessor(long interval) {
            this.interval = interval;
        }

        private void logStats(R5Stream.R5Stats stats, Date now) {

            String tag = LOG_TAG + "." + StatsProcessor.class.getSimpleName();

            Log.i(tag, "onStats: " +
                    "cumulative: " +
                    "\npkts_audio_dropped: " + stats.pkts_audio_dropped +
                    "\npkts_video_dropped: " + stats.pkts_video_dropped +
                    "\npkts_received: " + stats.pkts_received +
                    "\npkts_sent: " + stats.pkts_sent);

            // Example: cumulative 3 audio and 2 video dropped with 95 received gives 5 dropped of
            // 100. After a previous sample of 4 dropped of 90, the interval has 1 dropped of 10
            // packets.
            long totalDroppedPackets = stats.pkts_audio_dropped + stats.pkts_video_dropped;
            long totalPackets = totalDroppedPackets + stats.pkts_received;
            long intervalDroppedPackets = totalDroppedPackets - lastDroppedPackets;
            lastDroppedPackets = totalDroppedPackets;
            long intervalTotalPackets = totalPackets - lastTotalPackets;
            lastTotalPackets = totalPackets;

            Log.i(tag, "onStats: " +
                    "during interval:" +
                    "\npackets dropped: " + intervalDroppedPackets +
                    "\ntotal packets: " + intervalTotalPackets);

            // Samples 0 and 1 only seed the baselines, since the first difference is taken against
            // zero. processStats first runs on the third sample, with the second sample's time as
            // the start.
            if (1 < intervalIndex) {
                processStats(intervalIndex,
                        intervalTotalPackets,
                        intervalDroppedPackets,
                        Math.round(stats.publish_bitrate),
                        Math.round(stats.subscribe_bitrate),
                        intervalEndTime,
                        now);
            }
        }

        /**
         * Removing queued runs first keeps one loop per processor even if start is called
         * repeatedly; the first sample is taken on a later handler turn.
         */
        public void start() {
            getHandler(LiveStreamActivity.this).removeCallbacks(this);
            getHandler(LiveStreamActivity.this).post(this);
        }

        @Override
        public void run() {
            if (getStream(LiveStreamActivity.this) == null || getStream(LiveStreamActivity.this).getStreamMode() == R5Stream.StreamMode.Idle) {
                Log.e(LOG_TAG + "." + StatsProcessor.class.getSimpleName() + this.getClass().getSimpleName(), "startStats: no stream");
                return;
            }

            // A null stats result ends the loop, because no further run is posted.
            R5Stream.R5Stats stats = getStream(LiveStreamActivity.this).getStats();
            if (stats != null) {
                Date now = new Date();

                logStats(stats, now);

                intervalIndex++;
                intervalEndTime = now;
                getHandler(LiveStreamActivity.this).postDelayed(this, interval);
            }
        }

        /**
         * Cancels only this processor's pending runs; the counters are not reset, so a later start
         * measures against the old baselines.
         */
        public void stop() {
            getHandler(LiveStreamActivity.this).removeCallbacks(this);
        }

        /**
         * Receives per-interval packet counts, bitrates rounded to long, and the interval's start
         * and end times.
         */
        abstract void processStats(int intervalIndex,
                                   long intervalTotalPackets,
                                   long intervalDroppedPackets,
                                   long uploadSpeed,
                                   long downloadSpeed,
                                   Date intervalStartTime,
                                   Date intervalEndTime);
    }
}
