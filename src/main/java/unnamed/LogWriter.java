/*
 * Writer that sends text to the debug log one line at a time. Characters collect in a buffer until
 * a newline, and flush or close emit any partial line.
 */
package unnamed;

import android.util.Log;

import java.io.Writer;

public final class LogWriter extends Writer {
    public StringBuilder buffer = new StringBuilder(128);
    public final String tag;

    public LogWriter(String tag) {
        this.tag = tag;
    }

    public final void flushLine() {
        // An empty buffer logs nothing, so blank lines are dropped: "a\n\nb" logs "a", and "b"
        // waits for the next newline or flush.
        if (this.buffer.length() > 0) {
            Log.d(this.tag, this.buffer.toString());
            StringBuilder builder = this.buffer;
            builder.delete(0, builder.length());
        }
    }

    @Override // java.io.Writer, java.io.Closeable, java.lang.AutoCloseable
    public void close() {
        flushLine();
    }

    @Override // java.io.Writer, java.io.Flushable
    public void flush() {
        flushLine();
    }

    @Override
    public void write(char[] chars, int off, int len) {
        int end = off + len;
        for (int i = off; i < end; i++) {
            char ch = chars[i];
            // The newline itself is never buffered; it only ends the current line.
            if (ch == '\n') {
                flushLine();
            } else {
                this.buffer.append(ch);
            }
        }
    }
}
