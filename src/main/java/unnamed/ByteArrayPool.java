package unnamed;

/**
 * Pool strategy for plain byte arrays, where each element takes one byte.
 */
public final class ByteArrayPool implements ArrayPool {

    @Override
    public byte[] newArray(int size) {
        return new byte[size];
    }

    @Override
    public String poolName() {
        return "ByteArrayPool";
    }

    public int byteLength(byte[] array) {
        return array.length;
    }

    @Override
    public int elementSize() {
        return 1;
    }

    @Override
    public int sizeOf(Object array) {
        // For bytes the array length equals the size in bytes.
        return byteLength((byte[]) array);
    }

}
