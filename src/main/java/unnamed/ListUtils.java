/*
 * Wraps exactly seven arguments, nulls included, in a fixed-size List backed by a new array
 * through Kotlin's ArraysKt.asList.
 */
package unnamed;

import java.util.List;

import kotlin.collections.ArraysKt;

public abstract class ListUtils {

    public static List listOf(Object item1, Object item2, Object item3, Object item4, Object item5, Object item6, Object item7) {
        return ArraysKt.asList(new Object[]{item1, item2, item3, item4, item5, item6, item7});
    }

}
