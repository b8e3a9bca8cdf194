/*
 * Static helpers that build Android PathInterpolator instances from a Path or from Bezier control
 * points; the outer methods forward to the nested factory.
 */
package unnamed;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public abstract class InterpolatorFactory {
    public static Interpolator createFromPath(Path interpolatorCurve) {
        return PathInterpolatorFactory.createFromPathShape(interpolatorCurve);
    }

    public static Interpolator createInterpolator(float x1, float y1, float x2, float y2) {
        return PathInterpolatorFactory.createCubic(x1, y1, x2, y2);
    }

    public abstract static class PathInterpolatorFactory {
        /**
         * PathInterpolator throws IllegalArgumentException for a path that does not start at (0,0)
         * and end at (1,1).
         */
        public static Interpolator createFromPathShape(Path shape) {
            return new PathInterpolator(shape);
        }

        /**
         * Cubic Bezier curve from (0,0) to (1,1).
         */
        public static Interpolator createCubic(float controlX1, float controlY1, float controlX2, float controlY2) {
            return new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
        }

        public static Interpolator createQuadratic(float controlX, float controlY) {
            return new PathInterpolator(controlX, controlY);
        }
    }
}
