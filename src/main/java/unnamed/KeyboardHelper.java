/*
 * Static helper that adds one global-layout listener to an activity's decor view for each
 * addListener call. Each listener keeps its own shown flag and last height. It compares the screen
 * height with the bottom of the visible frame, using a quarter of the screen as the threshold.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard: when the visible part of the window shrinks
 * by more than a quarter of the screen the keyboard counts as shown, and when it grows back as
 * hidden. Each change is reported once, with the keyboard height in pixels.
 */
public final class KeyboardHelper {

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    private KeyboardHelper() {
    }

    public static void addListener(Activity activity, KeyboardListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Per-listener state, so each addListener call tracks the keyboard independently.
            private boolean shown;
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                // A new Rect on every layout pass; the frame is read fresh each time.
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int screenHeight = root.getRootView().getHeight();
                int keyboardHeight = screenHeight - visible.bottom;
                // Example: screen 2400 and visible bottom 1600 give a keyboard height of 800, more
                // than 2400 / 4 = 600, so the keyboard counts as shown. A bottom of 2000 gives
                // 400, which counts as hidden.
                boolean nowShown = keyboardHeight > screenHeight / 4;
                if (nowShown && !shown) {
                    shown = true;
                    // Remembered so the hide callback can report the height the keyboard had when
                    // it opened, since on hiding the covered height is near zero.
                    lastHeight = keyboardHeight;
                    listener.onKeyboardShown(keyboardHeight);
                } else if (!nowShown && shown) {
                    shown = false;
                    listener.onKeyboardHidden(lastHeight);
                }
            }
        });
    }
}
