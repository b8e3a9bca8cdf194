/*
 * Maps int keys to objects with two parallel arrays kept sorted by key, and searches keys over the
 * first size slots with a binary search. Removal only marks a value slot with the DELETED sentinel
 * and sets garbage; gc later slides live entries left. Every index-based or counting method runs
 * gc first, so indices refer to the compacted layout. put appends when the key is above the last
 * stored key, and otherwise calls insertAt, which may reuse a deleted slot, compact, grow the
 * arrays or shift the tail.
 */
package unnamed;

public class IntSparseArray implements Cloneable {
    /**
     * Compared by reference, so it never matches a stored null, which is a legal value that get
     * returns the same as a missing key.
     */
    public static final Object DELETED = new Object();
    public int[] keys;
    /**
     * True while DELETED markers may sit inside the first size slots; until gc runs, size still
     * counts those marked slots.
     */
    public boolean garbage = false;
    public int size;
    public Object[] values;

    public IntSparseArray() {
        this(10);
    }

    public IntSparseArray(int initialCapacity) {
        // A capacity of zero uses the shared empty arrays; the first put then takes the growth
        // branch because size 0 is not below length 0.
        if (initialCapacity == 0) {
            this.keys = ArrayUtils.EMPTY_INTS;
            this.values = ArrayUtils.EMPTY_OBJECTS;
            return;
        }
        int capacity = ArrayUtils.idealIntArraySize(initialCapacity);
        this.keys = new int[capacity];
        this.values = new Object[capacity];
    }

