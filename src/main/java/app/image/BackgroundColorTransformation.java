/*
 * Fills a pooled bitmap the size of the source with the colour, then draws the source over it. The
 * colour and a fixed id together form the disk cache key.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation of the default avatar: the picture drawn over one colour (the user's
 * avatar colour), so the silhouette of ic_user shows on that colour.
 */
public class BackgroundColorTransformation extends BitmapTransformation {
    private static final byte[] ID = "app.image.BroadcastItemBase".getBytes(StandardCharsets.UTF_8);

    private final int color;

    public BackgroundColorTransformation(int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The source's own size is used, not outWidth and outHeight.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(color);
        // The source is drawn after the fill, so only its transparent pixels show the colour.
        canvas.drawBitmap(toTransform, 0f, 0f, null);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
        // The colour's four bytes go into the key, so results for different colours are cached
        // separately.
        messageDigest.update(ByteBuffer.allocate(4).putInt(color).array());
    }
}
