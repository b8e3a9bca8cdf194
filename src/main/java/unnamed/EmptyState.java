/*
 * An Incomplete coroutine job state that has no listener list. It carries only an active flag.
 * toString shows "Empty{Active}" or "Empty{New}".
 */
package unnamed;

import kotlinx.coroutines.Incomplete;
import kotlinx.coroutines.NodeList;

public final class EmptyState implements Incomplete {
    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public NodeList getList() {
        // No listener list is held, so null is returned.
        return null;
    }

    @Override
    public String toString() {
        return "Empty{" + (this.isActive() ? "Active" : "New") + '}';
    }
}
