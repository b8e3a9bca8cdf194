/*
 * Detects the soft keyboard from the root view's layout passes using a one-sixth-of-screen
 * threshold, and reports only changes of state. When the keyboard hides, every tracked view has
 * its focus cleared before the listener is told. The listener therefore sees the focus already
 * cleared when onKeyboardHidden runs.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a root view's layout and reports when the soft keyboard comes up or goes away: the
 * keyboard counts as shown while it covers more than a sixth of the root view's screen height.
 * Tracked views (the second constructor argument and those passed to track) lose focus when the
 * keyboard goes away, so no caret is left blinking in them.
 */
public class KeyboardVisibilityHelper {
    private final View rootView;
    /**
     * Insertion-ordered, with no duplicates; focus is cleared in this order.
     */
    private final List<View> trackedViews = new ArrayList<>();
    private final Rect visibleFrame = new Rect();
    private ScrollDismissListener listener;
    /**
     * The last reported state; starts false, so a first layout with no keyboard reports nothing.
     */
    private boolean keyboardShown;

    public KeyboardVisibilityHelper(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onLayoutChanged();
            }
        });
    }

    public KeyboardVisibilityHelper(View rootView, View trackedView) {
        this(rootView);
        track(trackedView);
    }

    public void track(View view) {
        if (view != null && !trackedViews.contains(view)) {
            trackedViews.add(view);
        }
    }

    public void setListener(ScrollDismissListener listener) {
        this.listener = listener;
    }

    private void onLayoutChanged() {
        View screenRoot = rootView.getRootView();
        int screenHeight = screenRoot.getHeight();
        // A height of 0 before the first layout would make every frame count as keyboard, so the
        // pass is skipped.
        if (screenHeight <= 0) {
            return;
        }
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        // Example: root screen height 1800 and visible bottom 1100 give 700 covered pixels, more
        // than 1800 / 6 = 300, so the keyboard counts as shown.
        boolean shown = screenHeight - visibleFrame.bottom > screenHeight / 6;
        if (shown == keyboardShown) {
            return;
        }
        // The state is stored before the callbacks run, so a listener that triggers another layout
        // does not get the same change reported twice.
        keyboardShown = shown;
        if (!shown) {
            for (View view : trackedViews) {
                view.clearFocus();
            }
        }
        if (listener != null) {
            if (shown) {
                listener.onKeyboardShown();
            } else {
                listener.onKeyboardHidden();
            }
        }
    }

    /**
     * Told when the keyboard comes up and when it goes away.
     */
    public interface ScrollDismissListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }
}
