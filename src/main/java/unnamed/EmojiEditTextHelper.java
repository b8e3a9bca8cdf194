/*
 * Adds emoji2 support to an EditText. The constructor attaches an EmojiEditTextWatcher and
 * installs DynamicEditableFactory, so typed or pasted text is processed for emoji. Callers pass
 * the field's KeyListener and InputConnection through the wrap methods to get emoji-aware
 * versions, and setEnabled turns the watcher's processing on or off. The work is delegated to
 * EmojiHelperImpl through the EmojiHelperBase abstraction.
 */
package unnamed;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.annotation.NonNull;
import com.google.common.base.Preconditions;
import androidx.emoji2.viewsintegration.EmojiInputConnection;
import androidx.emoji2.viewsintegration.EmojiKeyListener;

public final class EmojiEditTextHelper {

    public final EmojiHelperBase helper;

    public int maxLength = Integer.MAX_VALUE;

    public int emojiCount = 0;

    public EmojiEditTextHelper(@NonNull EditText editText, boolean enabled) {
        // Throws a NullPointerException with this message when editText is null.
        Preconditions.checkNotNull(editText, "editText cannot be null");
        helper = new EmojiHelperImpl(editText, enabled);
    }

    public KeyListener wrapKeyListener(KeyListener keyListener) {
        return helper.wrapKeyListener(keyListener);
    }

    public InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        // A null connection is returned as null here, because the implementation's parameter is
        // marked non-null.
        if (inputConnection == null) {
            return null;
        }
        return helper.wrapInputConnection(inputConnection, editorInfo);
    }

    public void setEnabled(boolean enabled) {
        helper.setEnabled(enabled);
    }

    public static class EmojiHelperImpl extends EmojiHelperBase {

        public final EditText editText;
        public final EmojiEditTextWatcher watcher;

        public EmojiHelperImpl(@NonNull EditText editText, boolean enabled) {
            this.editText = editText;
            watcher = new EmojiEditTextWatcher(editText, enabled);
            editText.addTextChangedListener(watcher);
            // Editables are then created by DynamicEditableFactory.
            editText.setEditableFactory(DynamicEditableFactory.getInstance());
        }

        @Override
        public KeyListener wrapKeyListener(KeyListener keyListener) {
            // An already wrapped listener is returned unchanged, so repeated wrapping adds no
            // extra layers.
            if (keyListener instanceof EmojiKeyListener) {
                return keyListener;
            } else if (keyListener == null) {
                return null;
            } else if (keyListener instanceof NumberKeyListener) {
                return keyListener;
            } else {
                return new EmojiKeyListener(keyListener);
            }
        }

        @Override
        public InputConnection wrapInputConnection(@NonNull InputConnection inputConnection,
                                                   @NonNull EditorInfo editorInfo) {
            // An existing EmojiInputConnection is passed back unchanged, for the same reason as in
            // wrapKeyListener.
            if (inputConnection instanceof EmojiInputConnection) {
                return inputConnection;
            } else {
                return new EmojiInputConnection(editText, inputConnection, editorInfo);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            watcher.setEnabled(enabled);
        }
    }

    public static abstract class EmojiHelperBase {
        public abstract KeyListener wrapKeyListener(KeyListener listener);

        public abstract InputConnection wrapInputConnection(InputConnection inputConnection,
                                                            EditorInfo editorInfo);

        public abstract void setEnabled(boolean enabled);
    }
}
