/*
 * Supplies a fade-in for each animated item view. A single animator moves the view's alpha from
 * the configured start value up to fully opaque.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AlphaAnimationAdapter extends AnimationAdapter {
    public final float alpha;

    /**
     * The start alpha defaults to 0, so items fade in from fully transparent.
     */
    public AlphaAnimationAdapter(RecyclerView.Adapter adapter) {
        this(adapter, 0f);
    }

    public AlphaAnimationAdapter(RecyclerView.Adapter adapter, float alpha) {
        super(adapter);
        this.alpha = alpha;
    }

    @Override
    public Animator[] getAnimators(View view) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", alpha, 1f);
        return new Animator[] {animator};
    }
}
