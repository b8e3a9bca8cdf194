/*
 * Static helpers that pass start and end margin reads and writes straight to the given params.
 * Start and end follow layout direction rather than left and right, and a null params throws.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class MarginLayoutParamsCompat {
    public static int getMarginEnd(ViewGroup.MarginLayoutParams params) {
        return params.getMarginEnd();
    }

    public static int getMarginStart(ViewGroup.MarginLayoutParams params) {
        return params.getMarginStart();
    }

    public static void setMarginEnd(ViewGroup.MarginLayoutParams params, int margin) {
        params.setMarginEnd(margin);
    }

    public static void setMarginStart(ViewGroup.MarginLayoutParams params, int margin) {
        params.setMarginStart(margin);
    }
}
