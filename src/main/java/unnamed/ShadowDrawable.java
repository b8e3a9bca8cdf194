package unnamed;

import android.graphics.drawable.Drawable;

public abstract class ShadowDrawable extends Drawable {
    public static final double COS_45_DEGREES = Math.cos(Math.toRadians(45.0d));

    /**
     * When z is true, adds (1 - cos45) * f2, about 0.2929 * f2. For example, f=4 and f2=10 gives
     * 6.93.
     */
    public static float computeOffset(float f, float f2, boolean z) {
        return z ? (float) (f + ((1.0d - COS_45_DEGREES) * ((double) f2))) : f;
    }

    /**
     * The base is 1.5 * f. For example, f=4, f2=10 and z=true gives 6 + 2.93 = 8.93.
     */
    public static float computeShadowStart(float f, float f2, boolean z) {
        return z ? (float) (((double) (1.5f * f)) + ((1.0d - COS_45_DEGREES) * ((double) f2))) : 1.5f * f;
    }
}
