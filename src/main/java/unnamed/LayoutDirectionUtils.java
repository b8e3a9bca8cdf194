package unnamed;

import android.text.TextUtils;

import java.util.Locale;

public abstract class LayoutDirectionUtils {
    /**
     * Returns the View layout direction constant, left-to-right or right-to-left, for the given
     * locale.
     */
    public static int getLayoutDirection(Locale locale) {
        return TextUtils.getLayoutDirectionFromLocale(locale);
    }
}
