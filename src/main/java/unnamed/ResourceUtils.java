/*
 * Reads styled attributes and configuration values for views. Color lists and drawables prefer the
 * referenced resource loaded through AppCompatResources and fall back to the array's own value.
 * Dimensions follow theme attribute references, text appearances are resolved to a pixel text
 * size, and font scale is compared against fixed thresholds. Each TypedArray obtained here is
 * recycled before returning, while arrays passed in are left to the caller.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;

import com.google.android.material.resources.TextAppearance;

public abstract class ResourceUtils {
    /**
     * Prefers the referenced color resource loaded through AppCompatResources. Falls back to the
     * attribute's own value when it is not a resource reference or loading returns null.
     */
    public static ColorStateList resolveColorStateList(
            Context context, TintTypedArray styledAttributes, int styledAttributeIndex) {
        if (styledAttributes.hasValue(styledAttributeIndex)) {
            // A resource id of 0 means the attribute holds an inline value rather than a
            // reference, so the plain lookup below handles it.
            int colorResourceId = styledAttributes.getResourceId(styledAttributeIndex, 0);
            if (colorResourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, colorResourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }

        return styledAttributes.getColorStateList(styledAttributeIndex);
    }

    public static ColorStateList resolveColorStateListFromArray(
            Context context, TypedArray typedArray, int index) {
        // Same order as resolveColorStateList, for a plain TypedArray.
        if (typedArray.hasValue(index)) {
            int colorResourceId = typedArray.getResourceId(index, 0);
            if (colorResourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, colorResourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }

        return typedArray.getColorStateList(index);
    }

    public static int getComplexUnit(TypedValue typedValue) {
        return typedValue.getComplexUnit();
    }

    public static int resolveDimensionPixelSize(
            Context context, TypedArray typedArray, int index, int defaultValue) {
        TypedValue typedValue = new TypedValue();
        // For an attribute reference, data holds a theme attribute id and the dimension is
        // looked up in the current theme instead of the array.
        if (typedArray.getValue(index, typedValue) && typedValue.type == TypedValue.TYPE_ATTRIBUTE) {
            int resourceId = typedValue.data;
            TypedArray themeArray =
                    context
                            .getTheme()
                            .obtainStyledAttributes(new int[] { resourceId });
            // defaultValue comes back when the theme lacks the referenced attribute; the array is
            // recycled once the value is read.
            int value = themeArray.getDimensionPixelSize(0, defaultValue);
            themeArray.recycle();
            return value;
        }
        return typedArray.getDimensionPixelSize(index, defaultValue);
    }

    public static Drawable resolveDrawable(
            Context context, TypedArray typedArray, int index) {
        // Prefers the referenced drawable from AppCompatResources, then the array's own value,
        // which may be null.
        if (typedArray.hasValue(index)) {
            int drawableResourceId = typedArray.getResourceId(index, 0);
            if (drawableResourceId != 0) {
                Drawable drawable = AppCompatResources.getDrawable(context, drawableResourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }

        return typedArray.getDrawable(index);
    }

    public static float getFontScale(Context context) {
        // The same value that isLargeFont and isExtraLargeFont compare against.
        return context.getResources().getConfiguration().fontScale;
    }

    public static int getIntOrDefault(TypedArray typedArray, int indexToTest, int defaultValue) {
        return typedArray.hasValue(indexToTest) ? indexToTest : defaultValue;
    }

    public static TextAppearance resolveTintInfo(
            Context context, TypedArray typedArray, int index) {
        // Returns null when the attribute is absent or is not a resource reference; otherwise
        // builds a TextAppearance from the referenced style.
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                return new TextAppearance(context, resourceId);
            }
        }

        return null;
    }

    public static int getTextSizePixels(
            Context context, int textAppearanceId, int defaultTextSize) {
        // An id of 0 means no text appearance, so the default comes back without reading any
        // style.
        if (textAppearanceId == 0) {
            return defaultTextSize;
        } else {
            TypedArray typedArray =
                    context.obtainStyledAttributes(
                            textAppearanceId, com.google.android.material.R.styleable.TextAppearance);
            TypedValue typedValue = new TypedValue();
            boolean value =
                    typedArray.getValue(com.google.android.material.R.styleable.TextAppearance_android_textSize, typedValue);
            // typedValue already holds the copied data, so recycling here doesn't affect the reads
            // below.
            typedArray.recycle();
            if (!value) {
                return defaultTextSize;
            } else if (getComplexUnit(typedValue) == 2) {
                return Math.round(
                        TypedValue.complexToFloat(typedValue.data) * context.getResources().getDisplayMetrics().density
                );
            } else {
                return TypedValue.complexToDimensionPixelSize(
                        typedValue.data, context.getResources().getDisplayMetrics());
            }
        }
    }

    public static boolean isLargeFont(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // For example, fontScale 1.5 is large but not extra large, and 2.0 is both.
        return configuration.fontScale >= 1.3F;
    }

    public static boolean isExtraLargeFont(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.fontScale >= 2.0F;
    }

}
