/*
 * Detects delete actions from both hardware keys and soft keyboards, and offers them to registered
 * listeners before the default editing runs. onCreateInputConnection wraps the keyboard's
 * connection, and the wrapper treats four events as deletes. These are: an empty commit,
 * deleteSurroundingText, a DEL key-down, and composing text that got shorter. Each of these calls
 * dispatchDeleteKey. Listeners run in the order they were added, and the first one that returns
 * true stops the chain.
 */
package com.huawei.chaspark.widget.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.LinkedList;

public class DeleteKeyPressedEditText extends AppCompatEditText {
    public interface DeleteKeyListener {
        boolean onDeleteKey();
    }

    /**
     * Kept in the order added. Duplicates are allowed and nothing is ever removed.
     */
    public LinkedList<DeleteKeyListener> pendingListeners = new LinkedList<>();

    public DeleteKeyPressedEditText(Context context) {
        super(context);
    }

    public DeleteKeyPressedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteKeyPressedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stops at the first listener that returns true and reports the delete as consumed. With no
     * listeners it returns false.
     */
    private boolean dispatchDeleteKey() {
        LinkedList<DeleteKeyListener> list = pendingListeners;
        int listenerCount = list.size();
        if (listenerCount > 0) {
            for (int i = 0; i < listenerCount; i++) {
                DeleteKeyListener listener = list.get(i);
                if (listener.onDeleteKey()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void addDeleteKeyListener(DeleteKeyListener listener) {
        if (listener != null) {
            pendingListeners.add(listener);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        // Every input connection the keyboard receives is wrapped, so all of its delete paths pass
        // through the overrides below.
        return new DeleteAwareInputConnection(inputConnection);
    }

    public final class DeleteAwareInputConnection extends InputConnectionWrapper {
        /**
         * Holds the last composing text, so a shrink in length can be read as a deletion. Any
         * commit or surrounding delete resets it to empty.
         */
        public CharSequence composingText;

        public DeleteAwareInputConnection(InputConnection target) {
            super(target, true);
        }

        public final int safeLength(CharSequence text) {
            return text == null ? 0 : text.length();
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // An empty commit counts as a delete. The listeners' result is ignored here, and the
            // commit still goes ahead.
            composingText = "";
            if (safeLength(text) == 0) {
                dispatchDeleteKey();
            }
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            composingText = "";
            // A consuming listener replaces the keyboard's deletion completely, so the surrounding
            // text stays untouched.
            if (dispatchDeleteKey()) {
                return true;
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event == null) {
                return super.sendKeyEvent(null);
            }
            // Only the DEL key-down is offered to listeners. Key-ups and all other keys pass
            // straight through.
            if (event.getAction() != KeyEvent.ACTION_DOWN ||
                    event.getKeyCode() != KeyEvent.KEYCODE_DEL) {
                return super.sendKeyEvent(event);
            }
            if (dispatchDeleteKey()) {
                return true;
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean setComposingText(CharSequence text, int newCursorPosition) {
            final int oldSize = safeLength(composingText);
            final int newSize = safeLength(text);
            composingText = text;
            // Shrinking composition counts as a delete, for example "abc" becoming "ab". The new
            // text is still applied whatever the listeners return.
            if (newSize < oldSize) {
                dispatchDeleteKey();
            }
            return super.setComposingText(text, newCursorPosition);
        }
    }
}
