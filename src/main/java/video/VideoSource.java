/*
 * Hides where a video comes from, so a caller can point a MediaMetadataRetriever or a
 * MediaExtractor at it without knowing whether it is a file path or a content uri. of picks the
 * subclass from the uri's scheme. FileVideoSource gives both readers the file's absolute path,
 * while UriVideoSource gives them a context and the uri.
 */
package video;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * Where a picked, recorded or compressed video is read from: a file of the app's own, or a
 * content uri that another app handed over.
 */
public abstract class VideoSource {

    /**
     * Its string form is the key under which VideoFileUtil stores registered metadata.
     */
    public abstract Uri getUri();

    /** Points a metadata reader at the video. */
    public abstract void setDataSource(MediaMetadataRetriever retriever);

    /** Points an extractor at the video. */
    public abstract void setDataSource(MediaExtractor extractor) throws IOException;

    public static FileVideoSource create(File file) {
        return new FileVideoSource(file);
    }

    public static UriVideoSource create(Context context, Uri uri) {
        return new UriVideoSource(context, uri);
    }

    /** A file uri becomes a file source, anything else a uri source. */
    public static VideoSource of(Context context, Uri uri) {
        // Example: a file-scheme uri with path /data/clip.mp4 becomes a file source for that path,
        // while a content uri, a file uri without a path or a null uri goes to create(context,
        // uri).
        if (uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            return create(new File(uri.getPath()));
        }
        return create(context, uri);
    }

    public static final class FileVideoSource extends VideoSource {
        private final File file;

        FileVideoSource(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        @Override
        public Uri getUri() {
            // Built from the file on each call, so the same file always gives the same uri string
            // and so the same key in the metadata map.
            return Uri.fromFile(file);
        }

        @Override
        public void setDataSource(MediaMetadataRetriever retriever) {
            retriever.setDataSource(file.getAbsolutePath());
        }

        @Override
        public void setDataSource(MediaExtractor extractor) throws IOException {
            extractor.setDataSource(file.getAbsolutePath());
        }

        @Override
        public String toString() {
            return "FileVideoSource{" + file + "}";
        }
    }

    public static final class UriVideoSource extends VideoSource {
        private final Context context;
        private final Uri uri;

        UriVideoSource(Context context, Uri uri) {
            // Only the application context is kept, so a source that outlives an activity does not
            // hold on to it; a null context stays null and reaches the readers as null.
            this.context = context != null ? context.getApplicationContext() : null;
            this.uri = uri;
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public void setDataSource(MediaMetadataRetriever retriever) {
            retriever.setDataSource(context, uri);
        }

        @Override
        public void setDataSource(MediaExtractor extractor) throws IOException {
            // The null argument sends no request headers.
            extractor.setDataSource(context, uri, null);
        }

        @Override
        public String toString() {
            return "UriVideoSource{" + uri + "}";
        }
    }
}
