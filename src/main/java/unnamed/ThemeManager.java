/*
 * A single shared instance finds the Activity behind a view's context. It then sets the status and
 * navigation bar icon appearance from the current night-mode flag. Nothing happens when the view,
 * its Activity or the window is missing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.view.View;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Matches the system bar icons to the window after a tab change: dark icons on a light theme,
 * light icons in night mode.
 */
public final class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public void apply(View rootView) {
        Activity activity = rootView == null ? null : findActivity(rootView.getContext());
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        int nightMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Any value other than night-yes, including an undefined night mode, counts as light and
        // gives dark icons.
        boolean light = nightMode != Configuration.UI_MODE_NIGHT_YES;
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(activity.getWindow(), rootView);
        controller.setAppearanceLightStatusBars(light);
        controller.setAppearanceLightNavigationBars(light);
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers, such as a themed wrapper around the Activity, until an
        // Activity appears. A context that is not a wrapper ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
