/*
 * Interface for views that report whether the soft keyboard is up and its height in pixels the
 * last time it was open.
 */
package unnamed;

/**
 * A view that tracks whether the soft keyboard is shown and how tall it was when last open.
 */
public interface KeyboardAware {
    boolean isKeyboardShown();

    int getKeyboardHeight();
}
