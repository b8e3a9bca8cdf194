package com.huawei.chaspark.ui.search.ui;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;

public class PlainEditText extends AppCompatEditText implements MenuItem.OnMenuItemClickListener {
    public PlainEditText(Context context) {
        super(context);
    }

    public PlainEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlainEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Menu items are routed through the same handler, so they also get spans removed.
        return onTextContextMenuItem(item.getItemId());
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean handled = super.onTextContextMenuItem(id);
        Editable text = getText();
        // Set the text again as a plain string, dropping any spans such as pasted formatting; the
        // cursor or selection the menu action left is put back.
        if (text != null) {
            int start = getSelectionStart();
            int end = getSelectionEnd();
            setText(text.toString());
            setSelection(start, end);
        }
        return handled;
    }
}
