package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

public abstract class ThemeAttrs {

    /**
     * Returns the {@link TypedValue} for the given {@code attr} from the {@code context}'s theme,
     * or {@code null} if it is undefined.
     */
    public static TypedValue resolveTypedValue(Context context, int attr) {
        TypedValue tv = new TypedValue();
        return context.getTheme().resolveAttribute(attr, tv, true) ? tv : null;
    }

    /**
     * Returns the boolean value for the given {@code attr} from the {@code context}'s theme, or
     * {@code defaultValue} if it is undefined.
     */
    public static boolean resolveBoolean(
        Context context, int attr, boolean defaultValue) {
        TypedValue value = resolveTypedValue(context, attr);
        boolean result = defaultValue;
        if (value != null && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            result = value.data != 0;
        }
        return result;
    }

    /**
     * Returns the integer value for the given {@code attr} from the {@code context}'s theme, or
     * {@code defaultValue} if it is undefined.
     */
    public static int resolveInt(Context context, int attr, int defaultValue) {
        TypedValue value = resolveTypedValue(context, attr);
        int result = defaultValue;
        if (value != null && value.type == TypedValue.TYPE_INT_DEC) {
            result = value.data;
        }
        return result;
    }

    /**
     * Returns the integer value for the given {@code attr} from the {@code context}'s theme.
     *
     * @throws IllegalArgumentException if a value is not resolved for {@code attr}.
     */
    public static int resolveIntOrThrow(Context context, int attributeResId, String errorMessageComponentName) {
        return requireTypedValue(context, attributeResId, errorMessageComponentName).data;
    }

    public static TypedValue requireTypedValue(Context context, int attributeResId, String errorMessageComponentName) {
        TypedValue typedValue = resolveTypedValue(context, attributeResId);
        if (typedValue == null) {
            String errorMessage = String.format(
                "%1$s requires a value for the %2$s attribute to be set in your app theme. "
                    + "You can either set the attribute in your theme or update "
                    + "your theme to inherit from Theme.MaterialComponents (or a descendant).",
                errorMessageComponentName, context.getResources().getResourceName(attributeResId));
            throw new IllegalArgumentException(errorMessage);
        }
        return typedValue;
    }

    /**
     * Returns the {@link TypedValue}, for the given {@code attrResId} from the view's {@link Context}.
     *
     * @throws IllegalArgumentException If the theme value is missing.
     */
    public static TypedValue requireTypedValueFor(View view, int attrResId) {
        return requireTypedValue(view.getContext(), attrResId, view.getClass().getCanonicalName());
    }

}
