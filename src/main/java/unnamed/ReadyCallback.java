/*
 * A single-method listener, so callers can pass it as a lambda.
 */
package unnamed;

/** Told once a page's content is ready to be shown. */
public interface ReadyCallback {
    void onReady();
}
