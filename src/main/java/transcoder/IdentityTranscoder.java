package transcoder;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

/**
 * A transcoder that doesn't do any actual transcoding but returns the input for any given resource.
 */
public class IdentityTranscoder implements Transcoder {
    /**
     * Holds no state, so one shared instance serves every lookup.
     */
    private static final IdentityTranscoder INSTANCE = new IdentityTranscoder();

    public static Transcoder getInstance() {
        return INSTANCE;
    }

    @Override
    public Resource transcode(Resource input, Options options) {
        // Returns the same Resource object without copying or recycling it.
        return input;
    }
}
