/*
 * Map from long keys kept as parallel arrays sorted by key and searched with binary search.
 * Removing an entry writes the DELETED marker and sets mGarbage. size(), keyAt(), valueAt() and
 * indexOfKey() run gc() first, so the positions they use count only live entries. get() and
 * delete() work on the uncompacted arrays and skip marked slots. put() reuses a marked slot when
 * it sits exactly at the insertion point; otherwise it shifts later entries up one, growing the
 * arrays when full.
 */
package unnamed;

/**
 * Sorted map from long keys to objects. mKeys[0..mSize) stays ascending, with values in parallel.
 * Deletes only mark a slot, and gc() compacts later.
 */
public class LongSparseArray implements Cloneable {

    /**
     * Marks a removed slot. It is compared by identity, so no stored value can be mistaken for it.
     */
    public static final Object DELETED = new Object();
    /**
     * True while at least one DELETED slot may sit below mSize.
     */
    public boolean mGarbage = false;

    public long[] mKeys;
    public Object[] mValues;
    /**
     * Count of used slots, marked ones included, until gc() runs.
     */
    public int mSize;

    public LongSparseArray() {
        this(10);
    }

    /**
     * A capacity of zero shares the empty arrays, and the first put() then grows them. Any other
     * value is passed through idealLongArraySize.
     */
    public LongSparseArray(int initialCapacity) {
        if (initialCapacity == 0) {
            mKeys = ArrayUtils.EMPTY_LONGS;
            mValues = ArrayUtils.EMPTY_OBJECTS;
        } else {
            initialCapacity = ArrayUtils.idealLongArraySize(initialCapacity);
            mKeys = new long[initialCapacity];
            mValues = new Object[initialCapacity];
        }
    }

    /**
     * Keeps the current capacity. Only values are nulled so they can be collected; stale keys
     * beyond mSize are never read.
     */
    public void clear() {
        int n = mSize;
        Object[] values = mValues;

        for (int i = 0; i < n; i++) {
            values[i] = null;
        }

        mSize = 0;
        mGarbage = false;
    }

    @Override
    public LongSparseArray clone() {
        LongSparseArray clone = null;

        try {
            // The arrays are copied so the clone's inserts and deletes don't touch this pool. The
            // stored values themselves are shared.
            clone = (LongSparseArray) super.clone();
            clone.mKeys = mKeys.clone();
            clone.mValues = mValues.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }

        return clone;
    }

    public boolean containsKey(long key) {
        return indexOfKey(key) >= 0;
    }

    /**
     * Moves live entries down over DELETED slots. For example, keys [1,2,3] with values
     * [a,DELETED,c] become [1,3], [a,c], and mSize goes from 3 to 2.
     */
    public final void gc() {
        int n = mSize;
        long[] keys = mKeys;
        Object[] values = mValues;
        int o = 0;

        for (int i = 0; i < n; i++) {
            Object val = values[i];

            // o is the next free slot. Live entries keep their order, so the keys stay ascending.
            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    // The moved-from slot is nulled so the value is not held twice.
                    values[i] = null;
                }

                o++;
            }
        }

        mGarbage = false;
        mSize = o;
    }

    public Object get(long key) {
        return getOrDefault(key, null);
    }

    public Object getOrDefault(long key, Object valueIfKeyNotFound) {
        // Only the first mSize keys are searched, so stale keys past mSize are never seen.
        int index = ArrayUtils.binarySearchLongs(mKeys, mSize, key);

        // Skips gc() and tests for the DELETED marker instead.
        if (index < 0 || mValues[index] == DELETED) {
            return valueIfKeyNotFound;
        }

        return mValues[index];
    }

    /**
     * Compacts first, so a non-negative result is a valid position. A negative result is
     * ~insertionPoint.
     */
    public int indexOfKey(long key) {

        if (mGarbage) {
            gc();
        }

        // A miss returns ~insertionPoint. For example, keys [10,20] and key 15 give ~1, which is
        // -2.
        return ArrayUtils.binarySearchLongs(mKeys, mSize, key);
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public long keyAt(int index) {
        if (mGarbage) {
            gc();
        }

        return mKeys[index];
    }

    public void put(long key, Object value) {
        // Searches without gc(), so a hit may be a DELETED slot; overwriting it brings that key
        // back to life.
        int index = ArrayUtils.binarySearchLongs(mKeys, mSize, key);

        if (index >= 0) {
            mValues[index] = value;
        } else {
            // Restores the insertion point, so -2 becomes 1.
            index = ~index;

            // A deleted slot right at the insertion point is reused, which keeps order without
            // shifting or growing.
            if (index < mSize && mValues[index] == DELETED) {
                mKeys[index] = key;
                mValues[index] = value;

                return;
            }

            // Compacts only when full, to avoid growing the arrays. The index must be searched
            // again because entries have moved.
            if (mGarbage && mSize >= mKeys.length) {
                gc();

                // gc() has moved entries down, so the old insertion point may now be too high.
                index = ~ArrayUtils.binarySearchLongs(mKeys, mSize, key);
            }

            if (mSize >= mKeys.length) {
                int n = ArrayUtils.idealLongArraySize(mSize + 1);

                long[] nkeys = new long[n];
                Object[] nvalues = new Object[n];

                // Here mSize equals the old length, so copying the full arrays copies exactly the
                // live entries.
                System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
                System.arraycopy(mValues, 0, nvalues, 0, mValues.length);

                mKeys = nkeys;
                mValues = nvalues;
            }

            if (mSize - index != 0) {
                // Shifts slots index..mSize-1 up by one to open a gap. Inserting 20 into keys
                // [10,30] at index 1 gives [10,30,30], and the write below then makes [10,20,30].
                System.arraycopy(mKeys, index, mKeys, index + 1, mSize - index);
                System.arraycopy(mValues, index, mValues, index + 1, mSize - index);
            }

            mKeys[index] = key;
            mValues[index] = value;
            mSize++;
        }
    }

    /**
     * Deleting an absent key does nothing. An already deleted slot is left as it is, so mGarbage
     * is not set again.
     */
    public void delete(long key) {
        int index = ArrayUtils.binarySearchLongs(mKeys, mSize, key);

        if (index >= 0) {
            if (mValues[index] != DELETED) {
                mValues[index] = DELETED;
                mGarbage = true;
            }
        }
    }

    /**
     * The index is used as given, with no gc() first, so it refers to slots in the uncompacted
     * arrays.
     */
    public void removeAt(int index) {
        if (mValues[index] != DELETED) {
            mValues[index] = DELETED;
            mGarbage = true;
        }
    }

    /**
     * Compacts first, so marked slots are not counted.
     */
    public int size() {
        if (mGarbage) {
            gc();
        }
        return mSize;
    }

    public Object valueAt(int index) {
        if (mGarbage) {
            gc();
        }
        return mValues[index];
    }

    @Override
    public String toString() {
        // size() compacts, so mSize and the loop below see only live entries.
        if (size() <= 0) {
            return "{}";
        }
        // 28 characters per entry is only a starting capacity; the builder grows as needed.
        StringBuilder sb = new StringBuilder(mSize * 28);
        sb.append('{');
        for (int i = 0; i < mSize; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            long key = keyAt(i);
            sb.append(key);
            sb.append('=');
            Object value = valueAt(i);
            // A value that is this map is printed as a label, to avoid infinite recursion.
            if (value != this) {
                sb.append(value);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
