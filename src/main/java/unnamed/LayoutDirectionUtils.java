package unnamed;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public abstract class LayoutDirectionUtils {
    /**
     * Returns the View layout direction constant, left-to-right or right-to-left, for the given
     * locale.
     */
    public static int getLayoutDirection(Locale locale) {
        return TextUtils.getLayoutDirectionFromLocale(locale);
    }

    /**
     * Lays the view out in the direction of the locale its resources now use.
     */
    public static void applyLayoutDirection(View view) {
        if (view != null) {
            view.setLayoutDirection(getLayoutDirection(view.getResources().getConfiguration().getLocales().get(0)));
        }
    }
}
