package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Buffers input from an {@link InputStream} for reading lines.
 *
 * For purposes of this class, a line ends with "\n" or "\r\n". End of input is reported by throwing
 * {@code EOFException}. An unterminated line at end of input is not returned; the caller may use
 * {@code isEof()} to detect it after catching the {@code EOFException}.
 *
 * Reads and close are synchronized on the underlying stream.
 */
public class LineReader implements Closeable {

    private static final int BUFFER_SIZE = 8192;

    public final InputStream input;

    public byte[] buffer;

    /**
     * Unread bytes are buffer[pos, end).
     */
    public int pos;

    /**
     * -1 marks an unterminated line while input is being refilled; isEof reads it.
     */
    public int end;

    public final Charset charset;

    /**
     * Constructs a new {@code LineReader} with a capacity of 8KB.
     *
     * @param in the InputStream to read from.
     *
     * @throws NullPointerException if in or charset is null
     */
    public LineReader(final InputStream in, final Charset charset) {
        this(in, BUFFER_SIZE, charset);
    }

    /**
     * Constructs a new {@code LineReader} with the specified capacity.
     *
     * @param in       the {@code InputStream} to read data from.
     * @param capacity the capacity of the buffer.
     *
     * @throws NullPointerException     if in or charset is null
     * @throws IllegalArgumentException if capacity is negative or the charset is not supported.
     */
    public LineReader(final InputStream in, final int capacity, final Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }

        // Only LineCharsets.DEFAULT is accepted, whatever the charset argument claims.
        if (!charset.equals(LineCharsets.DEFAULT)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.input = in;
        this.charset = charset;
        this.buffer = new byte[capacity];
    }


    public static Charset getCharset(LineReader r) {
        return r.charset;
    }

    @Override
    public void close() throws IOException {
        synchronized (input) {
            // A null buffer doubles as the closed flag, so a second close does nothing.
            if (buffer != null) {
                buffer = null;
                input.close();
            }
        }
    }

    /**
     * Fill the buffer with more bytes. Only called when pos >= end
     */
    public final void fill() throws IOException {
        // Overwrites the whole buffer, so pending bytes must be copied out first, as the overflow
        // loop does.
        int result = input.read(buffer, 0, buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = result;
    }

    /**
     * Returns whether input ended while a line was still unterminated.
     * Only meaningful after readLine threw an {@code EOFException}.
     */
    public boolean isEof() {
        return end == -1;
    }

    /**
     * Holds the stream lock for the whole read, so concurrent readers and close see whole lines.
     */
    public String readLine() throws IOException {
        synchronized (input) {
            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }

            if (pos >= end) {
                fill();
            }

            for (int i = pos; i != end; ++i) {
                if (buffer[i] == '\n') {
                    String res;
                    int lineEnd = i;
                    // strip CR if necessary
                    if (i != pos && buffer[i - 1] == '\r') {
                        lineEnd--;
                    }
                    // For example, with bytes "ab\r\n" at pos 0, '\n' is at 3 and lineEnd becomes
                    // 2, giving "ab".
                    res = new String(buffer, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // The line did not fit into the buffer and there must be more input, so the
            // excess characters are saved into an overflow buffer.
            ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + 80) {
                @Override
                public String toString() {
                    // Drops a single trailing CR. This covers a "\r" ending one fill when its '\n'
                    // starts the next.
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, getCharset(LineReader.this).name());
                    } catch (UnsupportedEncodingException e) {
                        // nothing sensible to do, very unlikely to happen
                        throw new AssertionError(e);
                    }
                }
            };
            for (; ; ) {
                out.write(buffer, pos, end - pos);
                // Mark unterminated line in case fill() throws EOFException or IOException.
                end = -1;
                fill();
                for (int i = pos; i != end; ++i) {
                    if (buffer[i] == '\n') {
                        // A '\n' right at pos adds nothing. Any CR before it was already copied
                        // and is stripped in toString.
                        if (i != pos) {
                            out.write(buffer, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }
}
