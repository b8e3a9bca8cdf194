/*
 * Sink that drops everything written to it by skipping byteCount bytes from the source buffer;
 * flush and close do nothing, and it reports no timeout.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import okio.Buffer;
import okio.Sink;
import okio.Timeout;

/**
 * 丢弃所有写入数据的Sink实现。
 */
public final class NullSink implements Sink {
    @Override
    public void write(Buffer source, long byteCount) {
        Intrinsics.checkNotNullParameter(source, "source");
        source.skip(byteCount);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }
}
