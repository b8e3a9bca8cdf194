/*
 * A growable list of primitive longs. add appends and doubles the backing array when it is full.
 * get checks the index against the element count rather than the capacity, and toArray returns a
 * copy trimmed to the count.
 */
package unnamed;

import java.util.Arrays;

public final class LongList {
    public int count;
    public long[] values;

    public LongList() {
        this(32);
    }

    /**
     * Capacity must be positive for add to grow the array, because doubling zero stays zero.
     */
    public LongList(int initialCapacity) {
        this.values = new long[initialCapacity];
    }

    public void add(long element) {
        int size = this.count;
        long[] current = this.values;
        if (size == current.length) {
            this.values = Arrays.copyOf(current, size * 2);
        }
        long[] target = this.values;
        int index = this.count;
        target[index] = element;
        this.count = index + 1;
    }

    public long get(int index) {
        if (index < 0 || index >= this.count) {
            throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + this.count);
        }
        return this.values[index];
    }

    public int size() {
        return this.count;
    }

    public long[] toArray() {
        return Arrays.copyOf(this.values, this.count);
    }
}
