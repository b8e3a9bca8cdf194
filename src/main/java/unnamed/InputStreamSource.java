/*
 * Adapts a blocking InputStream to an okio Source by reading straight into the sink buffer's tail
 * segment. Each read fills at most that segment's free room. The timeout is checked only before a
 * read starts, never during the blocking call. Any throwable is rethrown unchanged through
 * sneakyThrow, so checked exceptions pass without being declared.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import okio.Buffer;
import okio.Okio;
import okio.Segment;
import okio.SegmentPool;
import okio.Source;
import okio.Timeout;

import java.io.IOException;
import java.io.InputStream;

/**
 * 将输入流包装为Source实现。
 */
public class InputStreamSource implements Source {
    public final InputStream input;
    public final Timeout timeout;

    /**
     * 从给定的输入流和超时对象创建实例。
     */
    public InputStreamSource(InputStream input, Timeout timeout) {
        Intrinsics.checkNotNullParameter(input, "input");
        Intrinsics.checkNotNullParameter(timeout, "timeout");
        this.input = input;
        this.timeout = timeout;
    }

    @Override
    public void close() throws IOException {
        this.input.close();
    }

    @Override
    public long read(Buffer sink, long byteCount) {
        try {
            Intrinsics.checkNotNullParameter(sink, "sink");
            if (byteCount == 0L) {
                return 0L;
            }
            if (byteCount >= 0) {
                try {
                    this.timeout.throwIfReached();
                    Segment next = sink.writableSegment$okio(1);
                    // 计算本次最多读取字节数，不超过片段的剩余容量
                    int limit = (int) Math.min(byteCount, 8192 - next.limit);
                    // Example: asking for 100000 bytes while the tail segment already holds 1000
                    // reads at most 7192, the room left in its 8192-byte array.
                    int read = this.input.read(next.data, next.limit, limit);
                    if (read == -1) {
                        if (next.pos == next.limit) {
                            // 片段为空，移除并回收
                            sink.head = next.pop();
                            SegmentPool.recycle(next);
                        }
                        return -1L;
                    }
                    // The segment limit and the buffer size must both grow by the bytes read, or
                    // the buffer would not account for them.
                    next.limit += read;
                    long size = sink.size();
                    sink.setSize$okio(size + read);
                    return (long) read;
                } catch (AssertionError e) {
                    // Only the AssertionError that okio recognizes as the Android getsockname
                    // failure becomes an IOException; any other is rethrown as is.
                    if (Okio.isAndroidGetsocknameError(e)) {
                        throw new IOException(e);
                    }
                    throw e;
                }
            }
            String message = "byteCount < 0: " + byteCount;
            throw new IllegalArgumentException(message.toString());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Timeout timeout() {
        return this.timeout;
    }

    @Override
    public String toString() {
        return "source(" + this.input + ")";
    }

    // 重新抛出受检异常而无需在方法签名中声明
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
