/*
 * Two callbacks, one for confirming and one for cancelling.
 */
package unnamed;

public interface LoadActionListener {
    void onConfirm();

    void onCancel();

}
