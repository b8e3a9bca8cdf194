/*
 * EditText that applies a custom caret drawable. When the paste item of the text context menu is
 * chosen, it posts pasteRunnable so that it runs on the UI thread after the paste has been
 * handled. Any pending run is removed when the view leaves the window.
 */
package com.huawei.chaspark.widget.edit;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.huawei.chaspark.R;

public class ListenPasteEditText extends AppCompatEditText {
    /**
     * One runnable instance per view, so the removeCallbacks call in onDetachedFromWindow matches
     * exactly what post queued.
     */
    public final Runnable pasteRunnable;

    public ListenPasteEditText(@NonNull Context context) {
        super(context);
        pasteRunnable = this::onPasteAction;
        applyCaretDrawable();
    }

    public ListenPasteEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        pasteRunnable = this::onPasteAction;
        applyCaretDrawable();
    }

    public ListenPasteEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pasteRunnable = this::onPasteAction;
        applyCaretDrawable();
    }

    private void applyCaretDrawable() {
        // setTextCursorDrawable exists only from API 29. Older versions keep the default caret.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextCursorDrawable(R.drawable.common_caret_drawable);
        }
    }

    private void onPasteAction() {
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(pasteRunnable);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            // post queues the runnable behind the current message. It therefore runs after
            // super.onTextContextMenuItem below has already inserted the clipboard text.
            post(pasteRunnable);
        }
        Log.i("ListenPasteEditTExt","onTextContextMenuItem");
        return super.onTextContextMenuItem(id);
    }

    public void setOnPasteListener(OnPasteListener onPasteListener) {
    }

    public interface OnPasteListener {
    }
}
