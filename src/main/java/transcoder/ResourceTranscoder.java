/*
 * Wraps an input resource in a lazily created BitmapDrawable resource, built with the Resources
 * given at construction.
 */
package transcoder;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import android.content.res.Resources;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

public class ResourceTranscoder implements Transcoder {
    private final Resources resources;

    public ResourceTranscoder(Resources resources) {
        // A null Resources fails here at construction rather than later during transcoding.
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource transcode(Resource input, Options options) {
        return LazyBitmapDrawableResource.obtain(resources, input);
    }
}
