/*
 * One-method listener, called with no data after a submitted list is in place.
 */
package unnamed;

/** Told once a new list has been handed to an adapter. */
public interface SubmitCallback {
    void onSubmitted();
}
