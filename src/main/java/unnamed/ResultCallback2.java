package unnamed;

/**
 * Receives one untyped result value.
 */
public interface ResultCallback2 {
    void onResult(Object result);
}
