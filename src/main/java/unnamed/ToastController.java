/*
 * A contract with no shared state; each implementing class owns the toasts it shows.
 */
package unnamed;

/**
 * Shows short toasts and can cancel every toast it has shown.
 */
public interface ToastController {
    void showShortToast(String msg);

    void cancelAll();
}
