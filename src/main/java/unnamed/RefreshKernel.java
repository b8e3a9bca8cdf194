/*
 * Operations a refresh layout offers its components: changing state, moving or animating the
 * spinner, updating a component and reaching the layout. Five of the seven return the kernel so
 * calls can be chained.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.api.RefreshComponent;

public interface RefreshKernel {
    RefreshKernel finish();

    ValueAnimator animateSpinner(int offset);

    RefreshKernel startAnimator(Animator animator, boolean flag);

    RefreshLayout getRefreshLayout();

    RefreshKernel updateComponent(RefreshComponent component, int value);

    RefreshKernel moveSpinner(int offset, boolean flag);

    RefreshKernel setState(RefreshState state);
}
