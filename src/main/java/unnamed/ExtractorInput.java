/*
 * Declares a byte input built on DataReader, with methods that read, skip or peek into an array at
 * an offset and length, plus queries for the total length, the current position and a separate
 * peek position. The OrEnd variants take an allowEndOfInput flag and return a boolean.
 */
package unnamed;

import androidx.media3.common.DataReader;

import java.io.IOException;

public interface ExtractorInput extends DataReader {
    boolean peekFullyOrEnd(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    boolean readFullyOrEnd(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    void skipFully(int length) throws IOException;

    int skip(int length) throws IOException;

    int peek(byte[] target, int offset, int length) throws IOException;

    /**
     * read is redeclared here with the same signature DataReader gives it.
     */
    @Override
    int read(byte[] target, int offset, int length) throws IOException;

    void peekFully(byte[] target, int offset, int length) throws IOException;

    void readFully(byte[] target, int offset, int length) throws IOException;

    void advancePeekPosition(int length) throws IOException;

    boolean advancePeekPositionOrEnd(int length, boolean allowEndOfInput) throws IOException;

    void resetPeekPosition();

    long getLength();

    long getPosition();

    long getPeekPosition();
}
