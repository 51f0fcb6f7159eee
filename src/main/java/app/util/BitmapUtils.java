package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Bitmap helpers: drawables and resources to bitmaps, bounds and sample sizes, JPEG rotation and
 * the resize/recompress step that images go through before upload.
 */
public abstract class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** Works for vector drawables too, which BitmapFactory cannot decode. */
    public static Bitmap getBitmap(Context context, int resId) {
        return drawableToBitmap(ContextCompat.getDrawable(context, resId));
    }

    public static Bitmap getBitmapFromResource(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return bitmap != null ? bitmap : getBitmap(context, resId);
    }

    /** Reads only the bounds of the image at url and gives the power-of-two sample size that fits it. */
    public static int getRemoteSampleSize(String url, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream inputStream = new URL(url).openStream()) {
            BitmapFactory.decodeStream(inputStream, null, options);
        }
        return calculateSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
    }

    private static int calculateSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sampleSize;
        }
        while (width / (sampleSize * 2) >= reqWidth && height / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /** False when the image cannot be read or is wider than maxWidth or higher than maxHeight. */
    public static boolean isWithinBounds(Context context, Uri uri, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream inputStream = IOUtils.openUriStream(context, uri)) {
            if (inputStream == null) {
                return false;
            }
            BitmapFactory.decodeStream(inputStream, null, options);
        } catch (IOException e) {
            Log.e(TAG, "isWithinBounds", e);
            return false;
        }
        return options.outWidth > 0 && options.outHeight > 0
                && options.outWidth <= maxWidth && options.outHeight <= maxHeight;
    }

    /** Rotates the image clockwise by the given degrees and encodes it as JPEG; undecodable data comes back as is. */
    public static byte[] rotateJpeg(byte[] data, int rotation) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return data;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        rotated.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Reads the image upright, scales it so that its longer side is at most maxDimension pixels and
     * encodes it as JPEG, lowering the quality until it holds at most maxBytes (no byte limit when
     * maxBytes is 0 or less). Gives the Uri of the new file, or null when any step fails.
     */
    public static Uri processImageForUpload(Context context, Uri uri, int maxBytes, int maxDimension) {
        try {
            byte[] data = IOUtils.isFileUri(uri)
                    ? IOUtils.readFileBytes(context, uri.getPath())
                    : IOUtils.readBytes(context, uri);
            if (data == null || data.length == 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, maxDimension, maxDimension);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap == null) {
                return null;
            }
            int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (maxDimension > 0 && longSide > maxDimension) {
                float scale = (float) maxDimension / longSide;
                bitmap = Bitmap.createScaledBitmap(bitmap,
                        Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int quality = 95;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            while (maxBytes > 0 && outputStream.size() > maxBytes && quality > 10) {
                quality -= 10;
                outputStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            }
            if (maxBytes > 0 && outputStream.size() > maxBytes) {
                return null;
            }
            File file = IOUtils.createPictureFile();
            if (file == null) {
                return null;
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                outputStream.writeTo(fileOutputStream);
            }
            return Uri.fromFile(file);
        } catch (IOException | OutOfMemoryError e) {
            Log.e(TAG, "processImageForUpload", e);
            return null;
        }
    }
}
