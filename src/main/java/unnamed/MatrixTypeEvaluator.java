/*
 * Animator evaluator that blends two matrices element by element.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public abstract class MatrixTypeEvaluator implements TypeEvaluator {

    public final float[] startValues = new float[9];
    public final float[] endValues = new float[9];
    public final Matrix result = new Matrix();

    public Matrix evaluate(float fraction, Matrix startValue, Matrix endValue) {
        // Reuses the two value arrays and one result Matrix, so every call returns the same
        // object, which callers must copy before keeping.
        startValue.getValues(startValues);
        endValue.getValues(endValues);
        for (int i = 0; i < 9; i++) {
            float diff = endValues[i] - startValues[i];
            // Linear blend overwritten in place: with start 0, end 4 and fraction 0.25, the
            // element becomes 1.
            endValues[i] = startValues[i] + (fraction * diff);
        }
        result.setValues(endValues);
        return result;
    }
}
