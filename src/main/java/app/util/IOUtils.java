/*
 * Gathers helpers for moving media bytes: uploading a stream by HTTPS PUT with progress, creating
 * timestamped picture and video files, reading content or file URIs into byte arrays, measuring
 * their size, and saving bitmaps where the media scanner and gallery can see them. Rotation comes
 * either from a content provider's orientation column or from EXIF tags, and then goes to
 * readRotatedBytes, which turns the JPEG only when the angle is non-zero. Most readers log a
 * failure and return null, 0 or -1 rather than throwing.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

public abstract class IOUtils {
    /**
     * Holds lower-case entries only, which is why isWebScheme lower-cases its input before the
     * lookup.
     */
    private static List WEB_SCHEMES = Arrays.asList("http", "https");
    private static final String TAG;

    static {
        TAG = "y4.n";
    }

    public static boolean uploadStream(InputStream inputStream, String url, String contentType, long contentLength, ProgressListener progressListener) throws IOException {
        // The URL must use https, because the instrumented connection is cast to
        // HttpsURLConnection.
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
        httpsURLConnection.setRequestMethod("PUT");
        httpsURLConnection.setRequestProperty("Content-Type", contentType);
        httpsURLConnection.setRequestProperty("Content-Length", String.valueOf(contentLength));
        // Streams the body without buffering all of it, so the input must supply exactly
        // contentLength bytes or the connection fails.
        httpsURLConnection.setFixedLengthStreamingMode(contentLength);
        httpsURLConnection.setDoOutput(true);
        long bytesWritten = 0;
        // Try-with-resources closes the request body before the response code is read below.
        try (OutputStream outputStream = httpsURLConnection.getOutputStream()) {
            byte[] buffer = new byte[65536];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
                bytesWritten += read;
                // The percentage is cumulative and is computed in long before narrowing. For
                // example, with contentLength 200000, the first 65536-byte chunk gives
                // 100*65536/200000 = 32.
                int percent = (int) ((100 * bytesWritten) / contentLength);
                if (progressListener != null) {
                    progressListener.onProgress(percent);
                }
            }
        }
        // Blocks until the server replies, and counts only 200, 201 and 202 as success.
        int responseCode = httpsURLConnection.getResponseCode();
        return responseCode >= 200 && responseCode <= 202;
    }

    /**
     * Called once per written chunk, on the uploading thread, with the cumulative percentage.
     */
    public interface ProgressListener {
        void onProgress(int percent);
    }

    /**
     * Logs a close failure instead of throwing it, so a call in a finally block cannot hide the
     * exception that is already leaving.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e("IOUtils", "IOException in closeSafely()", e);
            }
        }
    }

    public static File createPictureFile() throws IOException {
        return createTempFileIn(Environment.DIRECTORY_PICTURES, buildPhotoName(), ".jpg");
    }

    /**
     * The timestamp uses the default locale and runs down to milliseconds, so names made within
     * the same millisecond are identical.
     */
    public static String buildPhotoName() {
        return "vs-photo-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.getDefault()).format(new Date());
    }

    /**
     * Works in the app-specific external directory of the given type and creates it if needed. It
     * returns null only when that directory neither exists nor can be made. createTempFile inserts
     * random digits between the prefix and the suffix, so repeated names do not collide.
     */
    public static File createTempFileIn(String directoryType, String prefix, String suffix) throws IOException {
        File externalFilesDir = VoiceStormApp.instance.getExternalFilesDir(directoryType);
        if (externalFilesDir.exists() || externalFilesDir.mkdirs()) {
            return File.createTempFile(prefix, suffix, externalFilesDir);
        }
        return null;
    }

    /**
     * Same scheme as createPictureFile, but with a video prefix in the movies directory.
     */
    public static File createVideoFile() throws IOException {
        return createTempFileIn(Environment.DIRECTORY_MOVIES, "vs-video-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.getDefault()).format(new Date()), ".mp4");
    }

    /**
     * A content URI is measured by its provider's _size column, and a null cursor falls back to
     * the file at the URI path, whose length is 0 if it is missing. Any exception, such as a
     * missing _size column, is logged and leaves -1. The cursor is closed in every case.
     */
    public static long getFileSize(Context context, Uri uri) {
        long length = -1;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                length = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                Log.d(TAG, "getFileSize: cursor returns " + length);
            } else {
                length = new File(uri.getPath()).length();
                Log.d(TAG, "getFileSize: path file returns " + length);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return length;
    }

    /**
     * Rotation here comes from the provider's orientation column, not from EXIF. The stream is
     * opened before that query runs.
     */
    public static byte[] readBytes(Context context, Uri uri) {
        try {
            return readRotatedBytes(context.getContentResolver().openInputStream(uri), getImageRotation(context, uri));
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            return null;
        }
    }

    /**
     * Returns 0 when there is no cursor, no orientation column, or no row; otherwise it returns
     * the stored angle in degrees.
     */
    public static int getImageRotation(Context context, Uri uri) {
        int rotation = 0;
        Cursor query = context.getContentResolver().query(uri, new String[]{"orientation"}, null, null, null);
        if (query != null) {
            int columnIndex = query.getColumnIndex("orientation");
            if (columnIndex >= 0 && query.moveToFirst()) {
                rotation = query.getInt(columnIndex);
            }
            query.close();
        }
        return rotation;
    }

    public static int rotationFromExif(ExifInterface exifInterface) {
        // A missing tag defaults to 1, the upright value.
        int attributeInt = exifInterface.getAttributeInt("Orientation", 1);
        // Maps EXIF orientation 1 to 0, 3 to 180, 6 to 90 and 8 to 270. Any other value, including
        // the mirrored ones, is logged and treated as 0.
        if (attributeInt != 1) {
            if (attributeInt != 3) {
                if (attributeInt != 6) {
                    if (attributeInt != 8) {
                        Log.e(TAG, "unhandled EXIF orientation: " + attributeInt);
                        return 0;
                    }
                    return 270;
                }
                return 90;
            }
            return 180;
        }
        return 0;
    }

    /**
     * Returns the text after the last dot, or null when there is no dot or nothing follows it. For
     * example, "a.tar.gz" gives "gz", "photo." gives null and "photo" gives null.
     */
    public static String getFileExtension(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            // 46 is the character code of '.'.
            int lastIndexOf = fileName.lastIndexOf(46);
            if (lastIndexOf >= 0) {
                String substring = fileName.substring(lastIndexOf + 1);
                if (!TextUtils.isEmpty(substring)) {
                    return substring;
                }
                return null;
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the raw bytes without applying any rotation. The stream is closed by the try block,
     * and a null stream from openUriStream is skipped on close.
     */
    public static byte[] readUriBytes(Context context, Uri uri) {
        try (InputStream openUriStream = openUriStream(context, uri)) {
            return DsApiUtilities.readStreamToBytes(openUriStream);
        } catch (IOException e) {
            Log.e("IOUtils", "java.io.IOException", e);
            return null;
        }
    }

    public static byte[] readFileBytes(Context context, String path) {
        try (FileInputStream fileInputStream = new FileInputStream(path)) {
            // Rotation comes from the EXIF tags of the same path that the bytes are read from.
            return readRotatedBytes(fileInputStream, getExifRotation(path));
        } catch (FileNotFoundException e) {
            Log.e(TAG, "getFileBytes: FileNotFoundException", e);
        } catch (IOException e) {
            Log.e(TAG, "getFileBytes: IOException", e);
        }
        return null;
    }

    /**
     * Throws if the file cannot be opened or parsed for EXIF.
     */
    public static int getExifRotation(String path) throws IOException {
        return rotationFromExif(new ExifInterface(path));
    }

    /**
     * Only content and file schemes are measured; other schemes and missing files give 0. A
     * content URI can still give -1 when getFileSize fails.
     */
    public static long getUriSize(Context context, Uri uri) {
        if (isContentUri(uri)) {
            return getFileSize(context, uri);
        }
        if (isFileUri(uri)) {
            String path = uri.getPath();
            File file = new File(path);
            if (file.exists()) {
                return file.length();
            }
            return 0L;
        }
        return 0L;
    }

    /**
     * Does not close the stream, which stays the caller's job. Null or empty data, or rotation 0,
     * are returned unchanged.
     */
    public static byte[] readRotatedBytes(InputStream inputStream, int rotation) {
        byte[] readStreamToBytes = DsApiUtilities.readStreamToBytes(inputStream);
        if (readStreamToBytes != null && readStreamToBytes.length > 0 && rotation != 0) {
            try {
                return BitmapUtils.rotateJpeg(readStreamToBytes, rotation);
            } catch (OutOfMemoryError e) {
                Log.e(TAG, "OutOfMemoryError", e);
                return readStreamToBytes;
            }
        }
        return readStreamToBytes;
    }

    public static int getStreamRotation(InputStream inputStream) {
        try {
            // ExifInterface reads from the stream and advances it, so the image bytes need a fresh
            // stream afterwards. A read failure gives 0.
            return rotationFromExif(new ExifInterface(inputStream));
        } catch (IOException e) {
            Log.e("", "java.io.IOException", e);
            return 0;
        }
    }

    /**
     * The caller owns and must close the returned stream. Null means an unsupported scheme or a
     * missing file.
     */
    public static InputStream openUriStream(Context context, Uri uri) {
        try {
            if (isContentUri(uri)) {
                return context.getContentResolver().openInputStream(uri);
            }
            if (isFileUri(uri)) {
                return new FileInputStream(uri.getPath());
            }
            Log.w("IOUtils", "getInputStream: unable to process Uri: " + uri);
            return null;
        } catch (FileNotFoundException e) {
            Log.e(TAG, "java.io.FileNotFoundException", e);
            return null;
        }
    }

    public static boolean isContentUri(Uri uri) {
        // Scheme comparison ignores case, so "CONTENT" also matches; this also holds for
        // isFileUri.
        return "content".equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isFileUri(Uri uri) {
        return "file".equalsIgnoreCase(uri.getScheme());
    }

    public static Uri saveBitmapToGallery(Context context, Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        // The photo name becomes the gallery title, and the provider's returned URI string is
        // parsed into a Uri.
        return Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, buildPhotoName(), (String) null));
    }

    public static File saveBitmapToDownloads(Context context, String fileName, Bitmap bitmap) {
        try {
            // Writes into the shared public Downloads directory and overwrites any file of the
            // same name there.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            }
            // Runs after the stream is closed, so the scanner sees the complete file.
            scanFile(context, file);
            return file;
        } catch (Exception e) {
            // Any failure, including permission or storage errors, is printed and returns null.
            e.printStackTrace();
            return null;
        }
    }

    public static void broadcastMediaScan(Activity activity, Uri uri) {
        // Requests a scan of one URI by broadcast, unlike scanFile, which uses
        // MediaScannerConnection.
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(uri);
        activity.sendBroadcast(intent);
    }

    public static void scanFile(Context context, File file) {
        // Asynchronous, with no callback; with no MIME type given, the scanner decides the type
        // itself.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    public static String getFileProviderAuthority() {
        // Built from the package name at runtime, so it follows whatever application id the build
        // uses.
        return VoiceStormApp.instance.getPackageName() + ".fileprovider";
    }

    public static boolean isWebScheme(String scheme) {
        // Null or empty gives false, and case is ignored. For example, "HTTPS" gives true and
        // "ftp" gives false.
        return !TextUtils.isEmpty(scheme) && WEB_SCHEMES.contains(scheme.toLowerCase(Locale.US));
    }

    public static boolean isWebUri(Uri uri) {
        return isWebScheme(uri.getScheme());
    }
}
