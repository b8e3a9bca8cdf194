/*
 * Looks up the framework dimension named status_bar_height by name at run time and returns it in
 * pixels for the current display, falling back to 0 at each point where the lookup can fail.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * Height of the system status bar.
 */
public final class StatusBarHeightUtils {
    private StatusBarHeightUtils() {
    }

    /**
     * The platform's status_bar_height in pixels, or 0 when the platform does not define it.
     */
    public static int getHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no resource has this name, type and package, so 0 is the
        // "not defined" signal tested next.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId != 0) {
            try {
                // getDimensionPixelSize converts the dimension to whole pixels for the current
                // density.
                return resources.getDimensionPixelSize(resourceId);
            } catch (Resources.NotFoundException e) {
                return 0;
            }
        }
        return 0;
    }
}
