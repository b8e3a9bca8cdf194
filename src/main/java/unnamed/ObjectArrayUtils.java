/*
 * Array helpers for null checks and for copying collections into arrays. The toArray and copyRange
 * methods follow the Collection.toArray(T[]) pattern: they reuse the given array when it is large
 * enough, otherwise they let Guava allocate one of the same component type, and they null the slot
 * right after the copied elements.
 */
package unnamed;

import java.util.Collection;
import com.google.common.base.Preconditions;

public abstract class ObjectArrayUtils {
    public static Object[] requireNoNulls(Object... e) {
        // Checks every element, and the first null throws with its index; for example,
        // requireNoNulls(a, null) fails with "at index 1".
        checkElementsNotNull(e, e.length);
        return e;
    }

    public static Object[] checkElementsNotNull(Object[] e, int n) {
        for (int i = 0; i < n; i++) {
            checkElementNotNull(e[i], i);
        }
        return e;
    }

    public static Object checkElementNotNull(Object e, int index) {
        if (e == null) {
            throw new NullPointerException("at index " + index);
        }
        return e;
    }

    /**
     * Precondition: array must have room for every element, or Java's own bounds check throws
     * partway through.
     */
    public static Object[] copyToArray(Iterable<?> elements, Object[] array) {
        int i = 0;
        for (Object element :
                elements) {
            array[i++] = element;
        }
        return array;
    }

    public static Object[] growArray(Object[] elements, int count) {
        return com.google.common.collect.ObjectArrays.newArray(elements, count);
    }

    public static Object[] toArray(Collection<?> c) {
        return copyToArray(c, new Object[c.size()]);
    }

    public static Object[] toArray(Collection<?> c, Object[] a) {
        int size = c.size();
        if (a.length < size) {
            a = growArray(a, size);
        }
        copyToArray(c, a);
        // Only the single slot after the last element is nulled so a caller can find the end.
        // Example: size 2 into length 5 fills indexes 0 and 1 and nulls index 2.
        if (a.length > size) {
            a[size] = null;
        }
        return a;
    }

    // 译:从数组的索引开始复制长度个元素。
    public static Object[] copyRange(Object[] original, int from, int length, Object[] scratch) {
        // A negative from, a negative length, or a range past original.length throws
        // IndexOutOfBoundsException before anything is copied.
        Preconditions.checkPositionIndexes(from, from + length, original.length);
        if (scratch.length < length) {
            scratch = growArray(scratch, length);
        } else if (scratch.length > length) {
            scratch[length] = null;
        }
        System.arraycopy(original, from, scratch, 0, length);
        return scratch;
    }
}
