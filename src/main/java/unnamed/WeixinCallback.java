/*
 * A single callback, invoked once a share SDK registration succeeds.
 */
package unnamed;

/**
 * Told when a share SDK has been registered.
 */
public interface WeixinCallback {
    void onSuccess();
}
