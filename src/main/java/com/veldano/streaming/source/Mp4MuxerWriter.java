/*
 * Writes encoded audio and video samples into one MPEG-4 file with MediaMuxer, at the path chosen
 * by getOutputPath. addVideoTrack and addAudioTrack register the track formats. Once every
 * expected track has an index or is marked excluded, hasEnoughSpace starts the muxer and a writer
 * thread that runs run(). queueVideoSample and queueAudioSample append to a shared synchronized
 * list, and the writer thread drains it into the muxer. finish clears the started flag. The writer
 * thread then empties the queue, writes end-of-stream markers, stops and releases the muxer, and
 * asks the media scanner to index the file.
 */
package com.veldano.streaming.source;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class Mp4MuxerWriter extends RawStreamWriter implements Runnable {

    private static final String MUXER_TAG = "R5 Video Muxer/Writer";

    // track index markers used before a real muxer track has been added
    private static final int TRACK_NOT_READY = -1;
    /**
     * Both markers are negative, so the checks "> TRACK_EXCLUDED && < 0" match only
     * TRACK_NOT_READY, and run's "> -1" test skips both markers.
     */
    private static final int TRACK_EXCLUDED = -10;

    /**
     * Stays null if the MediaMuxer constructor threw, and is set back to null after release; the
     * add methods return early while it is null.
     */
    private MediaMuxer muxer;
    /**
     * Audio samples are dropped while this is false; it starts true only when no video is
     * expected, and otherwise the first video sample sets it.
     */
    private boolean audioPending;
    private int videoTrack, audioTrack;
    /**
     * Shared between the caller and the writer thread: true from start until finish, and run polls
     * it to decide whether to sleep or to drain and exit.
     */
    private AtomicBoolean muxerStarted;
    /**
     * Non-null while the writer thread exists; finish uses it to tell whether it must release a
     * muxer that never started.
     */
    private Thread writerThread;

    /**
     * Created lazily on the first queued sample; after finish, run sets it to null only once it is
     * empty, and that ends the writer loop.
     */
    private List pendingSamples;

    Mp4MuxerWriter(Context context, String streamName) {
        super(context, streamName);

        configureTracks(true, true);
    }

    Mp4MuxerWriter(Context context, String streamName, boolean hasAudio, boolean hasVideo) {
        super(context, streamName);

        configureTracks(hasAudio, hasVideo);
    }

    /**
     * This clears the started flag. The writer thread then drains the queue and stops and
     * releases the muxer itself. A muxer that never started is released here.
     */
    @Override
    public void finish() {
        // The base-class finish is not called here, so none of its raw-file handling runs for this
        // writer.
        if(muxer != null) {
            // When started, only the flag is cleared; the writer thread drains, stops and releases
            // the muxer. A muxer whose writer thread is still alive is left to that thread.
            if(muxerStarted.get()) {
                muxerStarted.set(false);
            } else if(writerThread == null) {
                muxer.release();
                muxer = null;
            }
        }
    }

    public void addVideoTrack(MediaFormat mediaFormat, int orientation) {
        if(muxerStarted.get() || muxer == null) return;

        // Adds the track only while it is TRACK_NOT_READY, so an excluded track stays excluded and
        // a repeat call does not add a second track; the orientation hint is set before the muxer
        // starts.
        if(videoTrack > TRACK_EXCLUDED && videoTrack < 0) {
            videoTrack = muxer.addTrack(mediaFormat);
            muxer.setOrientationHint(orientation);
        }
        // Starts the muxer once audio has a real index or is excluded. For example, audio excluded
        // and video added gives videoTrack 0 and audioTrack -10, so the muxer starts.
        if(audioTrack > TRACK_NOT_READY || audioTrack == TRACK_EXCLUDED) {
            hasEnoughSpace();
        }
    }

    public void addAudioTrack(MediaFormat mediaFormat) {
        if(muxerStarted.get() || muxer == null) return;

        if(audioTrack > TRACK_EXCLUDED && audioTrack < 0) {
            audioTrack = muxer.addTrack(mediaFormat);
        }

        // Mirror of the video check: with video already at index 0, adding audio starts the muxer.
        if(videoTrack > TRACK_NOT_READY || videoTrack == TRACK_EXCLUDED) {
            hasEnoughSpace();
        }
    }

    public void queueAudioSample(ByteBuffer encodedData, MediaCodec.BufferInfo info) {
        // When video is expected, audio queued before the first video sample is discarded, so the
        // sample order in the file begins with video.
        if(!audioPending) return;

        if(pendingSamples == null) {
            pendingSamples = Collections.synchronizedList(new ArrayList());
        }
        // The sample carries whatever audioTrack holds at the time of the call.
        pendingSamples.add(new PendingSample(encodedData, info, audioTrack));
    }

    public void queueVideoSample(ByteBuffer encodedData, MediaCodec.BufferInfo info) {
        // The first video sample opens the gate for audio samples.
        audioPending = true;
        if(pendingSamples == null) {
            pendingSamples = Collections.synchronizedList(new ArrayList());
        }
        pendingSamples.add(new PendingSample(encodedData, info, videoTrack));
    }

    @Override
    public void run() {
        // Keeps running after finish until the queue has been drained and set to null.
        while (muxerStarted.get() || pendingSamples != null) {
            while(pendingSamples != null && pendingSamples.size() > 0) {
                // Takes samples from the head, so they reach the muxer in the order they were
                // queued.
                PendingSample item = (PendingSample) pendingSamples.remove(0);
                try {
                    muxer.writeSampleData(item.track, item.buffer, item.info);
                } catch (Exception e) {
                    // After finish, a sample that fails to write is dropped so the drain can
                    // finish.
                    if(!muxerStarted.get()) {
                        // After finish the sample is dropped so the queue can drain.
                        continue;
                    }
                    // add the sample back and break;
                    pendingSamples.add(0, item);
                    break;
                }
            }
            // Polls every 10 ms while started; after finish there is no sleep, so the remaining
            // samples are drained straight away.
            if(muxerStarted.get()) {
                try {
                    Thread.sleep(10);
                }
                catch(Exception e) {
                    // No matter.
                }
            }
            else {
                // The list is nulled only when it is empty; otherwise the loop makes another drain
                // pass.
                if(pendingSamples != null && pendingSamples.size() < 1) {
                    pendingSamples = null;
                }
            }
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // A zero-length buffer flagged BUFFER_FLAG_END_OF_STREAM is written to each track that has
        // a real index (0 or more).
        info.set(0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        ByteBuffer endStream = ByteBuffer.allocate(0);
        if(videoTrack > -1)
            muxer.writeSampleData(videoTrack, endStream, info);
        if(audioTrack > -1)
            muxer.writeSampleData(audioTrack, endStream, info);
        // Stop and release happen on this thread. Clearing the field makes a later finish do
        // nothing.
        muxer.stop();
        muxer.release();
        muxer = null;
        Log.d(MUXER_TAG, "Ended file write");

        // The scan uses the outputPath cached when the muxer was built.
        scanMediaFile();
        writerThread = null;
    }

    private void configureTracks(boolean hasAudio, boolean hasVideo) {
        // Created before the muxer so finish and the add methods can read the flag even if the
        // MediaMuxer constructor throws.
        muxerStarted = new AtomicBoolean(false);
        try {
            // getOutputPath also picks and caches a free .mp4 name; on IOException the muxer stays
            // null and the writer does nothing.
            muxer = new MediaMuxer(getOutputPath(),  MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            e.printStackTrace();
        }
        videoTrack = hasVideo ? TRACK_NOT_READY : TRACK_EXCLUDED;
        audioTrack = hasAudio ? TRACK_NOT_READY : TRACK_EXCLUDED;
        // An audio-only writer accepts audio samples at once.
        audioPending = !hasVideo;
    }

    private void hasEnoughSpace() {
        // Runs only after the last expected track is added, since MediaMuxer takes no tracks once
        // started. The flag is set before the thread starts so run's loop condition holds on
        // entry.
        muxer.start();
        muxerStarted.set(true);
        writerThread = new Thread(this);
        writerThread.start();
    }
}
