/*
 * Callback that passes an int progress together with an int value.
 */
package unnamed;

public interface ValueChangeListener {
    public void onValueChanged(int progress, int value);
}
