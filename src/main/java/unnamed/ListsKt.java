/*
 * Reverses a list in place. The Kotlin check throws on a null list before Collections.reverse
 * runs.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt__ReversedViewsKt;

public abstract class ListsKt extends CollectionsKt__ReversedViewsKt {
   public static final void reverse(List list) {
      Intrinsics.checkNotNullParameter(list, "<this>");
      Collections.reverse(list);
   }
}
