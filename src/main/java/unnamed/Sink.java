package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import okio.Timeout;
import okio.Buffer;

/**
 * Destination that takes bytes from a Buffer.
 */
public interface Sink extends Closeable, Flushable {
  /**
   * Moves byteCount bytes from source into this sink.
   */
  void write(Buffer source, long byteCount);

  /**
   * Pushes any buffered bytes on to the destination.
   */
  @Override void flush();

  /** Returns the timeout for this sink. */
  Timeout timeout();

  /**
   * Ends the sink and releases its resources.
   */
  @Override void close();
}
