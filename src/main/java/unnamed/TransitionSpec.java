/*
 * Abstract transition contract: subclasses record view values into TransitionValues, name the
 * properties they record, and compute a duration from the scene root, the transition and the start
 * and end values.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

public abstract class TransitionSpec {

    public abstract void captureValues(TransitionValues transitionValues);

    public abstract long getDuration(ViewGroup sceneRoot,
                                     Transition transition,
                                     TransitionValues startValues,
                                     TransitionValues endValues);

    public abstract String[] getTransitionProperties();
}
