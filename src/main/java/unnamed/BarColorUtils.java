/*
 * Sets a window's system bar colors and the contrast of their icons. applyBarColors picks a
 * reference color for each bar: the given color, or the theme's colorBackground when that color is
 * null or zero. It then sets decor fitting from the translucent flag and takes the actual bar
 * colors from getStatusBarColor and getNavigationBarColor. Last, it asks useDarkIcons whether each
 * bar needs dark icons, based on the bar color, or on the reference color when the bar is fully
 * transparent.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;

import com.google.android.material.color.MaterialColors;

public abstract class BarColorUtils {

    public static void applyBarColors(Window window, boolean translucent, Integer statusBackgroundColor, Integer navigationBackgroundColor) {
        boolean useBackgroundForStatus;
        boolean useBackgroundForNavigation = false;
        if (statusBackgroundColor == null || statusBackgroundColor.intValue() == 0) {
            useBackgroundForStatus = true;
        } else {
            useBackgroundForStatus = false;
        }
        if (navigationBackgroundColor == null || navigationBackgroundColor.intValue() == 0) {
            useBackgroundForNavigation = true;
        }
        Integer statusColor = statusBackgroundColor;
        Integer navigationColor = navigationBackgroundColor;
        if (useBackgroundForStatus || useBackgroundForNavigation) {
            // The theme background is resolved once and shared by both bars; Color.BLACK is used
            // only when the attribute cannot be resolved.
            int backgroundColor = MaterialColors.getColor(window.getContext(), android.R.attr.colorBackground, Color.BLACK);
            if (useBackgroundForStatus) {
                statusColor = backgroundColor;
            }
            if (useBackgroundForNavigation) {
                navigationColor = backgroundColor;
            }
        }
        boolean requestEdgeToEdge = !translucent;
        // A translucent window passes false here, so its content lays out behind the bars; an
        // opaque window keeps fitting inside them.
        WindowCompat.setDecorFitsSystemWindows(window, requestEdgeToEdge);

        int statusBarColor = getStatusBarColor(window.getContext(), translucent);
        int navigationBarColor = getNavigationBarColor(window.getContext(), translucent);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
        // When translucent, statusBarColor is 0, so the icon choice falls back to the reference
        // color. For example, with a white background and a null status color, the icons are dark.
        setStatusLightIcons(window, useDarkIcons(statusBarColor, MaterialColors.isColorLight(statusColor)));
        setNavigationLightIcons(window, useDarkIcons(navigationBarColor, MaterialColors.isColorLight(navigationColor)));
    }

    public static int getNavigationBarColor(Context context, boolean translucent) {
        // Opaque windows get the theme color, and translucent windows on API 27+ get fully
        // transparent 0. Translucent windows below API 27 get the theme color at alpha 128 (about
        // half opacity).
        if (!translucent || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            return translucent ? 0 : MaterialColors.getColor(context, android.R.attr.navigationBarColor, Color.BLACK);
        }
        return ColorUtils.setAlphaComponent(MaterialColors.getColor(context, android.R.attr.navigationBarColor, Color.BLACK), 128);
    }

    public static int getStatusBarColor(Context context, boolean translucent) {
        return translucent ? 0 : MaterialColors.getColor(context, android.R.attr.statusBarColor, Color.BLACK);
    }

    /**
     * Dark icons are chosen when the bar color itself is light, or when the bar is exactly 0
     * (transparent) and the content behind it is light. The value 0 counts as black here, so it
     * never counts as light on its own.
     */
    public static boolean useDarkIcons(int barColor, boolean backgroundLight) {
        return MaterialColors.isColorLight(barColor) || (barColor == 0 && backgroundLight);
    }

    public static void setNavigationLightIcons(Window window, boolean isDarkIcons) {
        // Passing true asks for a light bar appearance, which means dark icons.
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightNavigationBars(isDarkIcons);
    }

    public static void setStatusLightIcons(Window window, boolean isDarkIcons) {
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(isDarkIcons);
    }
}
