/*
 * Wraps a Sink with an in-memory okio Buffer so that small writes are batched. Each write method
 * appends to the buffer and then calls emitCompleteSegments, which passes only the buffer's
 * completed segments to the wrapped sink and keeps any partly filled tail. flush and close drain
 * the whole buffer before flushing or closing the sink. After close sets the closed flag, writes,
 * flush and emitCompleteSegments throw IllegalStateException, while a second close does nothing.
 */
package unnamed;

import java.nio.ByteBuffer;

import okio.ByteString;
import kotlin.jvm.internal.Intrinsics;
import okio.BufferedSink;
import okio.Timeout;
import okio.Buffer;
import okio.Sink;
import okio.Source;

public final class RealBufferedSink implements BufferedSink {
   /**
    * Downstream destination; it receives bytes only through emitCompleteSegments, flush and close.
    */
   public final Sink sink;
   /**
    * Set once by close, even when draining or closing the sink fails.
    */
   public boolean closed;
   /**
    * Staging area that buffer() exposes directly, so bytes a caller adds there reach the sink only
    * on the next emit, flush or close.
    */
   public final Buffer buffer;

   @Override
   public int write(ByteBuffer source) {
       Intrinsics.checkNotNullParameter(source, "source");
       if (!this.closed) {
           // The returned count is what the buffer took from the ByteBuffer, not what reached the
           // sink.
           int written = this.buffer.write(source);
           this.emitCompleteSegments();
           return written;
       } else {
           throw new IllegalStateException("closed".toString());
       }
   }

   @Override
   public BufferedSink write(byte[] source) {
       Intrinsics.checkNotNullParameter(source, "source");
       if (!this.closed) {
           this.buffer.write(source);
           return this.emitCompleteSegments();
       } else {
           throw new IllegalStateException("closed".toString());
       }
   }

   @Override
   public BufferedSink write(byte[] source, int offset, int byteCount) {
       Intrinsics.checkNotNullParameter(source, "source");
       if (!this.closed) {
           this.buffer.write(source, offset, byteCount);
           return this.emitCompleteSegments();
       } else {
           throw new IllegalStateException("closed".toString());
       }
   }

   public RealBufferedSink(Sink sink) {
      Intrinsics.checkNotNullParameter(sink, "sink");
      this.sink = sink;
      this.buffer = new Buffer();
   }

   @Override
   public BufferedSink writeUtf8(String string) {
      Intrinsics.checkNotNullParameter(string, "string");
      if (!this.closed) {
         this.buffer.writeUtf8(string);
         return this.emitCompleteSegments();
      } else {
         throw new IllegalStateException("closed".toString());
      }
   }

   @Override
   public BufferedSink writeDecimalLong(long value) {
      if (!this.closed) {
         this.buffer.writeDecimalLong(value);
         return this.emitCompleteSegments();
      } else {
         throw new IllegalStateException("closed".toString());
      }
   }

   @Override
   public BufferedSink write(ByteString byteString) {
      Intrinsics.checkNotNullParameter(byteString, "byteString");
      if (!this.closed) {
         this.buffer.write(byteString);
         return this.emitCompleteSegments();
      } else {
         throw new IllegalStateException("closed".toString());
      }
   }

   @Override
   public void write(Buffer source, long byteCount) {
      Intrinsics.checkNotNullParameter(source, "source");
      if (!this.closed) {
         // Moves byteCount bytes out of source into this buffer, then emits any complete segments.
         this.buffer.write(source, byteCount);
         this.emitCompleteSegments();
      } else {
         throw new IllegalStateException("closed".toString());
      }
   }

   @Override
   public void close() {
       if (!this.closed) {
           // Keeps the first failure so the sink is still closed when draining the buffer threw,
           // and a later close error does not hide it.
           Throwable thrown = null;

           try {
               if (this.buffer.size() > 0L) {
                   this.sink.write(this.buffer, this.buffer.size());
               }
           } catch (Throwable e) {
               thrown = e;
           }

           try {
               this.sink.close();
           } catch (Throwable e) {
               if (thrown == null) {
                   thrown = e;
               }
           }

           // Marked closed before rethrowing, so a failed close is not retried by a second call.
           this.closed = true;
           if (thrown != null) {
               // sneakyThrow throws by itself, so this outer throw only ends the branch; checked
               // exceptions pass out without being declared.
               throw sneakyThrow(thrown);
           }
       }
   }

   @Override
   public Buffer buffer() {
      return this.buffer;
   }

   @Override
   public void flush() {
      if (!this.closed) {
         // Drains the entire buffer, including a partial segment, before flushing the sink.
         if (this.buffer.size() > 0L) {
            this.sink.write(this.buffer, this.buffer.size());
         }

         this.sink.flush();
      } else {
         throw new IllegalStateException("closed".toString());
      }
   }

   @Override
   public BufferedSink writeHexadecimalUnsignedLong(long value) {
      if (!this.closed) {
         this.buffer.writeHexadecimalUnsignedLong(value);
         return this.emitCompleteSegments();
      } else {
         throw new IllegalStateException("closed".toString());
      }
   }

   @Override
   public boolean isOpen() {
      return !this.closed;
   }

   @Override
   public BufferedSink writeByte(int value) {
      if (!this.closed) {
         this.buffer.writeByte(value);
         return this.emitCompleteSegments();
      } else {
         throw new IllegalStateException("closed".toString());
      }
   }

   @Override
   public BufferedSink writeShort(int value) {
      if (!this.closed) {
         this.buffer.writeShort(value);
         return this.emitCompleteSegments();
      } else {
         throw new IllegalStateException("closed".toString());
      }
   }

   @Override
   public BufferedSink writeInt(int value) {
      if (!this.closed) {
         this.buffer.writeInt(value);
         return this.emitCompleteSegments();
      } else {
         throw new IllegalStateException("closed".toString());
      }
   }

   @Override
   public Timeout timeout() {
      return this.sink.timeout();
   }

   @Override
   public String toString() {
      return "buffer(" + this.sink + ')';
   }

   @Override
   public long writeAll(Source source) {
      Intrinsics.checkNotNullParameter(source, "source");

      long totalBytesRead;
      long readCount;
      // Reads up to 8192 bytes per pass until source returns -1, emitting after each pass so the
      // buffer does not grow without bound; reads of 8192, 8192 and 100 bytes return 16484, and
      // any tail that does not fill a segment waits for flush or close. The closed check only
      // happens in emitCompleteSegments, after the first read.
      for(totalBytesRead = 0L; (readCount = source.read(this.buffer, 8192L)) != -1L; totalBytesRead += readCount) {
         this.emitCompleteSegments();
      }

      return totalBytesRead;
   }

   @Override
   public BufferedSink emitCompleteSegments() {
      if (!this.closed) {
         // completeSegmentByteCount leaves out a last segment that is still partly filled, so
         // small writes accumulate instead of each reaching the sink.
         long byteCount = this.buffer.completeSegmentByteCount();
         if (byteCount > 0L) {
            this.sink.write(this.buffer, byteCount);
         }

         // Returns this so that write calls can be chained.
         return this;
      } else {
         throw new IllegalStateException("closed".toString());
      }
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The return type lets callers write throw sneakyThrow(e) where the code needs a statement
      // that ends the method.
      throw (T) thrown;
   }
}
