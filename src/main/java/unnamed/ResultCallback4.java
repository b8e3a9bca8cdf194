package unnamed;

/**
 * Callback that receives the RefreshContainer produced by the operation.
 */
public interface ResultCallback4 {
    void onResult(RefreshContainer data);
}
