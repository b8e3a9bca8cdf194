/*
 * All conversions go through TypedValue.applyDimension and round half away from zero; the int
 * variants are aliases that differ only in name or argument order.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts dp and sp values to pixels.
 */
public abstract class DensityUtils {

    public static float dpToPxFloat(float dp, Context context) {
        // Multiplies dp by the display density: 16 dp at density 2.75 gives 44.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(Context context, float dp) {
        return round(dpToPxFloat(dp, context));
    }

    public static int dpToPx(float dp, Context context) {
        return dpToPx(context, dp);
    }

    /**
     * Uses the system display metrics, for callers that have no context.
     */
    public static int dpToPx(float dp) {
        // Resources.getSystem() gives the device display metrics, not an app context's
        // configuration.
        return round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    public static int dp(int dp, Context context) {
        return dpToPx(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // sp scales with the user's font size setting as well as with density.
        return round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    public static int round(float px) {
        // Example: 2.5 becomes 3, -2.5 becomes -3, 1.4 becomes 1; the cast truncates after the
        // half is added.
        return (int) (px >= 0 ? px + 0.5f : px - 0.5f);
    }
}
