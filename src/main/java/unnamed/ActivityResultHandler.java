/*
 * Implementations receive each result as an untyped Object and must cast it themselves.
 */
package unnamed;

/**
 * Receives the activity results that reach a web page container without a launcher of their own.
 */
public interface ActivityResultHandler {
    void onResult(Object value);
}
