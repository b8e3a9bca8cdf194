/*
 * Static helper for opening an alpha-blended offscreen canvas layer, plus a drawing callback
 * interface.
 */
package unnamed;

import android.graphics.Canvas;

public abstract class CanvasUtils {

    public static int saveLayerWithAlpha(Canvas canvas, float left, float top,
                                         float right, float bottom, int alpha) {
            // Returns the save count to pass to restoreToCount.
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
    }

    public interface CanvasDrawer {
        void draw(Canvas canvas);
    }
}
