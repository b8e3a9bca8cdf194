/*
 * Callback that reports the outcome of an app language switch, giving the exception when the
 * switch fails.
 */
package unnamed;

/**
 * Told whether a switch of the app language succeeded.
 */
public interface LanguageListener {
    void onSuccess();

    void onFailure(Exception e);
}
