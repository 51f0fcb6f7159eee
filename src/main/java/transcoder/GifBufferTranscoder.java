package transcoder;

import java.nio.ByteBuffer;

import bytes.BytesResource;

import gif.GifDrawable;

import util.ByteBufferUtils;

import options.ResourceOptions;

import resource.Resource;

/**
 * Copies the GIF's backing buffer into a byte array. The input resource is not recycled.
 */
public class GifBufferTranscoder implements Transcoder {

    @Override
    public Resource transcode(Resource input, ResourceOptions options) {
        final GifDrawable gif = (GifDrawable) input.get();
        final ByteBuffer buffer = gif.getBuffer();

        return new BytesResource(ByteBufferUtils.toByteArray(buffer));
    }
}
