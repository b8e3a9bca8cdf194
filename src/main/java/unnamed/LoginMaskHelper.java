/*
 * Sets the gravity of a view's layout params: centred for CENTER, and bottom plus horizontally
 * centred for any other mode, null included.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Places the login button of the short-video login mask: at the bottom centre in portrait, in the
 * middle of the mask in landscape.
 */
public final class LoginMaskHelper {

    public enum Mode {
        ALIGN_BOTTOM,
        CENTER
    }

    public void align(View view, Mode mode) {
        if (view == null) {
            return;
        }
        int gravity = mode == Mode.CENTER ? Gravity.CENTER : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only FrameLayout and LinearLayout params are handled; with any other params type the
        // view is left untouched.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
        } else if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).gravity = gravity;
        } else {
            return;
        }
        // Setting the params back makes the view lay out again with the new gravity.
        view.setLayoutParams(params);
    }
}
