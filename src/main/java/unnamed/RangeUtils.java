/*
 * Argument checks for random-number ranges, plus two int bit helpers.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class RangeUtils {
    public final static String rangeErrorMessage(Object from, Object until) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(until, "until");
        return "Random range is empty: [" + from + ", " + until + ").";
    }

    public static final void requireNonEmptyDoubleRange(double from, double until) {
        // Negated so that a NaN bound also throws; from 5 until 5 gives the message for [5.0,
        // 5.0).
        if (!(until > from)) {
            throw new IllegalArgumentException(rangeErrorMessage(from, until).toString());
        }
    }

    public static final void requireNonEmptyIntRange(int from, int until) {
        if (until <= from) {
            throw new IllegalArgumentException(rangeErrorMessage(from, until).toString());
        }
    }

    public static final void requireNonEmptyLongRange(long from, long until) {
        if (until <= from) {
            throw new IllegalArgumentException(rangeErrorMessage(from, until).toString());
        }
    }

    public static final int floorLog2(int value) {
        // Index of the highest set bit: 1 gives 0, 8 and 9 give 3, and 0 gives -1.
        return 31 - Integer.numberOfLeadingZeros(value);
    }

    public static final int extractBits(int value, int numBits) {
        // Top numBits bits of value, e.g. 0xF0000000 with 4 gives 0xF; the -numBits >> 31 mask
        // makes numBits 0 return 0.
        return value >>> 32 - numBits & -numBits >> 31;
    }
}
