/*
 * Java-callable wrappers over Kotlin range helpers: min, max and clamp on numbers, plus builders
 * for int ranges and progressions.
 */
package unnamed;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.ranges.RangesKt___RangesKt;

/**
 * Each method forwards its arguments unchanged to RangesKt___RangesKt, so results, including clamp bounds and
 * range ends, follow RangesKt___RangesKt.
 */
public abstract class MathUtil extends RangesKt___RangesKt {
    public static float max(float a, float b) {
        // coerceAtLeast(a, b) returns the larger value, so max(3, 7) gives 7.
        return RangesKt.coerceAtLeast(a, b);
    }

    public static int max(int a, int b) {
        return RangesKt.coerceAtLeast(a, b);
    }

    public static long max(long a, long b) {
        return RangesKt.coerceAtLeast(a, b);
    }

    public static float min(float a, float b) {
        return RangesKt.coerceAtMost(a, b);
    }

    public static int min(int a, int b) {
        return RangesKt.coerceAtMost(a, b);
    }

    public static long min(long a, long b) {
        return RangesKt.coerceAtMost(a, b);
    }

    public static int clamp(int value, int min, int max) {
        // coerceIn throws IllegalArgumentException when min is greater than max; clamp(12, 0, 10)
        // gives 10.
        return RangesKt.coerceIn(value, min, max);
    }

    public static IntProgression intProgression(int start, int end) {
        // Counts down and includes end: intProgression(5, 2) yields 5, 4, 3, 2.
        return RangesKt.downTo(start, end);
    }

    public static IntProgression withStep(IntProgression $this$step, int step) {
        return RangesKt.step($this$step, step);
    }

    public static IntRange intRange(int start, int endExclusive) {
        // until excludes the end, so intRange(2, 5) covers 2, 3 and 4.
        return RangesKt.until(start, endExclusive);
    }
}
