/*
 * Single-method callback, so callers can pass a lambda.
 */
package unnamed;

/**
 * Receives the string resolved for the key it was registered under.
 */
public interface OnResultCallback {
    void onResult(String value);
}
