/*
 * Declares a closeable source that reads bytes into an okio Buffer and exposes an okio Timeout.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import okio.Buffer;
import okio.Timeout;

public interface Source extends Closeable {
    public long read(Buffer sink, long byteCount);
    @Override
    public void close() throws IOException;
    public Timeout timeout();
}
