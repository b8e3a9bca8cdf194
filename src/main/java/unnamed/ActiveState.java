/*
 * A shared singleton that marks the active state, one of the not-completed states, printed as
 * "Active".
 */
package unnamed;

import kotlinx.coroutines.NotCompleted;

/**
 * The active state.
 */
public final class ActiveState implements NotCompleted {
    public static final ActiveState INSTANCE = new ActiveState();

    @Override
    public String toString() {
        return "Active";
    }
}
