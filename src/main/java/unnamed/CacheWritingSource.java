/*
 * Tees a response body into a cache entry. Each read pulls from the upstream source and copies the
 * same bytes into the cache sink. Reaching the end closes the sink, and an upstream error or an
 * early close aborts the editor. The closed flag makes sure the entry is finished or aborted at
 * most once.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Buffer;
import okio.Source;
import okhttp3.internal.Util;
import okhttp3.internal.cache.CacheRequest;
import okio.Timeout;

public final class CacheWritingSource implements Source {
    public final BufferedSource source;
    /**
     * Set once the cache entry has been closed or aborted, so neither happens twice.
     */
    public boolean closed;
    public final BufferedSink cacheSink;
    public final CacheRequest editor;

    public CacheWritingSource(BufferedSource source, CacheRequest editor, BufferedSink cacheSink) {
        this.source = source;
        this.editor = editor;
        this.cacheSink = cacheSink;
    }

    @Override
    public long read(Buffer sink, long byteCount) {
        try {
            Intrinsics.checkNotNullParameter(sink, "sink");
            long bytesRead;
            try {
                // The source's read declares no IOException; this lets the handler below compile.
                if (false) {
                    throw (IOException) null;
                }
                bytesRead = this.source.read(sink, byteCount);
            } catch (IOException e) {
                if (!this.closed) {
                    this.closed = true;
                    this.editor.abort();
                }

                throw e;
            }

            if (bytesRead == -1L) {
                if (!this.closed) {
                    this.closed = true;
                    this.cacheSink.close();
                }

                return -1L;
            }

            // The read appended bytesRead bytes at the end of sink, so copying starts at
            // sink.size() - bytesRead. For example, a sink of size 500 after a read of 200 copies
            // from offset 300.
            sink.copyTo(this.cacheSink.getBuffer(), sink.size() - bytesRead, bytesRead);

            // Writes whole segments onward without waiting for a flush, keeping the cache buffer
            // small.
            this.cacheSink.emitCompleteSegments();
            return bytesRead;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public Timeout timeout() {
        return this.source.timeout();
    }

    @Override
    public void close() throws IOException {
        // If the stream was not read to the end, up to 100 ms is spent draining it. Only when that
        // drain fails is the entry aborted, since a completed drain already closed the cache sink
        // through read.
        if (!this.closed && !Util.discard(this, 100, TimeUnit.MILLISECONDS)) {
            this.closed = true;
            this.editor.abort();
        }

        this.source.close();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
