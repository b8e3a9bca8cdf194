/*
 * Builds a ColorFilter from a compat blend mode, using the platform blend-mode filter on API 29
 * and up and a Porter-Duff filter below. It returns null whenever the compat mode has no
 * counterpart on the running platform.
 */
package unnamed;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.core.graphics.BlendModeCompat;
import androidx.core.graphics.BlendModeUtils;

public abstract class ColorFilters {
    public static ColorFilter createColorFilter(int color, BlendModeCompat blendModeCompat) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {

            // The mode comes back as an Object and is cast to BlendMode only inside
            // BlendModeHelper.
            Object blendModeObj = BlendModeUtils.Api29Impl.obtainBlendModeFromCompat(blendModeCompat);
            if (blendModeObj != null) {
                return BlendModeHelper.createBlendModeFilter(color, blendModeObj);
            }
            return null;
        } else {
            PorterDuff.Mode mode = BlendModeUtils.obtainPorterDuffFromCompat(blendModeCompat);
            if (mode != null) {
                return new PorterDuffColorFilter(color, mode);
            }
            return null;
        }
    }

    public abstract static class BlendModeHelper {
        public static ColorFilter createBlendModeFilter(int color, Object blendModeObj) {
            return new BlendModeColorFilter(color, (BlendMode) blendModeObj);
        }
    }
}
