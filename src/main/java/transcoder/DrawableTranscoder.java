/*
 * Transcodes a Drawable resource according to its concrete type. A bitmap drawable is rewrapped as
 * a bitmap resource and handed to one delegate, a GIF drawable goes unchanged to another, and any
 * other type yields null. Both delegates come from the constructor, so the output type depends on
 * what they produce.
 */
package transcoder;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class DrawableTranscoder implements Transcoder {
    /**
     * Pool passed to BitmapResource.obtain when wrapping a drawable's bitmap.
     */
    private final BitmapPool bitmapPool;
    private final Transcoder bitmapTranscoder;
    private final Transcoder drawableTranscoder;

    public DrawableTranscoder(BitmapPool bitmapPool, Transcoder bitmapTranscoder, Transcoder drawableTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.drawableTranscoder = drawableTranscoder;
    }

    @Override
    public Resource transcode(Resource input, Options options) {
        final Drawable drawable = (Drawable) input.get();
        if (drawable instanceof BitmapDrawable) {
            // Transform the drawable to a bitmap and let the bitmap transcoder do its magic
            return bitmapTranscoder.transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            // The original resource passes through unchanged, so the GIF delegate receives the
            // Drawable resource itself.
            return drawableTranscoder.transcode(unwrap(input), options);
        }
        return null; // Unsupported drawable type.
    }

    private static Resource unwrap(Resource resource) {
        return resource;
    }
}
