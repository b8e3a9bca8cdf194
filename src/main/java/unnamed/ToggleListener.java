/*
 * Single-method callback taking a boolean state and an isUserAction flag.
 */
package unnamed;

public interface ToggleListener {

    void onToggle(boolean state, boolean isUserAction);
}
