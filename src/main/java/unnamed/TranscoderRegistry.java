/*
 * Keeps an ordered list of transcoders keyed by source and result class and answers two queries:
 * which transcoder converts a decoded class to a requested class, and which result classes can be
 * reached. Both queries return the identity case first when the decoded class already fits;
 * otherwise they scan the entries in registration order. The three registry methods synchronize on
 * the instance.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class TranscoderRegistry {
    public final List<Entry<?, ?>> transcoders = new ArrayList<>();
    public synchronized <Z, R> ResourceTranscoder<Z, R> findTranscoder(@NonNull Class<Z> decodedClass,
                                                               @NonNull Class<R> registeredResourceClass) {
        // The decoded class is already a subtype of the target, so no conversion is needed:
        // Glide's unit transcoder passes the resource through.
        if (registeredResourceClass.isAssignableFrom(decodedClass)) {
            //noinspection unchecked
            return (ResourceTranscoder<Z, R>) UnitTranscoder.get();
        }
        // The first match in registration order wins, so earlier registrations take precedence.
        for (Entry<?, ?> entry : transcoders) {
            if (entry.matches(decodedClass, registeredResourceClass)) {
                //noinspection unchecked
                return (ResourceTranscoder<Z, R>) entry.transcoder;
            }
        }
        throw new IllegalArgumentException("No transcoder registered to transcode from " + decodedClass + " to " + registeredResourceClass);
    }
    public synchronized <Z, R> List<Class<R>> getTranscodeTypes(@NonNull Class<Z> decodedClass,
                                                                @NonNull Class<R> resourceClass) {
        List<Class<R>> result = new ArrayList<>();
        // We always allow a resource to transcode to itself.
        if (resourceClass.isAssignableFrom(decodedClass)) {
            result.add(resourceClass);
            return result;
        }
        for (Entry<?, ?> entry : transcoders) {
            // Duplicates are skipped; an unmatched pair yields an empty list, not an exception.
            if (entry.matches(decodedClass, resourceClass) && !result.contains(entry.resultClass)) {
                //noinspection unchecked
                result.add((Class<R>) entry.resultClass);
            }
        }
        return result;
    }
    public synchronized <Z, R> void register(@NonNull Class<Z> decodedClass, @NonNull Class<R> resultClass,
                                             @NonNull ResourceTranscoder<Z, R> transcoder) {
        transcoders.add(new Entry<>(decodedClass, resultClass, transcoder));
    }
    public static final class Entry<Z, R> {
        public final Class<Z> sourceClass;
        public final Class<R> resultClass;
        public final ResourceTranscoder<Z, R> transcoder;
        public Entry(@NonNull Class<Z> sourceClass, @NonNull Class<R> resultClass,
              ResourceTranscoder<Z, R> transcoder) {
            this.sourceClass = sourceClass;
            this.resultClass = resultClass;
            this.transcoder = transcoder;
        }

        /**
         * Example: an entry from Bitmap to BitmapDrawable matches a request from Bitmap to
         * Drawable, since Drawable is assignable from BitmapDrawable.
         */
        public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
            return sourceClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(resultClass);
        }
    }
}
