/*
 * Holds a Glide transition factory, starting with the no-transition factory, and hands out shallow
 * copies through clone. Two instances are equal when their factories are both null or equal, and
 * hashCode is derived from that same field, so it stays consistent with equals.
 */
package unnamed;

import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.bumptech.glide.util.Util;

public abstract class CloneableSettings implements Cloneable {
    public TransitionFactory settings;

    public CloneableSettings() {
        settings = NoTransition.getFactory();
    }

    @Override
    public final CloneableSettings clone() {
        try {
            // Object.clone copies fields shallowly, so a clone shares the very same factory object
            // with its source.
            return (CloneableSettings) super.clone();
        } catch (CloneNotSupportedException exception) {
            // Cannot happen: this class implements Cloneable.
            throw new RuntimeException(exception);
        }
    }

    public final TransitionFactory getSettings() {
        return settings;
    }

    @Override
    public boolean equals( Object dst) {
        // Because the test is instanceof, instances of two different subclasses compare equal when
        // their factories match.
        if (dst instanceof CloneableSettings) {
            CloneableSettings rhs = (CloneableSettings) dst;
            return Util.bothNullOrEqual(settings, rhs.settings);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return settings != null ? settings.hashCode() : 0;
    }
}
