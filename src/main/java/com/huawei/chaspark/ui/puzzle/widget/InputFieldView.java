/*
 * A FrameLayout wrapping a single EditText with no background or padding, whose text, text color,
 * text size and hint can come from XML attributes. A TextWatcher keeps the text field in step with
 * what the user types and passes each non-null change to the TextChangeListener. setText writes
 * both the field and the EditText only when the value differs, and addView is overridden so
 * nothing else can be added.
 */
package com.huawei.chaspark.ui.puzzle.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;

import unnamed.TextChangeListener;
import unnamed.SimpleTextWatcher;

import com.huawei.chaspark.R;

public final class InputFieldView extends FrameLayout {

    public final EditText editText;

    public TextChangeListener textChangeListener;

    /**
     * Mirrors the EditText content; it is null until the first text change or setText call.
     */
    public CharSequence text;

    public InputFieldView(Context context) {
        this(context, null);
    }

    public InputFieldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        editText = new AppCompatEditText(context);
        editText.setBackground(null); // 移除默认下划线
        editText.setPadding(0, 0, 0, 0);
        LayoutParams params =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        super.addView(editText, -1, params);

        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Null text is stored as an empty string but is not passed to the listener.
                text = s == null ? "" : s;
                if (textChangeListener != null && s != null) {
                    textChangeListener.onTextChanged(s);
                }
            }
        });

        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.InputFieldView);
            // Attribute index 1 holds the initial text; setting it here already fires the watcher
            // registered above.
            String text = arr.getString(1);
            if (!TextUtils.isEmpty(text)) {
                setText(text);
            }
            // White is the default, so a color attribute that is exactly white counts as unset and
            // leaves the EditText's own color.
            int textColor = arr.getColor(2, Color.WHITE);
            if (textColor != Color.WHITE) {
                editText.setTextColor(textColor);
            }
            // The size is read in whole pixels and applied in pixels, so nothing rescales it; zero
            // or a missing attribute keeps the default size.
            int textSize = arr.getDimensionPixelOffset(3, 0);
            if (textSize > 0) {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            String hint = arr.getString(0);
            if (!TextUtils.isEmpty(hint)) {
                editText.setHint(hint);
            }
            arr.recycle();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // 不允许添加其他子View
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        // Skipping equal text avoids resetting the EditText, which would fire the watcher and the
        // listener again.
        if (!TextUtils.equals(this.text, text)) {
            this.text = text;
            editText.setText(text);
        }
    }

    /**
     * Resolves the string resource first, then applies the same equality check as the CharSequence
     * overload.
     */
    public void setText(int textId) {
        String text = getResources().getString(textId);
        if (!TextUtils.equals(this.text, text)) {
            this.text = text;
            editText.setText(text);
        }
    }

    public void setTextColorId(int textColorId) {
        editText.setTextColor(getContext().getColor(textColorId));
    }

    public void setTextColor(int textColor) {
        editText.setTextColor(textColor);
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        textChangeListener = listener;
    }
}
