/*
 * Wraps an okio Sink so that IOExceptions from write, flush or close go to a callback instead of
 * the caller. The first failure sets hasErrored and is reported; after that, writes discard their
 * bytes and flush and close do nothing, so the delegate gets no further calls and onException runs
 * at most once.
 */
package unnamed;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public class ExceptionCatchingSink extends ForwardingSink {
    public boolean hasErrored;
    public final Function1 onException;

    public ExceptionCatchingSink(final Sink delegate, Function1 onException) {
        super(delegate);
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        Intrinsics.checkNotNullParameter(onException, "onException");
        this.onException = onException;
    }

    @Override
    public void write(Buffer source, long byteCount) {
        Intrinsics.checkNotNullParameter(source, "source");
        if (this.hasErrored) {
            // The bytes are still consumed from source, so the caller's buffer drains as if the
            // write had succeeded.
            source.skip(byteCount);
        } else {
            try {
                // lets the IOException be caught although the delegate does not declare it
                if (false) {
                    throw (IOException) null;
                }
                super.write(source, byteCount);
            } catch (IOException e) {
                // Set before the callback, so a call made from inside onException already sees the
                // sink as failed.
                this.hasErrored = true;
                this.onException.invoke(e);
            }

        }
    }

    @Override
    public void close() {
        if (!this.hasErrored) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                super.close();
            } catch (IOException e) {
                this.hasErrored = true;
                this.onException.invoke(e);
            }
        }

    }

    @Override
    public void flush() {
        if (!this.hasErrored) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                super.flush();
            } catch (IOException e) {
                this.hasErrored = true;
                this.onException.invoke(e);
            }
        }

    }
}
