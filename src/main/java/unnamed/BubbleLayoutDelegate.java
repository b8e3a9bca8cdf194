/*
 * Lets a bubble take its layout id on demand and fill the view after inflation.
 */
package unnamed;

import android.view.View;

/**
 * Supplies the content layout of a bubble that has no layout id of its own and fills the view
 * once it is inflated.
 */
public interface BubbleLayoutDelegate {
    int getLayoutId();

    void onBind(View hostView);
}
