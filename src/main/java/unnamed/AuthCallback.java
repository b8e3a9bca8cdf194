/*
 * Receives the outcome of a WeLink authorization: success, or an error code with a message.
 */
package unnamed;

/**
 * Result of a WeLink authorization.
 */
public interface AuthCallback {
    void onSuccess(Object result);

    void onFailure(int code, String msg);
}
