/*
 * Declares two callbacks, onShow and onHide, with no arguments.
 */
package unnamed;

public interface StateListener {
    void onHide();

    void onShow();
}
