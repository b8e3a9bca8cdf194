/*
 * Singleton that switches a decor view between a hardware layer drawn through a zero-saturation
 * colour filter and no layer at all. The flag is read only when applyTo runs. Nothing here watches
 * it, so applyTo must be called again after the flag changes.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.huawei.chaspark.base.StaticField;

/**
 * Applies the gray mode of the selected column (StaticField's isGray flag, 1 = gray) to a window's
 * decor view: the whole window, status bar included, is drawn without colour while it is set.
 */
public final class StatusBarHelper {
    private static final StatusBarHelper INSTANCE = new StatusBarHelper();

    private StatusBarHelper() {
    }

    public static StatusBarHelper getInstance() {
        return INSTANCE;
    }

    public void applyTo(View decorView) {
        if (decorView == null) {
            return;
        }
        // Only the value 1 selects gray; any other value removes the layer.
        if (StaticField.getMIsGray() == 1) {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 maps every colour to its luminance, which gives grayscale.
            matrix.setSaturation(0f);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            // The layer paint's colour filter is applied when the hardware layer is composited, so
            // every child of the decor view is filtered.
            decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            // LAYER_TYPE_NONE with a null paint drops the layer together with its filter.
            decorView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
