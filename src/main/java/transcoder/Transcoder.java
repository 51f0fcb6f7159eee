/*
 * Declares the single step that converts one resource into another, with decode options available.
 */
package transcoder;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

public interface Transcoder {
    Resource transcode(Resource input, Options options);
}
