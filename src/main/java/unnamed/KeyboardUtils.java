/*
 * Static helpers that show or hide the soft keyboard for a view. They get the InputMethodManager
 * from the view's context, and both do nothing for a null view or when the service is unavailable.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard Utils
 *
 */
public abstract class KeyboardUtils {

    public static InputMethodManager getInputMethodManager(View view) {
        return ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }

        InputMethodManager imm = getInputMethodManager(view);
        if (imm == null) {
            return;
        }

        imm.showSoftInput(view, 0);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }

        InputMethodManager imm = getInputMethodManager(view);
        if (imm == null) {
            return;
        }

        // Hiding goes by the view's window token, so it acts on the keyboard of the whole window
        // the view belongs to.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
