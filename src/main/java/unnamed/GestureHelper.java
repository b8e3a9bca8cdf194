/*
 * Builds one GestureDetector from the given listener and optional Handler, then forwards each
 * touch event to it and returns whether the detector handled it.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureHelper {
    public final GestureDetector detector;

    public GestureHelper(final Context context, final GestureDetector.OnGestureListener onGestureListener) {
        // Passes a null Handler, leaving the choice of thread to GestureDetector.
        this(context, onGestureListener, null);
    }

    public GestureHelper(final Context context, final GestureDetector.OnGestureListener onGestureListener, final Handler handler) {
        this.detector = new GestureDetector(context, onGestureListener, handler);
    }

    public boolean onTouchEvent(final MotionEvent motionEvent) {
        return this.detector.onTouchEvent(motionEvent);
    }
}
