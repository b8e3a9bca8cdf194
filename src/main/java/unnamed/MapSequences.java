/*
 * Exposes a map's entries as a lazy Kotlin sequence over its entry set, so iteration reads the
 * map's contents at that time.
 */
package unnamed;

import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt___MapsJvmKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

public abstract class MapSequences extends MapsKt___MapsJvmKt {
    public static final Sequence entrySequence(Map $this$entrySequence) {
        // A null map throws here at once instead of on first iteration.
        Intrinsics.checkNotNullParameter($this$entrySequence, "<this>");
        return CollectionsKt.asSequence(((Map) $this$entrySequence).entrySet());
    }
}
