package transcoder;

import bitmap.ResourceDrawables;

import android.content.res.Resources;

import util.Preconditions;

import options.ResourceOptions;

import resource.Resource;

/**
 * Wraps the incoming resource as a drawable using the Resources given at construction.
 */
public class ResourceTranscoder implements Transcoder {
    private final Resources resources;

    public ResourceTranscoder(Resources resources) {
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource transcode(Resource input, ResourceOptions options) {
        return ResourceDrawables.wrapDrawable(resources, input);
    }
}
