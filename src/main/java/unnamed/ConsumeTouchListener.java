/*
 * Touch listener that swallows every event and turns each ACTION_UP into performClick, so a text
 * view acts as a plain clickable area.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Takes every touch of a text view so its own text handling (selection, links) never runs; a
 * finished tap becomes a click on the view, handled by its click listener.
 */
public final class ConsumeTouchListener implements View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Any ACTION_UP counts, even after the finger has moved; ACTION_CANCEL never clicks.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            view.performClick();
        }
        // Returning true for every event keeps the view's own onTouchEvent from running.
        return true;
    }
}
