/*
 * Animator TypeEvaluator that linearly interpolates each Rect edge. It writes into the single Rect
 * given to the constructor, so every call returns that same object and overwrites its earlier
 * contents.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

public class RectEvaluator implements TypeEvaluator {

    public final Rect result;

    public RectEvaluator(Rect reuseRect) {
        result = reuseRect;
    }

    public Rect interpolate(float fraction, Rect startRect,
                            Rect endRect) {
        // Each edge is the start value plus the truncated fraction of the difference; for example,
        // a left edge going from 10 to 20 at fraction 0.25 gives 10 + (int) 2.5 = 12.
        int left = startRect.left + (int) ((endRect.left - startRect.left) * fraction);
        int top = startRect.top + (int) ((endRect.top - startRect.top) * fraction);
        int right = startRect.right + (int) ((endRect.right - startRect.right) * fraction);
        int bottom = startRect.bottom + (int) ((endRect.bottom - startRect.bottom)
                * fraction);
        result.set(left, top, right, bottom);
        return result;
    }

    @Override
    public Object evaluate(float execution, Object startValue, Object endValue) {
        return interpolate(execution, (Rect) startValue, (Rect) endValue);
    }
}
