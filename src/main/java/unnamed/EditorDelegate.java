/*
 * Lets the post forms drive a text editor through one contract: show its view, read its plain
 * text, insert images, set placeholder and text, freeze it, and listen for focus and text changes.
 */
package unnamed;

import android.view.View;

import java.util.List;

/**
 * A text editor seen through the operations the post forms need: its view, text and image input,
 * focus and frozen state.
 */
public interface EditorDelegate {
    View getView();

    void insertImages(List list);

    String getPlainText();

    void setFrozen(boolean frozen);

    void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener);

    void setOnTextChangeListener(TextChangeListener textChangeListener);

    void setPlaceholder(String placeholder);

    void setTextMutely(CharSequence charSequence);
}
