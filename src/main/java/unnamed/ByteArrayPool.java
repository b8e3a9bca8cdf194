/*
 * Supplies Glide with plain byte arrays: new arrays of the requested size, their lengths, and one
 * byte per element for sizing the pool.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayAdapterInterface;

public final class ByteArrayPool implements ArrayAdapterInterface {

    @Override
    public byte[] newArray(int size) {
        return new byte[size];
    }

    @Override
    public String getTag() {
        return "ByteArrayPool";
    }

    public int getArrayLength(byte[] array) {
        return array.length;
    }

    @Override
    public int getElementSizeInBytes() {
        return 1;
    }

    @Override
    public int getArrayLength(Object array) {
        // Any argument that is not a byte[] causes a ClassCastException.
        return getArrayLength((byte[]) array);
    }

}
