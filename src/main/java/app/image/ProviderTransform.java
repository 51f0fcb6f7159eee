/*
 * Copies the avatar into a pooled bitmap of the same size and paints the icon drawable into a
 * square at its corner. The icon id joins a fixed id in the disk cache key, so avatars with
 * different badges are cached apart.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.garlevio.android.voicestorm.VoiceStormApp;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that draws a channel's provider icon as a badge over the lower right
 * corner of its avatar (a third of the avatar's width); with no icon (0) the avatar is left as it
 * is.
 */
public class ProviderTransform extends BitmapTransformation {
    private static final byte[] ID = "app.image.ProviderTransform".getBytes(StandardCharsets.UTF_8);

    private final int iconResId;

    public ProviderTransform(int iconResId) {
        this.iconResId = iconResId;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A zero id skips the resource lookup. A null drawable also leaves the avatar unchanged.
        Drawable icon = iconResId != 0 ? ContextCompat.getDrawable(VoiceStormApp.instance, iconResId) : null;
        if (icon == null) {
            // The input bitmap itself is returned, and nothing is taken from the pool.
            return toTransform;
        }
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, 0f, 0f, null);
        // The badge side comes from the width only, so the badge is square. Example: a 96 by 120
        // avatar gets size 32 and bounds from 64,88 to 96,120.
        int size = width / 3;
        icon.setBounds(new Rect(width - size, height - size, width, height));
        icon.draw(canvas);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
        messageDigest.update(ByteBuffer.allocate(4).putInt(iconResId).array());
    }
}
