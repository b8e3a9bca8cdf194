package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

// 译: 主题颜色处理
public abstract class ThemeColors {

    // 按 alpha/255 的比例缩放颜色的透明度
    public static int multiplyAlpha(int color, int alpha) {
        // Integer division truncates. Color alpha 200 with alpha 128 gives 25600 / 255 = 100.
        return ColorUtils.setAlphaComponent(color, Color.alpha(color) * alpha / 255);
    }

    /**
     * Blends two colors with a specified ratio.
     *
     * @param foreground The foreground color.
     * @param background The background color.
     * @param ratio      The blend ratio (0.0 to 1.0).
     * @return The blended color.
     */
    public static int blendColors(int foreground, int background, float ratio) {
        // Only the background's alpha is scaled, and the foreground is then composited over it. An
        // opaque background with ratio 0.5 gets alpha round(127.5) = 128.
        int backgroundWithAlpha = ColorUtils.setAlphaComponent(background, Math.round(Color.alpha(background) * ratio));
        return compositeColors(foreground, backgroundWithAlpha);
    }

    // 译: 从视图中获取属性的颜色，并按照比例混合前景色和背景色。
    public static int blendViewColors(View view, int foregroundAttr, int backgroundAttr, float ratio) {
        int foreground = resolveViewColor(view, foregroundAttr);
        int background = resolveViewColor(view, backgroundAttr);
        return blendColors(foreground, background, ratio);
    }

    /**
     * Composites two ARGB colors together.
     *
     * @param foreground The foreground color (with alpha).
     * @param background The background color (with alpha).
     * @return The composited color.
     */
    public static int compositeColors(int foreground, int background) {
        // ColorUtils.compositeColors receives foreground first and background second; keep this
        // order when editing.
        return ColorUtils.compositeColors(foreground, background);
    }

    public static int resolveColor(Context mContext, TypedValue typedValue) {
        int value;
        // A non-zero resourceId means the attribute refers to a color resource, which is looked up
        // through ContextCompat. Otherwise data holds the literal ARGB value.
        if (typedValue.resourceId != 0) {
            value = ContextCompat.getColor(mContext, typedValue.resourceId);
        } else {
            value = typedValue.data;
        }
        return value;
    }

    /**
     * Returns the color primitive value of the theme attribute, if it's available, or the fallback if not.
     *
     * @param context  Used to get resources and the theme.
     * @param attrRes  The theme attribute that contains the color.
     * @param fallback The value returned when the theme attribute isn't available.
     * @return The color value.
     */
    public static int getThemeColorOrDefault(Context context, int attrRes, int fallback) {
        final Integer color = resolveThemeColor(context, attrRes);

        // Null means the attribute did not resolve. A resolved color of 0 is still returned, not
        // the fallback.
        if (color != null) {
            return color;
        }
        return fallback;
    }

    public static int resolveNamedColor(Context context, int color, String id) {
        TypedValue typedValue = ThemeAttrs.requireTypedValue(context, color, id);
        return resolveColor(context, typedValue);
    }

    public static int resolveViewColor(View view, int attrRes) {
        TypedValue typedValueFor = ThemeAttrs.requireTypedValueFor(view, attrRes);
        return resolveColor(view.getContext(), typedValueFor);
    }

    public static int resolveViewColorOrDefault(View view, int attrRes, int fallback) {
        // Resolves against the view's context theme and returns the fallback when the attribute
        // does not resolve.
        return getThemeColorOrDefault(view.getContext(), attrRes, fallback);
    }

    /**
     * Returns the color primitive value of the theme attribute, if it's available, or null if not.
     *
     * @param context Used to get resources and the theme.
     * @param attrRes The theme attribute that contains the color.
     * @return The color value.
     */
    public static Integer resolveThemeColor(Context context, int attrRes) {
        TypedValue typedValue = ThemeAttrs.resolveTypedValue(context, attrRes);
        if (typedValue != null) {
            return resolveColor(context, typedValue);
        }
        return null;
    }

    /**
     * Returns the color state list value from a theme attribute.
     *
     * @param context Used to get resources and the theme.
     * @param attrRes The theme attribute that contains the color.
     * @return The color state list value.
     */
    public static ColorStateList resolveColorStateList(Context context, int attrRes) {
        TypedValue typedValue = ThemeAttrs.resolveTypedValue(context, attrRes);
        if (typedValue == null) {
            return null;
        }
        if (typedValue.resourceId != 0) {
            return ContextCompat.getColorStateList(context, typedValue.resourceId);
        } else if (typedValue.data != 0) {
            return ColorStateList.valueOf(typedValue.data);
        } else {
            return null;
        }
    }

    // 译: 传入一个颜色值 int color 返回这个颜色是否是浅色，如果是浅色，返回true，否则返回false
    public static boolean isLightColor(int color) {
        // Only the exact value 0 is excluded up front. Other fully transparent colors still go
        // through the luminance check, which must be strictly above 0.5.
        return color != Color.TRANSPARENT && ColorUtils.calculateLuminance(color) > 0.5;
    }
}
