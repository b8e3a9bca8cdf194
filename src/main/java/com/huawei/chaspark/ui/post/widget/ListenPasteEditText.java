/*
 * An EditText that tells a listener after the user picks paste from the text context menu. The
 * callback is posted to the view's message queue, so it runs after the superclass has inserted the
 * clipboard text.
 */
package com.huawei.chaspark.ui.post.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 监听粘贴操作
 */
public final class ListenPasteEditText extends AppCompatEditText {

    public OnPasteListener pasteListener;

    public final Runnable pasteRunnable = () -> {
        if (pasteListener != null) {
            pasteListener.onPaste();
        }
    };

    public ListenPasteEditText(Context context) {
        super(context);
    }

    public ListenPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenPasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPasteListener(OnPasteListener listener) {
        this.pasteListener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a still-pending paste callback so the listener is not called after the view has
        // left the window.
        removeCallbacks(pasteRunnable);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            post(pasteRunnable);
        }
        // The superclass still performs the paste, and its result is returned unchanged.
        return super.onTextContextMenuItem(id);
    }

    public interface OnPasteListener {
        void onPaste();
    }
}
