/*
 * Animates a Rect by moving each edge linearly from start to end, writing into a new Rect or into
 * one shared instance given at construction.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

public class RectEvaluator2 implements TypeEvaluator {

    /**
     * When this is set, every result is this same object, so a caller that keeps a value must copy
     * it before the next evaluate.
     */
    public Rect reuseRect;

    public RectEvaluator2() {
    }

    public RectEvaluator2(Rect reuseRect) {
        this.reuseRect = reuseRect;
    }

    public Rect interpolate(float fraction, Rect startValue, Rect endValue) {
        // Each step is truncated toward zero: left going from 0 to 10 at fraction 0.55 gives 0 +
        // (int) 5.5 = 5.
        int left = startValue.left + (int) ((endValue.left - startValue.left) * fraction);
        int top = startValue.top + (int) ((endValue.top - startValue.top) * fraction);
        int right = startValue.right + (int) ((endValue.right - startValue.right) * fraction);
        int bottom = startValue.bottom + (int) ((endValue.bottom - startValue.bottom) * fraction);

        if (reuseRect == null) {
            return new Rect(left, top, right, bottom);
        } else {
            reuseRect.set(left, top, right, bottom);
            return reuseRect;
        }

    }


    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (Rect) startValue, (Rect) endValue);
    }
}
