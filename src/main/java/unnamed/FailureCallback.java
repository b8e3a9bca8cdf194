/*
 * Single-method callback that receives the Exception when an operation fails.
 */
package unnamed;

public interface FailureCallback {
    /**
     * 失败回调
     */
    void onFailure(Exception e);
}
