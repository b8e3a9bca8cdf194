package unnamed;

import kotlin.ranges.IntProgression;

/**
 * Each method forwards its arguments unchanged to MathBase, so results, including clamp bounds and
 * range ends, follow MathBase.
 */
public abstract class MathUtil extends MathBase {
    public static float max(float a, float b) {
        return MathBase.max(a, b);
    }

    public static int max(int a, int b) {
        return MathBase.max(a, b);
    }

    public static long max(long a, long b) {
        return MathBase.max(a, b);
    }

    public static float min(float a, float b) {
        return MathBase.min(a, b);
    }

    public static int min(int a, int b) {
        return MathBase.min(a, b);
    }

    public static long min(long a, long b) {
        return MathBase.min(a, b);
    }

    public static int clamp(int value, int min, int max) {
        return MathBase.clamp(value, min, max);
    }

    public static IntProgression intProgression(int start, int end) {
        return MathBase.intProgression(start, end);
    }

    public static IntProgression withStep(IntProgression $this$step, int step) {
        return MathBase.withStep($this$step, step);
    }

    public static ChainHeader intRange(int start, int endInclusive) {
        return MathBase.intRange(start, endInclusive);
    }
}
