/*
 * Sets a view's four bounds through View.setLeftTopRightBottom while a shared static flag allows
 * it.
 */
package unnamed;

import android.view.View;

import androidx.transition.ViewUtilsApi21;

public abstract class ViewBoundsCompat extends ViewUtilsApi21 {

    /**
     * Static, so once a NoSuchMethodError clears it, every later call from any instance does
     * nothing.
     */
    public static boolean nativeLayoutEnabled = true;


    @Override
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        if (nativeLayoutEnabled) {
            try {
                Impl.setBounds(view, left, top, right, bottom);
            } catch (NoSuchMethodError e) {
                // The method is unavailable here; stop trying it.
                nativeLayoutEnabled = false;
            }
        }
    }

    public abstract static class Impl {

        public static void setBounds(View view, int left, int top, int right, int bottom) {
            view.setLeftTopRightBottom(left, top, right, bottom);
        }
    }
}