    @Override
    public IntSparseArray clone() {
        try {
            IntSparseArray intSparseArray = (IntSparseArray) super.clone();
            // Cloning both arrays lets the copy be changed without touching this map, but the
            // value objects themselves are shared.
            intSparseArray.keys = this.keys.clone();
            intSparseArray.values = this.values.clone();
            return intSparseArray;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public boolean containsValue(Object value) {
        if (indexOfValue(value) >= 0) {
            return true;
        }
        return false;
    }

    // Compacts the arrays by dropping entries marked as DELETED.
    public final void gc() {
        int n = this.size;
        int[] keys = this.keys;
        Object[] values = this.values;
        int kept = 0;
        for (int i = 0; i < n; i++) {
            Object value = values[i];
            if (value != DELETED) {
                // An entry moves only when an earlier slot was freed; the vacated value slot is
                // nulled so the array beyond size keeps no reference to the moved object.
                if (i != kept) {
                    keys[kept] = keys[i];
                    values[kept] = value;
                    values[i] = null;
                }
                kept++;
            }
        }
        this.garbage = false;
        this.size = kept;
    }

    public Object get(int key) {
        return getOrDefault(key, null);
    }

    public Object getOrDefault(int key, Object defaultValue) {
        // No gc is needed here: marked slots keep their keys, so the sorted order the search
        // relies on still holds, and a hit on a DELETED slot falls through to defaultValue.
        int index = ArrayUtils.binarySearchInts(this.keys, this.size, key);
        if (index >= 0) {
            Object value = this.values[index];
            if (value != DELETED) {
                return value;
            }
        }
        return defaultValue;
    }

    public int indexOfKey(int key) {
        if (this.garbage) {
            gc();
        }
        return ArrayUtils.binarySearchInts(this.keys, this.size, key);
    }

    public int indexOfValue(Object value) {
        if (this.garbage) {
            gc();
        }
        for (int i = 0; i < this.size; i++) {
            // Identity comparison, so an equal but distinct object is not found.
            if (this.values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public int keyAt(int index) {
        if (this.garbage) {
            gc();
        }
        return this.keys[index];
    }

    public void insertAt(int key, Object value) {
        int index = ArrayUtils.binarySearchInts(this.keys, this.size, key);
        if (index >= 0) {
            this.values[index] = value;
            return;
        }
        // The code treats a negative search result as the bitwise complement of the insertion
        // point: for keys 2, 5, 9 and key 7, a result of -3 becomes 2.
        int insertIndex = index ^ -1;
        int sizeBeforeGc = this.size;
        if (insertIndex < sizeBeforeGc) {
            Object[] values = this.values;
            // The slot at the insertion point holds a larger key and every slot before it a
            // smaller one, so overwriting a deleted slot keeps the order without shifting
            // anything.
            if (values[insertIndex] == DELETED) {
                this.keys[insertIndex] = key;
                values[insertIndex] = value;
                return;
            }
        }
        // Compaction is tried only when the arrays are full, to avoid growing them; it moves
        // entries, so the insertion point must be searched again.
        if (this.garbage && sizeBeforeGc >= this.keys.length) {
            gc();
            insertIndex = ArrayUtils.binarySearchInts(this.keys, this.size, key) ^ -1;
        }
        int sizeAfterGc = this.size;
        if (sizeAfterGc >= this.keys.length) {
            int newCapacity = ArrayUtils.idealIntArraySize(sizeAfterGc + 1);
            int[] newKeys = new int[newCapacity];
            Object[] newValues = new Object[newCapacity];
            int[] oldKeys = this.keys;
            System.arraycopy(oldKeys, 0, newKeys, 0, oldKeys.length);
            Object[] oldValues = this.values;
            System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
            this.keys = newKeys;
            this.values = newValues;
        }
        int currentSize = this.size;
        // Shifts the tail one slot right to open index insertIndex.
        if (currentSize - insertIndex != 0) {
            int[] keys = this.keys;
            System.arraycopy(keys, insertIndex, keys, insertIndex + 1, currentSize - insertIndex);
            Object[] values = this.values;
            System.arraycopy(values, insertIndex, values, insertIndex + 1, this.size - insertIndex);
        }
        this.keys[insertIndex] = key;
        this.values[insertIndex] = value;
        this.size++;
    }

    public void clear() {
        int n = this.size;
        Object[] values = this.values;
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }
        this.size = 0;
        this.garbage = false;
    }

    public void put(int key, Object value) {
        int currentSize = this.size;
        // Marked slots keep their keys, so comparing with the last key stays valid: with keys 1
        // and 4, putting 6 appends at index 2.
        if (currentSize == 0 || key > this.keys[currentSize - 1]) {
            if (this.garbage && this.size >= this.keys.length) {
                gc();
            }
            int appendIndex = this.size;
            if (appendIndex >= this.keys.length) {
                int newCapacity = ArrayUtils.idealIntArraySize(appendIndex + 1);
                int[] newKeys = new int[newCapacity];
                Object[] newValues = new Object[newCapacity];
                int[] oldKeys = this.keys;
                System.arraycopy(oldKeys, 0, newKeys, 0, oldKeys.length);
                Object[] oldValues = this.values;
                System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
                this.keys = newKeys;
                this.values = newValues;
            }
            this.keys[appendIndex] = key;
            this.values[appendIndex] = value;
            this.size = appendIndex + 1;
            return;
        }
        insertAt(key, value);
    }

    /**
     * Takes an index, not a key. The slot is only marked, and the arrays shrink at the next
     * gc().
     */
    public void removeAt(int index) {
        Object[] values = this.values;
        Object oldValue = values[index];
        Object deleted = DELETED;
        if (oldValue != deleted) {
            values[index] = deleted;
            this.garbage = true;
        }
    }

    public Object replace(int key, Object value) {
        // indexOfKey runs gc first, so the previous value returned below is never DELETED; an
        // absent key is not inserted and yields null.
        int index = indexOfKey(key);
        if (index >= 0) {
            Object[] values = this.values;
            Object previous = values[index];
            values[index] = value;
            return previous;
        }
        return null;
    }

    public int size() {
        if (this.garbage) {
            gc();
        }
        return this.size;
    }

    public Object valueAt(int index) {
        if (this.garbage) {
            gc();
        }
        return this.values[index];
    }

    @Override
    public String toString() {
        // size() runs gc, so the loop below reads only live entries; 28 characters per entry is
        // only the builder's starting capacity.
        if (size() <= 0) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(this.size * 28);
        sb.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(keyAt(i));
            sb.append('=');
            Object valueAt = valueAt(i);
            // A map that contains itself is printed as text instead of calling its own toString
            // again, which would recurse without end.
            if (valueAt != this) {
                sb.append(valueAt);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
