/*
 * Keeps an ordered list of transcoders keyed by source and output class, and answers lookups
 * against it. A lookup first checks whether the source already satisfies the target, in which case
 * no conversion is needed. Otherwise entries are scanned in registration order, so an earlier
 * match wins over a later one. Every method synchronizes on the registry.
 */
package transcoder;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {
    private final List<TranscoderEntry> transcoders = new ArrayList<>();

    public synchronized Transcoder getTranscoder(Class source, Class target) {
        // For example, source BitmapDrawable with target Drawable needs no conversion, so the
        // identity transcoder is returned.
        if (target.isAssignableFrom(source)) {
            return IdentityTranscoder.getInstance();
        }
        
        for (TranscoderEntry entry : transcoders) {
            if (entry.matches(source, target)) {
                return entry.transcoder;
            }
        }
        
        throw new IllegalArgumentException("No transcoder registered to transcode from " + source + " to " + target);
    }

    public synchronized List getTranscodeTypes(Class source, Class target) {
        final List result = new ArrayList();
        
        // In the identity case only the target itself is reported, even when registered entries
        // would also match.
        if (target.isAssignableFrom(source)) {
            result.add(target);
            return result;
        }

        for (TranscoderEntry entry : transcoders) {
            if (entry.matches(source, target)) {
                if (!result.contains(entry.resourceClass)) {
                    result.add(entry.resourceClass);
                }
            }
        }

        // An empty list means no route exists; unlike getTranscoder, this method does not throw.
        return result;
    }

    public synchronized void register(Class decodeClass, Class resourceClass, Transcoder transcoder) {
        this.transcoders.add(new TranscoderEntry(decodeClass, resourceClass, transcoder));
    }

    private static final class TranscoderEntry {
        final Class sourceClass;
        final Class resourceClass;
        final Transcoder transcoder;

        TranscoderEntry(Class sourceClass, Class resourceClass, Transcoder transcoder) {
            this.sourceClass = sourceClass;
            this.resourceClass = resourceClass;
            this.transcoder = transcoder;
        }

        public boolean matches(Class source, Class target) {
            // An entry's source may be a supertype of the requested source, and its output a
            // subtype of the requested target; for example, an entry from Drawable to byte[]
            // matches a request from BitmapDrawable to Object.
            return sourceClass.isAssignableFrom(source) && target.isAssignableFrom(resourceClass);
        }
    }
}
