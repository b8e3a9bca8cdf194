/*
 * Holds at most one FloatingWindowData and delegates to it, treating null as no window: isLive and
 * matches return false and release does nothing.
 */
package unnamed;

import android.content.Context;

/**
 * The video shown in the floating window, kept so the player page can be opened again from it.
 */
public final class FloatingWindowState {
    private FloatingWindowData data;

    public void update(FloatingWindowData data) {
        // Replaces any earlier content. Passing null has the same effect as clear.
        this.data = data;
    }

    public boolean isLive() {
        return data != null && data.isLive();
    }

    public FloatingWindowData getData() {
        return data;
    }

    public void clear() {
        data = null;
    }

    /**
     * True when the floating window shows the content param stands for.
     */
    public boolean matches(Object param) {
        return data != null && data.matches(param);
    }

    /**
     * Leaves the floating window: the player page is opened again with the stored video, and
     * takes the player over from the window.
     */
    public void release(Context context) {
        if (data == null) {
            return;
        }
        // The data stays stored after reopening; clear must be called separately to drop it.
        data.reopen(context);
    }
}
