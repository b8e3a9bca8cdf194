/*
 * Runs EmojiCompat over text as it is typed into an EditText. Each insertion is processed right
 * away when EmojiCompat has loaded; when it is still loading, a callback that holds the EditText
 * weakly processes the whole text after loading. Deletions, edit mode, non-Spannable text and a
 * disabled watcher are skipped.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class EmojiEditTextWatcher implements TextWatcher {
    /**
     * When true, processing goes ahead even if EmojiCompat.isConfigured() is false.
     */
    public final boolean bypassEmojiCheck;
    public final EditText editText;
    public boolean enabled;
    public EmojiCompat.InitCallback callback;
    public int replaceStrategy = 0;
    public int maxEmojiCount = Integer.MAX_VALUE;

    /**
     * Holds the EditText through a WeakReference, so a pending init callback does not keep the
     * view alive.
     */
    public static class WeakEditTextCallback extends EmojiCompat.InitCallback {
        public final Reference editTextRef;

        public WeakEditTextCallback(EditText editText) {
            this.editTextRef = new WeakReference(editText);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            EditText editText = (EditText) this.editTextRef.get();
            EmojiEditTextWatcher.processEditText(editText, 1);
        }
    }

    public EmojiEditTextWatcher(EditText editText, boolean bypassEmojiCheck) {
        this.editText = editText;
        this.bypassEmojiCheck = bypassEmojiCheck;
        this.enabled = true;
    }

    public static void processEditText(EditText et, int processorType) {
        // The value 1 matches EmojiCompat's loaded-successfully state; any other value, a null
        // view or a detached view does nothing.
        if (processorType == 1 && et != null && et.isAttachedToWindow()) {
            Editable editableText = et.getEditableText();
            int selectionStart = Selection.getSelectionStart(editableText);
            int selectionEnd = Selection.getSelectionEnd(editableText);
            // The whole text is processed, and the selection saved just before is put back through
            // SelectionHelper.
            EmojiCompat.get().process(editableText);
            SelectionHelper.updateSelection(editableText, selectionStart, selectionEnd);
        }
    }

    public final EmojiCompat.InitCallback getCallback() {
        // A single callback is created lazily and reused, so setEnabled unregisters the same
        // instance that onTextChanged registered.
        if (this.callback == null) {
            this.callback = new WeakEditTextCallback(this.editText);
        }
        return this.callback;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            // Any pending init callback is dropped on every state change; enabling then
            // reprocesses the full text only if EmojiCompat has already loaded.
            if (this.callback != null) {
                EmojiCompat.get().unregisterInitCallback(this.callback);
            }
            this.enabled = enabled;
            if (enabled) {
                processEditText(this.editText, EmojiCompat.get().getLoadState());
            }
        }
    }

    public final boolean shouldSkipProcessing() {
        return !this.enabled || (!this.bypassEmojiCheck && !EmojiCompat.isConfigured());
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // before > count means text was removed rather than added, so there is nothing new to
        // scan.
        if (this.editText.isInEditMode() || shouldSkipProcessing() || before > count || !(charSequence instanceof Spannable)) {
            return;
        }
        int loadState = EmojiCompat.get().getLoadState();
        // EmojiCompat states: 0 loading and 3 default fall through to registering the callback, 1
        // loaded processes the inserted range, and 2 failed returns without work.
        if (loadState != 0) {
            if (loadState == 1) {
                EmojiCompat.get().process((Spannable) charSequence, start, start + count, this.maxEmojiCount, this.replaceStrategy);
                return;
            } else if (loadState != 3) {
                return;
            }
        }
        // not loaded yet: process once initialization finishes
        EmojiCompat.get().registerInitCallback(getCallback());
    }
}
