/*
 * Keeps a vertical drag inside a nested scrollable view. On each touch it checks whether the
 * target can still scroll up or down. If it can, it tells the touched view's parent not to
 * intercept the gesture until the gesture ends.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a scrollable text box inside a scrolling page take the drag: while the box can scroll,
 * the parent is asked not to intercept the touch; the parent gets it back on release.
 */
public class ScrollTouchListener implements View.OnTouchListener {

    private final View target;

    public ScrollTouchListener(View target) {
        this.target = target;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean canScroll = target.canScrollVertically(1) || target.canScrollVertically(-1);
        if (canScroll && v.getParent() != null) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            // Passes true for down and move and false on up or cancel, so the parent regains
            // interception once the finger lifts. If the target cannot scroll either way, no
            // request is made at all.
            v.getParent().requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        // Returning false leaves the event unconsumed, so the touched view's own touch handling
        // still runs.
        return false;
    }
}
