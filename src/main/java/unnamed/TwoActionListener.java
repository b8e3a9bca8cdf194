/*
 * Callback with one method for the positive click and one for the negative click.
 */
package unnamed;

public interface TwoActionListener {
    void onPositiveClick();

    void onNegativeClick();
}
