/*
 * Resolves colors from the context's theme. Each lookup writes the attribute into the one-element
 * TEMP_ARRAY, reads it through TintTypedArray and recycles the array in a finally block.
 * getDisabledThemeColor prefers the disabled entry of a stateful color list, and otherwise applies
 * the theme's disabledAlpha to the plain color. getTypedValue hands out one reusable TypedValue
 * per thread.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.R;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.ColorUtils;

/**
 * Utility class for resolving colors from theme attributes.
 */
public abstract class ThemeUtils {

    /**
     * Shared by getThemeColor and getThemeColorStateList, which each overwrite its single slot
     * before every lookup.
     */
    public static final int[] TEMP_ARRAY = new int[1];

    /**
     * Logs an error when the context's theme is not an AppCompat theme.
     */
    public static void checkAppCompatTheme(View view, Context context) {
        TypedArray ta = context.obtainStyledAttributes(R.styleable.AppCompatTheme);
        try {
            if (!ta.hasValue(R.styleable.AppCompatTheme_windowActionBar)) {
                Log.e("ThemeUtils", "View " + view.getClass() + " is an AppCompat widget that can only be used "
                        + "with a Theme.AppCompat theme (or descendant).");
            }
        } finally {
            // Recycled in finally, so the array is released even when the check or the log call
            // throws.
            ta.recycle();
        }
    }

    /**
     * A negative attribute in a state spec means that state must be absent, so this spec matches
     * views that are not enabled.
     */
    public static final int[] STATE_DISABLED = new int[]{-android.R.attr.state_enabled};
    public static final int[] STATE_FOCUSED = new int[]{android.R.attr.state_focused};
    public static final int[] STATE_ACTIVATED = new int[]{android.R.attr.state_activated};
    public static final int[] STATE_PRESSED = new int[]{android.R.attr.state_pressed};
    public static final int[] STATE_CHECKED = new int[]{android.R.attr.state_checked};
    public static final int[] STATE_SELECTED = new int[]{android.R.attr.state_selected};
    /**
     * Matches only when the view is neither pressed nor focused.
     */
    public static final int[] STATE_NOT_PRESSED_NOT_FOCUSED = new int[]{
            -android.R.attr.state_pressed, -android.R.attr.state_focused};
    /**
     * An empty spec has no conditions and matches any state.
     */
    public static final int[] EMPTY_STATE_SET = new int[0];

    public static int getDisabledThemeColor(Context context, int colorResId) {
        ColorStateList csl = getThemeColorStateList(context, colorResId);
        // A null or non-stateful list has no disabled entry to offer, so the alpha fallback is
        // used; a stateful list without a disabled match returns its default color.
        if (csl != null && csl.isStateful()) {
            // If the CSL is valid and stateful, we'll use that
            return csl.getColorForState(STATE_DISABLED, csl.getDefaultColor());
        } else {
            // Else, we'll generate the color using disabledAlpha from the theme

            final TypedValue typedValue = getTypedValue();
            // Now retrieve the disabledAlpha value from the theme
            context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, typedValue, true);
            // Read at once because getTypedValue returns the same instance on every call on this
            // thread.
            final float disabledAlpha = typedValue.getFloat();

            return getThemeColorWithAlpha(context, colorResId, disabledAlpha);
        }
    }

    public static int getThemeColor(Context context, int colorResId) {
        TEMP_ARRAY[0] = colorResId;
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, null, TEMP_ARRAY);
        try {
            // The default of 0 is returned when the attribute does not resolve to a color.
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    public static int getThemeColorWithAlpha(Context context, int colorResId, float alpha) {
        int baseColor = getThemeColor(context, colorResId);
        // Scales the existing alpha rather than replacing it: alpha 255 with disabledAlpha 0.3
        // gives round(76.5) = 77, and alpha 128 gives 38.
        return ColorUtils.setAlphaComponent(baseColor, Math.round(Color.alpha(baseColor) * alpha));
    }

    public static ColorStateList getThemeColorStateList(Context context, int colorResId) {
        TEMP_ARRAY[0] = colorResId;
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, null, TEMP_ARRAY);
        try {
            // Can be null when the theme has no value for the attribute; getDisabledThemeColor
            // checks for that.
            return a.getColorStateList(0);
        } finally {
            a.recycle();
        }
    }

    public static final ThreadLocal<TypedValue> typedValueHolder = new ThreadLocal<>();

    public static TypedValue getTypedValue() {
        TypedValue tv = typedValueHolder.get();
        // Created on a thread's first call and kept in the ThreadLocal; later calls on that thread
        // return the same object, so callers must not hold it across calls.
        if (tv == null) {
            tv = new TypedValue();
            typedValueHolder.set(tv);
        }
        return tv;
    }

}
