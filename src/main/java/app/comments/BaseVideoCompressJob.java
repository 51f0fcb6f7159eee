/*
 * Compresses a video into a given output file as a retryable job and reports the outcome to
 * subclasses through onCompressed or onFailed. The constructor captures the source, output and
 * encoding settings. onComplete builds a VideoCompressor from them, with a fixed frame rate and
 * key-frame interval, and runs it. A non-empty result is registered; on any Throwable the output
 * is deleted. A progress listener only takes effect if setProgressListener is called before
 * onComplete runs.
 */
package app.comments;

import android.net.Uri;
import android.util.Log;

import app.util.DateUtils;
import com.garlevio.android.voicestorm.submit.RetryPolicyTask;
import jobqueue.JobParams;
import video.VideoCompressor;
import video.VideoFileUtil;
import video.VideoSource;

import java.io.File;

/** Executes compression of given video to given output file. */
public abstract class BaseVideoCompressJob extends RetryPolicyTask {
    private VideoSource source;
    private File outputFile;
    private final int targetWidth;
    private final int targetHeight;
    /**
     * Passed to the compressor unchanged, in the kilobits per second unit the constructor's
     * bitrateKbps parameter names.
     */
    private int bitrate;
    /**
     * Optional; while it is null, compression runs without progress reporting.
     */
    private VideoCompressor.ProgressListener progressListener;

    public BaseVideoCompressJob(String requestId, VideoSource source, File outputFile, int targetWidth, int targetHeight, int bitrateKbps) {
        super(new JobParams(10).withTag(requestId));
        this.source = source;
        this.outputFile = outputFile;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.bitrate = bitrateKbps;
    }

    @Override
    public void onComplete() {
        VideoCompressor compressor = new VideoCompressor();
        compressor.setSource(source);
        compressor.setOutputFile(outputFile);
        compressor.setMuted(false);
        compressor.setTargetSize(targetWidth, targetHeight);
        compressor.setBitrate(bitrate);
        compressor.setFrameRate(30);
        compressor.setKeyFrameInterval(5);
        if (null != this.progressListener)
            compressor.setProgressListener(progressListener);

        try {
            // The start time is taken right before compress, so the logged duration covers only
            // the compression.
            final long start = System.currentTimeMillis();

            compressor.compress();
            // A missing file is neither registered nor deleted. A zero-length file is deleted
            // instead of registered.
            if (outputFile.exists()) {
                if (0L < outputFile.length()) {
                    VideoFileUtil.register(VideoSource.create(outputFile));
                } else {
                    outputFile.delete();
                }
            }

            Log.d("CompressVideoJob", "onRun: compression completed successfully in " + DateUtils.formatDuration(System.currentTimeMillis() - start));
            // Runs after the size check, with the source's URI and the outputFile reference as it
            // stands.
            onCompressed(source.getUri(), outputFile);
        } catch (final Throwable t) {
            Log.e("CompressVideoJob", "onRun: compression failed for video: " + source, t);

            // The partial output is removed and the field cleared before notifying. onFailed gets
            // only the Throwable's message, which can be null.
            outputFile.delete();
            outputFile = null;

            onFailed(t.getMessage());
        }
    }

    @Override
    protected void onError(int errorCode, Throwable throwable) {
        // This only logs; it does not call onFailed.
        Log.d("CompressVideoJob", "onCancel: cancelReason: " + errorCode + ", throwable: " + throwable);
    }

    public void setProgressListener(VideoCompressor.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public abstract void onCompressed(Uri sourceUri, File outputFile);

    public abstract void onFailed(String errorMessage);
}
