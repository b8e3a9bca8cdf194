/*
 * Tells Glide's array pool how to create and measure int arrays, counting each element of a pooled
 * array as four bytes when the pool sizes its contents.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayAdapterInterface;

public final class IntegerArrayPool implements ArrayAdapterInterface<int[]> {
    public int length(int[] array) {
        return array.length;
    }

    @Override
    public int[] newArray(int i) {
        return new int[i];
    }

    @Override
    public String getTag() {
        return "IntegerArrayPool";
    }

    @Override
    public int getElementSizeInBytes() {
        return 4;
    }

    @Override
    public int getArrayLength(int[] array) {
        return length(array);
    }
}
