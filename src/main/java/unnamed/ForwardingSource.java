/*
 * Wraps another Source and passes read, timeout and close straight through to it, so a subclass
 * can override one call, such as read, and inherit the rest. The delegate is fixed at construction
 * and rejected when null.
 */
package unnamed;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;
import okio.Timeout;
import okio.Buffer;

public abstract class ForwardingSource implements Source {
   private final Source delegate;

   public ForwardingSource(Source delegate) {
      Intrinsics.checkNotNullParameter(delegate, "delegate");
      this.delegate = delegate;
   }

   /**
    * Returns the same delegate as delegate().
    */
   public final Source _deprecated_delegate() {
      return this.delegate;
   }

   @Override
   public void close() throws IOException {
      this.delegate.close();
   }

   public final Source delegate() {
      return this.delegate;
   }

   @Override
   public long read(Buffer sink, long byteCount) {
      Intrinsics.checkNotNullParameter(sink, "sink");
      // byteCount and the delegate's return value, including -1 at end of stream, pass through
      // unchanged.
      return this.delegate.read(sink, byteCount);
   }

   @Override
   public Timeout timeout() {
      return this.delegate.timeout();
   }

   @Override
   public String toString() {
      // Produces the runtime class's simple name with the delegate in parentheses; a subclass
      // named Counting gives Counting(...) around the delegate's own toString.
      StringBuilder builder = new StringBuilder();
      builder.append(this.getClass().getSimpleName());
      builder.append('(');
      builder.append(this.delegate);
      builder.append(')');
      return builder.toString();
   }
}
