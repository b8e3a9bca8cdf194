/*
 * Static helpers over primitive arrays: shared empty arrays, binary search over the filled prefix
 * of a possibly larger array, equality that accepts nulls, and growth sizes rounded to 2^n - 12
 * bytes.
 */
package unnamed;

public abstract class ArrayUtils {
    /**
     * Shared zero-length arrays, so callers need not allocate one for each empty result.
     */
    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Binary search over the first {@code size} entries; returns the index or the bitwise
     * complement of the insertion point.
     */
    public static int binarySearchInts(int[] array, int size, int value) {
        int lo = 0;
        // Only the first size entries are searched, and they must be ascending. Example: [1,3,5]
        // searched for 4 ends with lo 2 and returns ~2, which is -3.
        int hi = (size * 1) - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows.
            int mid = (lo + hi) >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = (mid * 1) + 1;
                continue;
            } else if (midVal <= value) {
                return mid;
            } else {
                hi = (mid * 1) - 1;
                continue;
            }
        }
        return ~lo;
    }

    /**
     * Same contract as binarySearchInts, on longs. For [2,4,6] with size 3, a search for 4 gives 1
     * and a search for 5 gives ~2, which is -3.
     */
    public static int binarySearchLongs(long[] array, int size, long value) {
        int lo = 0;
        int hi = (size * 1) - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            long midVal = array[mid];
            if (midVal < value) {
                lo = (mid * 1) + 1;
                continue;
            } else if (midVal <= value) {
                return mid;
            } else {
                hi = (mid * 1) - 1;
                continue;
            }
        }
        return ~lo;
    }

    /**
     * Two nulls are equal. A null first with a non-null second is not equal.
     */
    public static boolean objectEquals(Object first, Object second) {
        boolean equal = true;
        if (first != second) {
            // Reached only when the two differ by reference; then a null first gives false,
            // otherwise the first object's equals decides.
            if (first == null || !first.equals(second)) {
                equal = false;
            }
        }
        return equal;
    }

    /**
     * Returns the smallest 2^shift - 12 that is at least need. Example: 20 gives 20, and 21 gives
     * 52. A need too large for any step is returned unchanged.
     */
    public static int idealByteArraySize(int need) {
        int size;
        // The candidate sizes run 4, 20, 52, 116 and so on; any need up to 4, zero or negative
        // included, gives 4.
        int shift = 4;
        while (true) {
            // Past shift 31 there is no larger int step, so need itself is returned.
            if (shift >= 32) {
                size = need;
                break;
            } else {
                size = ((1 << shift) - 12);
                if (need <= size) {
                    return size;
                }
                shift++;
            }
        }
        return size;
    }

    public static int idealIntArraySize(int need) {
        // Example: 6 ints is 24 bytes, rounded to 52 bytes, which gives 13 ints.
        return ArrayUtils.idealByteArraySize(need * 4) / 4;
    }

    public static int idealLongArraySize(int need) {
        // Example: 3 longs is 24 bytes, rounded to 52 bytes, which gives 6 longs.
        return ArrayUtils.idealByteArraySize(need * 8) / 8;
    }
}
