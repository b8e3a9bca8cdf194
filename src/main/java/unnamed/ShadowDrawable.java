package unnamed;

import android.graphics.drawable.Drawable;

public abstract class ShadowDrawable extends Drawable {
    public static final double COS_45_DEGREES = Math.cos(Math.toRadians(45.0d));

    /**
     * When addPaddingForCorners is true, adds (1 - cos45) * cornerRadius, about 0.2929 *
     * cornerRadius. For example, maxShadowSize=4 and cornerRadius=10 gives 6.93.
     */
    public static float computeOffset(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        return addPaddingForCorners ? (float) (maxShadowSize + ((1.0d - COS_45_DEGREES) * ((double) cornerRadius))) : maxShadowSize;
    }

    /**
     * The base is 1.5 * maxShadowSize. For example, maxShadowSize=4, cornerRadius=10 and
     * addPaddingForCorners=true gives 6 + 2.93 = 8.93.
     */
    public static float computeShadowStart(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        return addPaddingForCorners ? (float) (((double) (1.5f * maxShadowSize)) + ((1.0d - COS_45_DEGREES) * ((double) cornerRadius))) : 1.5f * maxShadowSize;
    }
}
