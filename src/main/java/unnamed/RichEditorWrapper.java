/*
 * Adapts a RichEditor to the EditorDelegate interface. Each call passes straight through to the
 * wrapped editor, except the frozen flag, which is cached so the editor only hears about real
 * changes.
 */
package unnamed;

import android.view.View;

import com.huawei.chaspark.ui.post.widget.RichEditor;

import java.util.List;

public final class RichEditorWrapper implements EditorDelegate {
    /**
     * Starts false, so calling setFrozen(false) on a new wrapper does not reach the editor.
     */
    public boolean frozen;
    public final RichEditor mEditor;

    public RichEditorWrapper(RichEditor richEditor) {
        this.mEditor = richEditor;
    }

    @Override
    public RichEditor getView() {
        return this.mEditor;
    }

    @Override
    public void insertImages(List list) {
        this.mEditor.insertImages(list);
    }

    @Override
    public String getPlainText() {
        return this.mEditor.getPlainText();
    }

    @Override
    public void setFrozen(boolean frozen) {
        // Repeated calls with the same value are filtered out. For example, true, true, false
        // reaches the editor only twice.
        if (this.frozen != frozen) {
            this.frozen = frozen;
            this.mEditor.setFrozen(frozen);
        }
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.mEditor.setOnFocusChangeListener(onFocusChangeListener);
    }

    @Override
    public void setOnTextChangeListener(TextChangeListener textChangeListener) {
        this.mEditor.setOnTextChangeListener(textChangeListener);
    }

    @Override
    public void setPlaceholder(String placeholder) {
        this.mEditor.setPlaceholder(placeholder);
    }

    @Override
    public void setTextMutely(CharSequence text) {
        this.mEditor.setTextMutely(text);
    }
}
