/*
 * Edit text with a custom caret that can be frozen. While frozen, touches are consumed so the user
 * cannot focus it or place the cursor, and freezing drops any current focus.
 */
package com.huawei.chaspark.widget.edit;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.huawei.chaspark.R;

import unnamed.Freezable;

/**
 * FreezeEditText - 可冻结 EditText
 */
class FreezeEditText extends AppCompatEditText implements Freezable {

    public boolean frozen;

    public FreezeEditText(Context context) {
        super(context);
        applyCaretStyle();
    }

    public FreezeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCaretStyle();
    }

    public final void applyCaretStyle() {
        // setTextCursorDrawable exists only from API 29 (Q); older devices keep the default caret.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextCursorDrawable(R.drawable.common_caret_drawable);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (frozen) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setFrozen(boolean frozen) {
        if (this.frozen != frozen) {
            this.frozen = frozen;
            if (frozen) {
                // Blocking touches alone would leave existing focus in place, so focus is cleared
                // here.
                clearFocus();
            }
        }
    }
}
