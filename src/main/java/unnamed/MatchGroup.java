/*
 * Immutable pair of a matched string and its index range, with value-based equality over both
 * fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class MatchGroup {
    public final String value;
    public final IntRange range;

    public MatchGroup(String value, IntRange range) {
        // Null arguments throw at construction, which lets equals and hashCode dereference both
        // fields without null checks.
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(range, "range");
        this.value = value;
        this.range = range;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MatchGroup)) {
            return false;
        }
        MatchGroup matchgroup = (MatchGroup) other;
        if (!Intrinsics.areEqual(value, matchgroup.value)) {
            return false;
        }
        if (!Intrinsics.areEqual(range, matchgroup.range)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the two field hashes with a multiplier of 31, so equal groups always produce
        // equal hashes.
        return value.hashCode() * 31 + range.hashCode();
    }

    @Override
    public String toString() {
        return "MatchGroup(value=" + value + ", range=" + range + ")";
    }
}
