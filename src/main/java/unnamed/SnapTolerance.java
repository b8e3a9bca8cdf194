/*
 * Describes how far before and after a position a value may move to snap onto one of two candidate
 * positions, with shared presets for no tolerance, unlimited tolerance and one-sided tolerance.
 * snapTo applies the window, and equals and hashCode compare both bounds.
 */
package unnamed;

import androidx.media3.common.util.Util;
import com.google.common.base.Preconditions;

public final class SnapTolerance {

    public final long toleranceBefore, toleranceAfter;

    public static final SnapTolerance ZERO = new SnapTolerance(0, 0);

    public static final SnapTolerance INFINITE = new SnapTolerance(Long.MAX_VALUE, Long.MAX_VALUE);

    public static final SnapTolerance UNBOUNDED_BEFORE = new SnapTolerance(Long.MAX_VALUE, 0);

    public static final SnapTolerance UNBOUNDED_AFTER = new SnapTolerance(0, Long.MAX_VALUE);

    public static final SnapTolerance DEFAULT = ZERO;

    public SnapTolerance(long toleranceBefore, long toleranceAfter) {
        // Negative tolerances are rejected with IllegalArgumentException.
        Preconditions.checkArgument(toleranceBefore >= 0);
        Preconditions.checkArgument(toleranceAfter >= 0);
        this.toleranceBefore = toleranceBefore;
        this.toleranceAfter = toleranceAfter;
    }

    /**
     * Returns whichever of v1 and v2 lies within the tolerance window around v (the closer one if both do),
     * v itself when there is no tolerance, or the lower bound of the window when neither fits.
     */
    public long snapTo(long v, long v1, long v2) {
        if (toleranceBefore == 0 && toleranceAfter == 0) {
            return v;
        }
        // On overflow the window is clamped to the long range, so a Long.MAX_VALUE tolerance
        // leaves that side unbounded.
        long min = Util.subtractWithOverflowDefault(v, toleranceBefore, Long.MIN_VALUE);
        long max = Util.addWithOverflowDefault(v, toleranceAfter, Long.MAX_VALUE);
        boolean between1 = v1 >= min && v1 <= max;
        boolean between2 = v2 >= min && v2 <= max;
        if (between1 && between2) {
            long diff1 = Math.abs(v1 - v);
            long diff2 = Math.abs(v2 - v);
            // Example: tolerances of 5 and 5 around 100 give the window 95 to 105. 97 and 104 both
            // fit, and 97 is closer, so it wins; on a tie v1 is chosen.
            return diff1 <= diff2 ? v1 : v2;
        } else if (between1) {
            return v1;
        } else if (between2) {
            return v2;
        } else {
            return min;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SnapTolerance.class != o.getClass()) return false;
        SnapTolerance that = (SnapTolerance) o;
        return toleranceBefore == that.toleranceBefore && toleranceAfter == that.toleranceAfter;
    }

    @Override
    public int hashCode() {
        // Each bound is cast to int before combining, so equal objects hash alike while large
        // values lose their high bits.
        return (int) toleranceBefore * 31 + (int) toleranceAfter;
    }
}
