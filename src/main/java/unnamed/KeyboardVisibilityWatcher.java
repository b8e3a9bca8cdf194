/*
 * Infers keyboard show and hide events from changes in the window's visible display height, which
 * is measured on every global layout of the activity's decor view. The first nonzero measurement
 * only sets the baseline. Later changes of more than 200 pixels are reported to the listener and
 * become the new baseline.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityWatcher {

    public KeyboardListener listener;
    public View decorView;
    public int previousVisibleHeight;

    public KeyboardVisibilityWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();
                System.out.println(visibleHeight);
                // A zero baseline means no measurement has been taken yet, so this pass only
                // records the height.
                if (previousVisibleHeight == 0) {
                    previousVisibleHeight = visibleHeight;
                    return;
                }

                if (previousVisibleHeight == visibleHeight) {
                    return;
                }

                // For example, a baseline of 2000 and a visible height of 1200 give a drop of 800,
                // which is reported as the keyboard height. Changes of 200 or less leave the
                // baseline untouched, so the next pass still compares against the old height.
                if (previousVisibleHeight - visibleHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardShown(previousVisibleHeight - visibleHeight);
                    }
                    previousVisibleHeight = visibleHeight;
                    return;
                }

                if (visibleHeight - previousVisibleHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardHidden(visibleHeight - previousVisibleHeight);
                    }
                    previousVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void register(Activity activity, KeyboardListener listener) {
        // The watcher is not stored anywhere; the layout listener it registered stays on the decor
        // view's tree observer and keeps it reachable.
        new KeyboardVisibilityWatcher(activity).setListener(listener);
    }

    public final void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public interface KeyboardListener {

        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }
}
