package unnamed;

/**
 * A single-method callback, so it can be written as a lambda.
 */
public interface ChainableDelegate {
    /**
     * Called with the result.
     *
     * @param result The result.
     */
    void onResult(DelegateHolder result);
}
