package unnamed;

import java.util.List;

import kotlin.collections.ArraysKt;

public abstract class ObjectListUtils {
    /**
     * Packs exactly seven values into a list through ArraysKt.asList; null arguments are kept as
     * elements.
     */
    public static List listOf(Object element1, Object element2, Object element3, Object element4,
                              Object element5, Object element6, Object element7) {
        Object[] elements = new Object[]{element1, element2, element3, element4, element5, element6,
                element7};
        return ArraysKt.asList(elements);
    }
}
