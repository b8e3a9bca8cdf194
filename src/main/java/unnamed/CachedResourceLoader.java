package unnamed;

import android.net.Uri;

import java.util.Arrays;
import com.google.common.base.Preconditions;

/**
 * Remembers only the last call. A call with a different key, or of the other kind, replaces it.
 */
public final class CachedResourceLoader implements DataLoader {
    public final DataLoader delegate;
    public CacheEntry lastEntry;

    public CachedResourceLoader(DataLoader delegate) {
        this.delegate = delegate;
    }

    @Override
    public MappedResult loadFromUri(Uri uri) {
        if (this.lastEntry != null && this.lastEntry.matchesUri(uri)) {
            return this.lastEntry.getResult();
        } else {
            MappedResult result = this.delegate.loadFromUri(uri);
            this.lastEntry = new CacheEntry(uri, result);
            return result;
        }
    }

    @Override
    public MappedResult loadFromBytes(byte[] data) {
        // Bytes are compared by content. The caller's array is kept as the key, so changing it
        // later changes what matches.
        if (this.lastEntry != null && this.lastEntry.matchesBytes(data)) {
            return this.lastEntry.getResult();
        } else {
            MappedResult result = this.delegate.loadFromBytes(data);
            this.lastEntry = new CacheEntry(data, result);
            return result;
        }
    }

    public static class CacheEntry {
        public final MappedResult result;
        public final byte[] bytes;
        public final Uri uri;

        public CacheEntry(byte[] bytes, MappedResult result) {
            this.bytes = bytes;
            this.uri = null;
            this.result = result;
        }

        public CacheEntry(Uri uri, MappedResult result) {
            this.bytes = null;
            this.uri = uri;
            this.result = result;
        }

        public MappedResult getResult() {
            // A null result from the delegate is cached, but reading it throws.
            return (MappedResult) Preconditions.checkNotNull(this.result);
        }

        public boolean matchesUri(Uri other) {
            // An entry keyed by a null URI never matches.
            return this.uri != null && this.uri.equals(other);
        }

        public boolean matchesBytes(byte[] other) {
            return this.bytes != null && Arrays.equals(this.bytes, other);
        }
    }
}
