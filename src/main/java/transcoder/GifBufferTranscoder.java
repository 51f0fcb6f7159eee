/*
 * Converts a GIF drawable resource into a byte resource by copying the drawable's backing byte
 * buffer into an array.
 */
package transcoder;

import java.nio.ByteBuffer;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

public class GifBufferTranscoder implements Transcoder {

    @Override
    public Resource transcode(Resource input, Options options) {
        // The input must hold a GifDrawable; any other type throws ClassCastException here.
        final GifDrawable gif = (GifDrawable) input.get();
        final ByteBuffer buffer = gif.getBuffer();

        return new BytesResource(ByteBufferUtil.toBytes(buffer));
    }
}
