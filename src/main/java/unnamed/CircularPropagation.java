/*
 * Computes a transition start delay for each view from its distance to a center point: the
 * transition's epicenter when one is set, otherwise the on-screen center of the scene root. The
 * distance is divided by the scene root's diagonal, and that fraction scales the duration divided
 * by propagationSpeed. A view that was not visible at the start and has end values gets a positive
 * delay. Other views with values get a negative delay, whose size grows with distance.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;
import androidx.transition.VisibilityPropagation;

/**
 * Transition propagation that delays each view by its distance from the transition's epicenter,
 * or from the center of the scene root on screen when no epicenter is set.
 */
public class CircularPropagation extends VisibilityPropagation {
  /**
   * Divisor applied to the transition duration when computing a view's delay.
   */
  public float propagationSpeed = 3;

  public static float distance(float x1, float y1, float x2, float y2) {
    float x = x2 - x1;
    float y = y2 - y1;
    return (float) Math.sqrt(x * x + y * y);
  }

  @Override
  public long getStartDelay(ViewGroup sceneRoot, Transition transition,
      TransitionValues startValues, TransitionValues endValues) {
    // With no captured values there is no position to measure, so the view gets no delay.
    if (startValues == null && endValues == null) {
      return 0;
    }
    int directionMultiplier = -1;
    TransitionValues positionValues = startValues;
    if (endValues != null && getViewVisibility(startValues) != View.VISIBLE) {
      directionMultiplier = 1;
      positionValues = endValues;
    }

    final int viewX = getViewX(positionValues);
    final int viewY = getViewY(positionValues);
    Rect epicenter = transition.getEpicenter();
    int endX, endY;
    if (epicenter != null) {
      endX = epicenter.centerX();
      endY = epicenter.centerY();
    } else {
      // Fallback center is the screen location plus half the size (integer division) plus
      // translation; a root at (0, 100) sized 1081 by 2000 with no translation gives (540, 1100).
      int[] loc = new int[2];
      sceneRoot.getLocationOnScreen(loc);
      endX = Math.round(
              loc[0] + (sceneRoot.getWidth() / 2) + sceneRoot.getTranslationX()
      );
      endY = Math.round(
              loc[1] + (sceneRoot.getHeight() / 2) + sceneRoot.getTranslationY()
      );
    }

    float distance = distance(viewX, viewY, endX, endY);
    float maxDistance = distance(0, 0, sceneRoot.getWidth(), sceneRoot.getHeight());
    float distanceFraction = distance / maxDistance;
    long duration = transition.getDuration();
    // A negative duration is replaced by 300 before scaling.
    if (duration < 0) {
      duration = 300;
    }
    // Example: duration 300, propagationSpeed 3 and fraction 0.5 give 50 for an appearing view and
    // -50 otherwise.
    return Math.round((duration * directionMultiplier) / propagationSpeed *
            distanceFraction);
  }
}
