package unnamed;

/**
 * Holds only an active flag and never has a future.
 */
public final class EmptyState implements StateHolder {
    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public StateList getFuture() {
        return null;
    }

    @Override
    public String toString() {
        // An inactive state prints as "New", not "Inactive".
        return "Empty{" + (this.isActive() ? "Active" : "New") + '}';
    }
}
