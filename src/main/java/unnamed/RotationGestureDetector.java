/*
 * Tracks a two-finger gesture and reports, on each move, how many degrees the line between the
 * fingers turned since the previous move. Down events record pointer indices and positions. Each
 * move compares the old and new finger line through computeAngle and angleDifference, and the
 * listener reads the result from getRotation.
 */
package unnamed;

import android.view.MotionEvent;

public class RotationGestureDetector {
    public int firstPointerIndex;
    public float prevX2;
    public float prevY2;
    public int secondPointerIndex;
    /**
     * Change in degrees for the latest move, not a running total; 0 on the first move after a
     * pointer goes down.
     */
    public float rotation;
    public float startX1;
    public float startY1;
    public boolean firstMove;
    public OnRotationListener listener;

    public RotationGestureDetector(OnRotationListener listener) {
        this.listener = listener;
        firstPointerIndex = -1;
        secondPointerIndex = -1;
    }

    public float getRotation() {
        return this.rotation;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                prevX2 = event.getX();
                prevY2 = event.getY();
                firstPointerIndex = event.findPointerIndex(event.getPointerId(0));
                rotation = 0;
                firstMove = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startX1 = event.getX();
                startY1 = event.getY();
                final int index = event.getActionIndex();
                final int pointerId = event.getPointerId(index);
                secondPointerIndex = event.findPointerIndex(pointerId);
                rotation = 0;
                firstMove = true;
                break;
            // Lifting any non-primary pointer stops tracking until another pointer goes down.
            case MotionEvent.ACTION_POINTER_UP:
                secondPointerIndex = -1;
                break;
            case MotionEvent.ACTION_UP:
                firstPointerIndex = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // The pointer-count check avoids calling getX with an index the event lacks.
                if (firstPointerIndex != -1 && secondPointerIndex != -1 && event.getPointerCount() > secondPointerIndex) {
                    final float x1 = event.getX(firstPointerIndex);
                    final float y1 = event.getY(firstPointerIndex);
                    final float x2 = event.getX(secondPointerIndex);
                    final float y2 = event.getY(secondPointerIndex);
                    // The first move only sets the baseline positions, so the listener sees a
                    // rotation of 0.
                    if (firstMove) {
                        rotation = 0;
                        firstMove = false;
                    } else {
                        // Compares the previous line, from first finger to second, with the
                        // current one. The return value is unused because angleDifference stores
                        // it in rotation.
                        computeAngle(startX1, startY1, prevX2, prevY2, x2, y2, x1, y1);
                    }
                    if (listener != null) {
                        listener.onRotate(this);
                    }
                    // The current positions become the baseline for the next move: startX1 and
                    // startY1 hold the second finger, prevX2 and prevY2 the first.
                    startX1 = x2;
                    startY1 = y2;
                    prevX2 = x1;
                    prevY2 = y1;
                }
                break;
        }
        // Every event is reported as consumed.
        return true;
    }

    public final float computeAngle(float x1, float y1, float x1Prev, float y1Prev, float x2, float y2, float x2Prev, float y2Prev) {
        final float angle1 = (float) Math.atan2((double) (y1 - y1Prev), (double) (x1 - x1Prev));
        final float angle2 = (float) Math.atan2((double) (y2 - y2Prev), (double) (x2 - x2Prev));
        return angleDifference((float) Math.toDegrees(angle1), (float) Math.toDegrees(angle2));
    }

    // Stores the difference between the two angles, wrapped into [-180, 180].
    public final float angleDifference(float fromDegrees, float toDegrees) {
        // atan2 gives angles in [-180, 180], so the raw difference lies in [-360, 360]. Example:
        // from 170 to -170 gives -340, which is stored as 20.
        float angle = toDegrees % 360.0F - fromDegrees % 360.0F;
        rotation = angle;
        if (angle < -180.0F) {
            rotation = angle + 360.0F;
        } else if (angle > 180.0F) {
            rotation = angle - 360.0F;
        }
        return rotation;
    }

    public interface OnRotationListener {
        boolean onRotate(RotationGestureDetector detector);
    }

    public static abstract class SimpleOnRotationListener implements OnRotationListener {
    }
}
