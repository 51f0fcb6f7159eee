package cropper;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

/**
 * Geometry helpers for cropping.
 */
public final class CropUtils {

    private CropUtils() {
    }

    /**
     * The rectangle that the bitmap takes up when it is fitted, centred and unscaled in aspect,
     * into the view. A bitmap captured from the view itself fills the whole view.
     */
    public static Rect getImageRect(Bitmap bitmap, View view) {
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        float scale = Math.min(viewWidth / (float) bitmap.getWidth(), viewHeight / (float) bitmap.getHeight());
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        int left = (viewWidth - width) / 2;
        int top = (viewHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
