package unnamed;

/**
 * The active state.
 */
public final class ActiveState implements TaskState {
    /**
     * Holds no state, so the one INSTANCE can be shared everywhere.
     */
    public static final ActiveState INSTANCE = new ActiveState();

    @Override
    public String toString() {
        return "Active";
    }
}
