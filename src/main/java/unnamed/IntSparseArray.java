package unnamed;

/**
 * Int keys are kept sorted in keys[0..size). Removal only marks a slot DELETED and sets garbage,
 * and gc() compacts lazily before index-based access.
 */
public class IntSparseArray implements Cloneable {
    public static final Object DELETED = new Object();
    public int[] keys;
    public boolean garbage = false;
    public int size;
    public Object[] values;

    public IntSparseArray() {
        this(10);
    }

    public IntSparseArray(int i) {
        // Capacity 0 starts from shared empty arrays. The first insert allocates real ones.
        if (i == 0) {
            this.keys = ArrayUtils.EMPTY_INTS;
            this.values = ArrayUtils.EMPTY_OBJECTS;
            return;
        }
        int idealIntArraySize = ArrayUtils.idealIntArraySize(i);
        this.keys = new int[idealIntArraySize];
        this.values = new Object[idealIntArraySize];
    }

    @Override
    public IntSparseArray clone() {
        try {
            IntSparseArray intSparseArray = (IntSparseArray) super.clone();
            // The arrays are copied so the clone can change independently, but the stored values
            // themselves are shared.
            intSparseArray.keys = (int[]) this.keys.clone();
            intSparseArray.values = (Object[]) this.values.clone();
            return intSparseArray;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public boolean containsValue(Object obj) {
        if (indexOfValue(obj) >= 0) {
            return true;
        }
        return false;
    }

    // Compacts the arrays by dropping entries marked as DELETED.
    public final void gc() {
        int i = this.size;
        int[] iArr = this.keys;
        Object[] objArr = this.values;
        int i2 = 0;
        // Order is preserved, so keys stay sorted. For example, keys {1,3,5} with 3 deleted become
        // {1,5} and size 2.
        for (int i3 = 0; i3 < i; i3++) {
            Object obj = objArr[i3];
            if (obj != DELETED) {
                if (i3 != i2) {
                    iArr[i2] = iArr[i3];
                    objArr[i2] = obj;
                    objArr[i3] = null;
                }
                i2++;
            }
        }
        this.garbage = false;
        this.size = i2;
    }

    public Object get(int i) {
        return getOrDefault(i, null);
    }

    /**
     * Does not compact. A DELETED slot found by the search counts as absent and yields the
     * default.
     */
    public Object getOrDefault(int i, Object obj) {
        int binarySearchInts = ArrayUtils.binarySearchInts(this.keys, this.size, i);
        if (binarySearchInts >= 0) {
            Object obj2 = this.values[binarySearchInts];
            if (obj2 != DELETED) {
                return obj2;
            }
        }
        return obj;
    }

    public int indexOfKey(int i) {
        if (this.garbage) {
            gc();
        }
        return ArrayUtils.binarySearchInts(this.keys, this.size, i);
    }

    /**
     * Matches by identity (==), not equals(). Compacting first means DELETED markers are never
     * scanned.
     */
    public int indexOfValue(Object obj) {
        if (this.garbage) {
            gc();
        }
        for (int i = 0; i < this.size; i++) {
            if (this.values[i] == obj) {
                return i;
            }
        }
        return -1;
    }

    public int keyAt(int i) {
        if (this.garbage) {
            gc();
        }
        return this.keys[i];
    }

    public void insertAt(int i, Object obj) {
        int binarySearchInts = ArrayUtils.binarySearchInts(this.keys, this.size, i);
        if (binarySearchInts >= 0) {
            this.values[binarySearchInts] = obj;
            return;
        }
        // The negative search result is complemented to get the insertion index. For example, -3 ^
        // -1 = 2.
        int i2 = binarySearchInts ^ -1;
        int i3 = this.size;
        if (i2 < i3) {
            Object[] objArr = this.values;
            // A DELETED slot at the insertion point is reused in place, and order still holds
            // because the key fits between its neighbours.
            if (objArr[i2] == DELETED) {
                this.keys[i2] = i;
                objArr[i2] = obj;
                return;
            }
        }
        // Compacts only when the arrays are full, then searches again because gc() moves indices.
        if (this.garbage && i3 >= this.keys.length) {
            gc();
            i2 = ArrayUtils.binarySearchInts(this.keys, this.size, i) ^ -1;
        }
        int i4 = this.size;
        if (i4 >= this.keys.length) {
            int idealIntArraySize = ArrayUtils.idealIntArraySize(i4 + 1);
            int[] iArr = new int[idealIntArraySize];
            Object[] objArr2 = new Object[idealIntArraySize];
            int[] iArr2 = this.keys;
            System.arraycopy(iArr2, 0, iArr, 0, iArr2.length);
            Object[] objArr3 = this.values;
            System.arraycopy(objArr3, 0, objArr2, 0, objArr3.length);
            this.keys = iArr;
            this.values = objArr2;
        }
        int i5 = this.size;
        // Shifts the tail one slot right to open index i2.
        if (i5 - i2 != 0) {
            int[] iArr3 = this.keys;
            System.arraycopy(iArr3, i2, iArr3, i2 + 1, i5 - i2);
            Object[] objArr4 = this.values;
            System.arraycopy(objArr4, i2, objArr4, i2 + 1, this.size - i2);
        }
        this.keys[i2] = i;
        this.values[i2] = obj;
        this.size++;
    }

    /**
     * Keeps the capacity. Values are released, but keys are left as they are.
     */
    public void clear() {
        int i = this.size;
        Object[] objArr = this.values;
        for (int i2 = 0; i2 < i; i2++) {
            objArr[i2] = null;
        }
        this.size = 0;
        this.garbage = false;
    }

    public void put(int i, Object obj) {
        int i2 = this.size;
        // Fast path: a key larger than the last stored key is appended without a search. The
        // comparison uses keys[size-1] even if that slot is DELETED.
        if (i2 == 0 || i > this.keys[i2 - 1]) {
            if (this.garbage && this.size >= this.keys.length) {
                gc();
            }
            int i3 = this.size;
            if (i3 >= this.keys.length) {
                int idealIntArraySize = ArrayUtils.idealIntArraySize(i3 + 1);
                int[] iArr = new int[idealIntArraySize];
                Object[] objArr = new Object[idealIntArraySize];
                int[] iArr2 = this.keys;
                System.arraycopy(iArr2, 0, iArr, 0, iArr2.length);
                Object[] objArr2 = this.values;
                System.arraycopy(objArr2, 0, objArr, 0, objArr2.length);
                this.keys = iArr;
                this.values = objArr;
            }
            this.keys[i3] = i;
            this.values[i3] = obj;
            this.size = i3 + 1;
            return;
        }
        insertAt(i, obj);
    }

    /**
     * i is an index, not a key. The slot is only marked, and the arrays shrink at the next gc().
     */
    public void removeAt(int i) {
        Object[] objArr = this.values;
        Object obj = objArr[i];
        Object obj2 = DELETED;
        if (obj != obj2) {
            objArr[i] = obj2;
            this.garbage = true;
        }
    }

    /**
     * Overwrites an existing key only and returns its previous value. Returns null when the key is
     * absent, without inserting it.
     */
    public Object replace(int i, Object obj) {
        int indexOfKey = indexOfKey(i);
        if (indexOfKey >= 0) {
            Object[] objArr = this.values;
            Object obj2 = objArr[indexOfKey];
            objArr[indexOfKey] = obj;
            return obj2;
        }
        return null;
    }

    public int size() {
        if (this.garbage) {
            gc();
        }
        return this.size;
    }

    public Object valueAt(int i) {
        if (this.garbage) {
            gc();
        }
        return this.values[i];
    }

    @Override
    public String toString() {
        if (size() <= 0) {
            return "{}";
        }
        // 28 characters per entry is only a starting capacity.
        StringBuilder sb = new StringBuilder(this.size * 28);
        sb.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(keyAt(i));
            sb.append('=');
            Object valueAt = valueAt(i);
            // A self-reference is printed as text so toString does not recurse into itself.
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
