/*
 * Reads a video's width and height as displayed, its duration and its bit rate through
 * MediaMetadataRetriever into an immutable value, and keeps a process-wide map from uri strings to
 * those values. register always reads the video, then stores the result, replacing any earlier
 * entry for that uri. create returns the stored value when the source's uri string matches an
 * entry; otherwise it reads the video again without storing it. The map is guarded by its own
 * monitor, and the metadata reads run outside that lock.
 */
package video;

import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A video's metadata (size as shown, duration, bit rate), read once with MediaMetadataRetriever.
 * Videos the app wrote itself (compressed output) are registered so that later look-ups reuse
 * what was read then.
 */
public class VideoFileUtil {
    /**
     * Keyed by the uri's string form, so a file source and a content source for the same video are
     * different keys; nothing removes entries.
     */
    private static final Map<String, VideoFileUtil> registered = new HashMap<>();

    private final int width;
    private final int height;
    private final long duration;
    private final int bitrate;

    private VideoFileUtil(int width, int height, long duration, int bitrate) {
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.bitrate = bitrate;
    }

    public static VideoFileUtil create(VideoSource source) {
        synchronized (registered) {
            VideoFileUtil known = registered.get(source.getUri().toString());
            if (known != null) {
                return known;
            }
        }
        // The read runs outside the lock, so a slow retriever does not hold up other look-ups, and
        // its result is not added to the map.
        return read(source);
    }

    public static VideoFileUtil register(VideoSource source) {
        VideoFileUtil metadata = read(source);
        synchronized (registered) {
            registered.put(source.getUri().toString(), metadata);
        }
        return metadata;
    }

    private static VideoFileUtil read(VideoSource source) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            source.setDataSource(retriever);
            int width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            long duration = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int bitrate = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            // a video recorded upright is stored sideways with a rotation: report it as shown
            if (rotation == 90 || rotation == 270) {
                return new VideoFileUtil(height, width, duration, bitrate);
            }
            return new VideoFileUtil(width, height, duration, bitrate);
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    private static int parseInt(String value) {
        try {
            // Missing or non-numeric metadata becomes 0 instead of an exception, so a container
            // that omits the bit rate yields 0; whitespace is trimmed first.
            return value != null ? Integer.parseInt(value.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long parseLong(String value) {
        try {
            return value != null ? Long.parseLong(value.trim()) : 0L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Duration in milliseconds. */
    public long getDuration() {
        return duration;
    }

    /** Bit rate in bits per second, 0 when the container does not tell. */
    public int getBitrate() {
        return bitrate;
    }

    @Override
    public String toString() {
        return "VideoFileUtil{" + width + "x" + height + ", " + duration + " ms, " + bitrate + " bps}";
    }
}
