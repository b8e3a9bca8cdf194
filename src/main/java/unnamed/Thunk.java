package unnamed;

public interface Thunk extends BaseCallback {
    /**
     * Returns the computed value; callers cast it to the type they expect.
     */
    Object invoke();
}
