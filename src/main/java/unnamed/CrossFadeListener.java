/*
 * Cross-fades two views on each animation frame by turning the animator's float value into a pair
 * of alphas.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public class CrossFadeListener implements
    ValueAnimator.AnimatorUpdateListener {

    public final View firstView;
    public final View secondView;

    /**
     * Reused on every frame; index 0 goes to firstView and index 1 to secondView.
     */
    public final float[] alphas;

    public CrossFadeListener(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
        alphas = new float[2];
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must yield Float values, or this cast fails.
        FadeUtils.computeAlphas((Float) animation.getAnimatedValue(), alphas);
        if (firstView != null) {
            firstView.setAlpha(alphas[0]);
        }
        if (secondView != null) {
            secondView.setAlpha(alphas[1]);
        }
    }
}
