/*
 * Detects the soft keyboard by comparing the root view's screen height with the bottom of the
 * window's visible frame after each layout pass. A change is reported only when it flips the
 * stored state. An opening is reported only while the editor or a registered EditText has focus,
 * so a keyboard raised for some other view is ignored. The layout listener is added in the
 * constructor and lives as long as the root view's tree observer.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a root view's layout for the soft keyboard and tells the listener when it comes up for
 * one of the form's inputs (the editor, or an EditText passed to attachEditText) and when it goes
 * away. The keyboard counts as shown while it covers more than a sixth of the screen height.
 */
public class KeyboardAwareHelper {
    private final View rootView;
    private final EditorDelegate editor;
    private final List<EditText> editTexts = new ArrayList<>();
    /**
     * Reused on every layout pass so no Rect is allocated per pass.
     */
    private final Rect visibleFrame = new Rect();
    private KeyboardListener keyboardListener;
    /**
     * Changes only when a change is reported, so it is true only for a keyboard that opened for a
     * form input.
     */
    private boolean keyboardShown;

    public KeyboardAwareHelper(View rootView, EditorDelegate editor) {
        this.rootView = rootView;
        this.editor = editor;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onLayoutChanged();
            }
        });
    }

    public void attachEditText(EditText editText) {
        // Adding the same EditText twice has no effect; null is ignored.
        if (editText != null && !editTexts.contains(editText)) {
            editTexts.add(editText);
        }
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    private boolean isInputFocused() {
        return getFocusedView() != null;
    }

    public View getFocusedView() {
        // The editor is checked before the attached EditTexts, so it wins if both report focus.
        if (editor != null && editor.getView().hasFocus()) {
            return editor.getView();
        }
        for (EditText editText : editTexts) {
            if (editText.hasFocus()) {
                return editText;
            }
        }
        return null;
    }

    private void onLayoutChanged() {
        int screenHeight = rootView.getRootView().getHeight();
        // Before the first layout the height is 0; returning here also avoids a nonsense threshold
        // of 0.
        if (screenHeight <= 0) {
            return;
        }
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        // Example: screen height 2400 and visible bottom 1500 give 900 covered pixels, more than
        // 2400 / 6 = 400, so the keyboard counts as shown.
        boolean shown = screenHeight - visibleFrame.bottom > screenHeight / 6;
        if (shown == keyboardShown) {
            return;
        }
        // A keyboard opened for a view outside the form is not reported, and its closing is not
        // reported either.
        if (shown && !isInputFocused()) {
            return;
        }
        // Because an unreported opening leaves keyboardShown false, a later layout pass with the
        // keyboard still up checks focus again. It then reports the opening if an input has gained
        // focus by then.
        keyboardShown = shown;
        if (keyboardListener != null) {
            if (shown) {
                keyboardListener.onKeyboardShown();
            } else {
                keyboardListener.onKeyboardHidden();
            }
        }
    }

    public interface KeyboardListener {
        void onKeyboardHidden();

        void onKeyboardShown();
    }
}
