/*
 * Wraps a view's click listener so that bursts of taps reach the real listener at most once per
 * second.
 */
package unnamed;

import android.view.View;

public abstract class ThrottleClick {

    // Ignores clicks that come within one second of the last accepted click.
    public static void setThrottledClickListener(final View view, final View.OnClickListener onClickListener) {
        view.setOnClickListener(new View.OnClickListener() {
            public long lastClickTime = 0;

            @Override // android.view.View.OnClickListener
            public void onClick(View clicked) {
                long currentTimeMillis = System.currentTimeMillis();
                // lastClickTime starts at 0, so the first click always passes. For example, clicks
                // at t, t+400 and t+1000 ms fire only at t and t+1000, because a rejected click
                // does not reset the timer.
                if (currentTimeMillis - this.lastClickTime >= 1000) {
                    this.lastClickTime = currentTimeMillis;
                    onClickListener.onClick(view);
                }
            }
        });
    }
}
