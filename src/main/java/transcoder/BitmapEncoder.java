package transcoder;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

/**
 * Encodes a Bitmap resource into compressed bytes using a fixed format and quality, and recycles
 * the input once it is encoded.
 */
public class BitmapEncoder implements Transcoder {
    private final Bitmap.CompressFormat format;
    private final int quality;

    /**
     * Constructs a BitmapEncoder that uses {@link android.graphics.Bitmap.CompressFormat#JPEG} at maximum quality.
     */
    public BitmapEncoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    /**
     * Constructs a BitmapEncoder with the given format and quality.
     */
    public BitmapEncoder(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    @Override
    public Resource transcode(Resource input, Options options) {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        final Bitmap bitmap = (Bitmap) input.get();
        
        // Quality runs from 0 to 100, and lossless formats such as PNG ignore it.
        bitmap.compress(format, quality, os);
        
        // Bitmap reference released, lets free up the memory
        input.recycle();

        // The input has already been recycled, so only this byte copy survives.
        return new BytesResource(os.toByteArray());
    }
}
