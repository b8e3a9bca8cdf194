/*
 * Runnable posted by RemoveClickListener while the keyboard is showing: it clears and focuses the
 * label view's trailing input box, and does nothing if that box isn't laid out.
 */
package com.huawei.chaspark.widget.edit;

import android.widget.EditText;

public class FocusInputTask implements Runnable {
    public final RemoveClickListener listener;

    public FocusInputTask(RemoveClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        EditText editText = listener.labelEditView.findInputEditText();
        if (editText != null) {
            editText.setText("");
            editText.requestFocus();
        }
    }
}
