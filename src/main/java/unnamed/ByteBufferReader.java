package unnamed;

import java.nio.ByteBuffer;

/**
 * Reads a table whose root holds an int giving the distance back to its vtable. The vtable begins
 * with a short length.
 */
public abstract class ByteBufferReader {

    public int rootOffset;
    public int vtableStart;
    public int vtableLength;
    public ByteBuffer buffer;
    public SharedProvider fallback = SharedProvider.getInstance();

    public int readOffset(int pos) {
        // The stored int is relative to pos. For example, pos 40 holding 16 gives 56.
        return pos + this.buffer.getInt(pos);
    }

    // offset stored in the vtable for the slot, or 0 if the slot is beyond the vtable
    public int readSlot(int slot) {
        int field = vtableStart + slot;
        return slot < vtableLength ? this.buffer.getShort(field) : 0;
    }

    public void init(int offset, ByteBuffer byteBuffer) {

        this.buffer = byteBuffer;

        if (byteBuffer != null) {

            rootOffset = offset;
            // For example, a root at 100 storing 12 puts the vtable at 88.
            vtableStart = offset - byteBuffer.getInt(offset);
            vtableLength = this.buffer.getShort(vtableStart);

        } else {

            // With no buffer, every offset is reset to 0.
            rootOffset = 0;
            vtableStart = 0;
            vtableLength = 0;

        }
    }

    // start of the vector data, past its 4-byte length prefix
    public int getVectorStart(int slot) {
        int pos = slot + rootOffset;
        return readOffset(pos) + 4;
    }

    public int getVectorLength(int slot) {
        int pos = slot + rootOffset;
        int vectorOffset = readOffset(pos);
        return buffer.getInt(vectorOffset);
    }
}
