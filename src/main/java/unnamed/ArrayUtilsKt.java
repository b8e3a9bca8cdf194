/*
 * Static helpers that mirror Kotlin array and list conversions, using Kotlin Intrinsics to
 * null-check the receiver and the values returned by Java calls.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public abstract class ArrayUtilsKt {
    public static final Object[] copyToArrayOfAny(Object[] arr, boolean isVarargs) {
        Intrinsics.checkNotNullParameter(arr, "<this>");
        // The array is returned unchanged only when it came from varargs and its runtime class is
        // exactly Object[]. A String[], or any non-varargs input, is copied into a new Object[],
        // so callers can store any element type in the result.
        if (!isVarargs || !Intrinsics.areEqual(arr.getClass(), Object[].class)) {
            Object[] copyOf = Arrays.copyOf(arr, arr.length, Object[].class);
            Intrinsics.checkNotNullExpressionValue(copyOf, "copyOf(this, this.size, Array<Any?>::class.java)");
            arr = copyOf;
        }
        return arr;
    }

    /**
     * Returns an immutable one-element list; element may be null.
     */
    public static List asSingletonList(Object element) {


        List singletonList = Collections.singletonList(element);
        Intrinsics.checkNotNullExpressionValue(singletonList, "singletonList(element)");
        return singletonList;
    }
}
