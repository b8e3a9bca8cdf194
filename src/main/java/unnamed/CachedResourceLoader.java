/*
 * Wraps another BitmapLoader and remembers only the most recent request, by URI or by bytes,
 * together with the future the delegate returned for it. A repeat of that same request gets the
 * stored future back without calling the delegate. Any other request replaces the entry, so
 * alternating between two inputs calls the delegate every time.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.media3.common.util.BitmapLoader;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Arrays;
import com.google.common.base.Preconditions;

public final class CachedResourceLoader implements BitmapLoader {
    public final BitmapLoader delegate;
    /**
     * Null until the first load; each delegate call overwrites it.
     */
    public CacheEntry lastEntry;

    public CachedResourceLoader(BitmapLoader delegate) {
        this.delegate = delegate;
    }

    @Override
    public ListenableFuture<Bitmap> loadBitmap(Uri uri) {
        // The stored future is returned whatever its state, so a repeated URI also gets back an
        // earlier failure.
        if (this.lastEntry != null && this.lastEntry.matchesUri(uri)) {
            return this.lastEntry.getResult();
        } else {
            ListenableFuture<Bitmap> result = this.delegate.loadBitmap(uri);
            this.lastEntry = new CacheEntry(uri, result);
            return result;
        }
    }

    @Override
    public ListenableFuture<Bitmap> decodeBitmap(byte[] data) {
        // Arrays.equals compares contents, so a different array holding the same bytes still hits
        // the entry.
        if (this.lastEntry != null && this.lastEntry.matchesBytes(data)) {
            return this.lastEntry.getResult();
        } else {
            ListenableFuture<Bitmap> result = this.delegate.decodeBitmap(data);
            this.lastEntry = new CacheEntry(data, result);
            return result;
        }
    }

    /**
     * Each entry fills exactly one of bytes or uri and leaves the other null, so a URI entry never
     * matches a byte request, and the reverse.
     */
    public static class CacheEntry {
        public final ListenableFuture<Bitmap> result;
        public final byte[] bytes;
        public final Uri uri;

        public CacheEntry(byte[] bytes, ListenableFuture<Bitmap> result) {
            this.bytes = bytes;
            this.uri = null;
            this.result = result;
        }

        public CacheEntry(Uri uri, ListenableFuture<Bitmap> result) {
            this.bytes = null;
            this.uri = uri;
            this.result = result;
        }

        public ListenableFuture<Bitmap> getResult() {
            return (ListenableFuture<Bitmap>) Preconditions.checkNotNull(this.result);
        }

        public boolean matchesUri(Uri other) {
            return this.uri != null && this.uri.equals(other);
        }

        public boolean matchesBytes(byte[] other) {
            return this.bytes != null && Arrays.equals(this.bytes, other);
        }
    }
}
