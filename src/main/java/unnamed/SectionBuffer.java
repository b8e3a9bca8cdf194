package unnamed;

import java.util.Arrays;
import androidx.media3.common.util.Assertions;

/**
 * Collects the bytes of one section id across calls. The first 3 bytes are a fixed prefix, with
 * buffer[2] set to 1, so data always starts at offset 3.
 */
public final class SectionBuffer {

    public final int expectedId;

    public boolean active;
    public boolean finished;
    public byte[] buffer;
    public int size;

    /**
     * @param expectedId The ID this block accepts data for
     * @param capacity An initial capacity for the buffer that will be increased if necessary
     */
    public SectionBuffer(int expectedId, int capacity) {
        this.expectedId = expectedId;
        // The 3 extra bytes hold the prefix, so the capacity given is all available for data.
        buffer = new byte[capacity + 3];
        buffer[2] = (byte) 1;
    }

    /**
     * Appends data to the buffer, expanding if necessary
     *
     * @param data A source to read data from
     * @param offset The offset from {@code data} at which data should be read
     * @param limit The limit position within {@code data} that data should be read to
     */
    public void append(byte[] data, int offset, int limit) {
        if (!active) {
            return;
        }

        int length = limit - offset;
        if (buffer.length < size + length) {
            // Grows to twice the required size. Example: size 10, length 20 and buffer length 16
            // give a new length of 60.
            buffer = Arrays.copyOf(buffer, (size + length) * 2);
        }
        System.arraycopy(data, offset, buffer, size, length);
        size += length;
    }

    /**
     * Drops the last {@code sectionLength} bytes and marks the block as finished
     *
     * @param sectionLength The number of bytes to drop from the end of the buffer
     * @return {@code true} if the block was active, or {@code false} otherwise
     */
    public boolean consume(int sectionLength) {
        if (!active) {
            return false;
        }

        // Nothing checks that sectionLength is at most size.
        size -= sectionLength;
        active = false;
        finished = true;
        return true;
    }

    /** @return Whether this block's data is finished */
    public boolean isFinished() {
        return finished;
    }

    /** Resets the buffer for reuse */
    public void reset() {
        active = false;
        finished = false;
    }

    /**
     * Sets the current active id. If the {@code activeId} does not match the expected one, the block
     * will not accept data.
     *
     * @param activeId The ID of the block that receives data next
     */
    public void setActiveId(int activeId) {
        Assertions.checkState(!active);
        active = activeId == expectedId;
        if (active) {
            // Restarts data after the prefix, discarding earlier data.
            size = 3;
            finished = false;
        }
    }
}
