package unnamed;

import java.io.IOException;

/**
 * Reads a variable-length integer whose length is encoded in the leading bits of its first byte.
 */
public final class VarintReader {

    private static final int STATE_READ_IDENTIFIER = 0;
    private static final int STATE_READ_CONTENTS = 1;

    /**
     * Length marker bits of the first byte; the index of the first set marker plus one is the
     * length of the varint in bytes.
     */
    public static final long[] lengthMasks = {0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01};

    /**
     * Eight bytes hold the longest varint the masks allow.
     */
    public final byte[] buffer = new byte[8];
    public int varintLength;
    /**
     * If reading the remaining bytes throws, state stays at contents. The next call then reuses
     * the first byte already in the buffer.
     */
    public int state;


    /**
     * Returns the varint length given by the highest set bit of the first byte, or -1 if no bit is
     * set.
     */
    public static int getVarintLength(int buffered) {
        // For example, a first byte of 0x1A first matches 0x10 at index 3, giving a length of 4. A
        // first byte of 0 gives -1.
        for (int i = 0; i < lengthMasks.length; i++) {
            if ((lengthMasks[i] & buffered) != 0) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Concatenates the first {@code varintLength} bytes big-endian into one value, optionally
     * clearing the length marker bit.
     */
    public static long parseVarint(byte[] buffered, int varintLength, boolean masked) {
        // For example, bytes 0x40 0x01 with length 2 give 1 when masked and 0x4001 (16385) when
        // not.
        long value = ((long) buffered[0]) & 0xff;
        if (masked) {
            // Clear the length marker bit.
            value &= ~lengthMasks[varintLength - 1];
        }
        int currentByteIndex = 1;
        while (currentByteIndex < varintLength) {
            // & binds tighter than |, so each byte is widened without sign extension before being
            // merged.
            value = (value << 8) | buffered[currentByteIndex] & 0xff;
            currentByteIndex++;
        }
        return value;
    }

    /**
     * @return The length of the last determined varint, or 0 if none has been determined since
     *     the last reset.
     */
    public int getLength() {
        return varintLength;
    }

    /**
     * Reads a varint. Returns -1 at the end of input and -2 if the varint is longer than
     * {@code maxSize}.
     */
    public long readVarint(ExtractorInput input, boolean allowEndOfInput, boolean removeLengthMask, int maxSize) throws IOException {
        if (state == STATE_READ_IDENTIFIER) {
            if (!input.readFullyOrEnd(buffer, 0, 1, allowEndOfInput)) {
                return -1;
            }
            varintLength = getVarintLength(buffer[0] & 0xff);
            if (varintLength == -1) {
                // A first byte of 0 throws here, and state stays at the identifier.
                throw new IllegalStateException("No valid varint length mask found");
            }
            state = STATE_READ_CONTENTS;
        }
        // The first byte is already consumed, but the rest of an oversized varint is left unread.
        if (varintLength > maxSize) {
            // Do not read elements of size greater than maxSize.
            state = STATE_READ_IDENTIFIER;
            return -2;
        }
        if (varintLength != 1) {
            input.readFully(buffer, 1, varintLength - 1);
        }
        state = STATE_READ_IDENTIFIER;
        return parseVarint(buffer, varintLength, removeLengthMask);
    }

    /**
     * Resets the internal state of the varint reader, so a new varint can be read.
     */
    public void reset() {
        state = STATE_READ_IDENTIFIER;
        varintLength = 0;
    }
}
