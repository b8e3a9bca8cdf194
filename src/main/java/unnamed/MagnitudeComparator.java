package unnamed;

public abstract class MagnitudeComparator {
    // a 的绝对值是否大于 b 的绝对值
    public static boolean isAbsGreater(float a, float b) {
        // The sign is ignored, so -3 counts as greater than 2.
        return Math.abs(a) > Math.abs(b);
    }
}
