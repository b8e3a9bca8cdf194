package unnamed;

/**
 * Helper for converting dip values to pixels.
 */

public abstract class DipUtils extends DensityUtils {
    /**
     * Delegates to DensityUtils.dpToPx, so rounding follows that method.
     */
    public static int dipToPixels(float dip) {
        return DensityUtils.dpToPx(dip);
    }
}
