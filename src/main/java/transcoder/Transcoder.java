package transcoder;

import options.ResourceOptions;

import resource.Resource;

/**
 * Converts one resource into another. Implementations may recycle the input or return null.
 */
public interface Transcoder {
    Resource transcode(Resource input, ResourceOptions options);
}
