package video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.birbit.android.jobqueue.TagConstraint;
import com.garlevio.android.voicestorm.VoiceStormApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.api.requests.AppSettings;
import app.comments.BaseVideoCompressJob;

/**
 * Watches the submit screens' one video compression at a time (run as a job on the app's job
 * manager, one session id per run) and tells its listeners of progress and outcome on the main
 * thread.
 */
public class VideoCompressionMonitor {
    /** Output long and short side and bit rate: videos above 720p or this bit rate are compressed. */
    private static final int TARGET_LONG_SIDE = 1280;
    private static final int TARGET_SHORT_SIDE = 720;
    private static final int TARGET_BITRATE_KBPS = 2500;

    public interface CompressionListener {
        void onCompressVideoProgress(int percent);

        void onCompressVideo(Uri videoUri, File videoOutputFile);

        void onCompressVideoError(String compressError);
    }

    private static VideoCompressionMonitor instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<CompressionListener> listeners = new ArrayList<>();
    private volatile boolean compressing;
    private volatile boolean cancelled;

    public static synchronized VideoCompressionMonitor getInstance() {
        if (instance == null) {
            instance = new VideoCompressionMonitor();
        }
        return instance;
    }

    public void addListener(CompressionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CompressionListener listener) {
        listeners.remove(listener);
    }

    public boolean isCompressing() {
        return compressing;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Ready for the next compression. */
    public void reset() {
        compressing = false;
        cancelled = false;
    }

    /** Cancels the compression of the given session; its outcome is then reported as cancelled. */
    public void cancel(String sessionId) {
        if (compressing) {
            cancelled = true;
            VoiceStormApp.instance.getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, sessionId);
        }
    }

    /** Whether the video is larger than what is uploaded (above 720p or above the target bit rate). */
    public static boolean canCompress(Context context, Uri videoUri, VideoFileUtil videoFileUtil) {
        if (context == null || videoUri == null || videoFileUtil == null) {
            return false;
        }
        int longSide = Math.max(videoFileUtil.getWidth(), videoFileUtil.getHeight());
        int shortSide = Math.min(videoFileUtil.getWidth(), videoFileUtil.getHeight());
        return TARGET_LONG_SIDE < longSide || TARGET_SHORT_SIDE < shortSide
                || TARGET_BITRATE_KBPS * 1000 < videoFileUtil.getBitrate();
    }

    /** The cache file name of a video's compressed copy; empty without a video. */
    public static String getCompressedFileName(Uri videoUri) {
        if (videoUri == null) {
            return "";
        }
        return "compressed_" + Integer.toHexString(videoUri.toString().hashCode()) + ".mp4";
    }

    /** The largest video the community accepts, in bytes. */
    public static long getMaxSize() {
        return AppSettings.getInstance().getCommunitySettings().maximumVideoFileSize;
    }

    public void compress(String sessionId, Context context, final Uri videoUri, VideoFileUtil videoFileUtil, File outputFile) {
        compressing = true;
        cancelled = false;
        boolean landscape = videoFileUtil.getHeight() <= videoFileUtil.getWidth();
        BaseVideoCompressJob job = new BaseVideoCompressJob(sessionId, VideoSource.create(context, videoUri), outputFile,
                landscape ? TARGET_LONG_SIDE : TARGET_SHORT_SIDE, landscape ? TARGET_SHORT_SIDE : TARGET_LONG_SIDE,
                TARGET_BITRATE_KBPS) {
            @Override
            public void onCompressed(Uri sourceUri, File file) {
                mainHandler.post(() -> {
                    for (CompressionListener listener : new ArrayList<>(listeners)) {
                        listener.onCompressVideo(sourceUri, file);
                    }
                });
            }

            @Override
            public void onFailed(String errorMessage) {
                mainHandler.post(() -> {
                    for (CompressionListener listener : new ArrayList<>(listeners)) {
                        listener.onCompressVideoError(errorMessage);
                    }
                });
            }
        };
        job.setProgressListener(percent -> mainHandler.post(() -> {
            for (CompressionListener listener : new ArrayList<>(listeners)) {
                listener.onCompressVideoProgress(percent);
            }
        }));
        VoiceStormApp.instance.getJobManager().addJob(job);
    }
}
