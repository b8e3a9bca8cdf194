/*
 * Form row with an optional label on the left and a FreezeEditText filling the rest. Whether the
 * label attribute is present picks one of two styles for the view's lifetime. Labelled rows
 * right-align 14sp text in the hint colour; unlabelled rows left-align 20sp text in the label
 * colour. The text field mirrors the edit text through textWatcher, which also forwards edits to
 * the TextChangeListener, and setFrozen greys the label, text and hint and blocks touches on the
 * input.
 */
package com.huawei.chaspark.widget.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;

import unnamed.DensityUtils;
import unnamed.Freezable;
import unnamed.SimpleTextWatcher;
import unnamed.SilentTextSetter;
import unnamed.TextChangeListener;

/**
 * InputFieldView - 输入框视图
 */
public final class InputFieldView extends LinearLayoutCompat implements Freezable, SilentTextSetter {

    public FreezeEditText editText;
    public AppCompatTextView label;
    public boolean frozen;
    public final boolean hasLabel;
    /**
     * Mirror of the edit text's content. setText compares against it to skip redundant updates,
     * and the watcher refreshes it on every change.
     */
    public CharSequence text;
    public TextChangeListener changeListener;
    public final int labelColor;
    public final int frozenLabelColor;
    public final int hintColor;
    public final int frozenHintColor;

    // 文本监听器
    public final TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A null sequence is stored as the empty string. The listener fires only for non-null
            // text, and only once a listener is set.
            text = s != null ? s : "";
            if (changeListener != null && s != null) {
                changeListener.onTextChanged(s);
            }
        }
    };

    public InputFieldView(Context context) {
        this(context, null);
    }

    public InputFieldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        labelColor = context.getColor(R.color.post_label_text_color);
        frozenLabelColor = context.getColor(R.color.post_label_frozen_text_color);
        hintColor = context.getColor(R.color.post_hint_text_color);
        frozenHintColor = context.getColor(R.color.post_hint_frozen_text_color);

        super.setOrientation(HORIZONTAL);
        // Runs before the attributes are read because the label and editText it creates are used
        // right below.
        initViews(context);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditInputFieldView);
            // Index 1 is the label, 3 the initial text, 0 the hint and 2 the max lines. The -1
            // default means setMaxLines is never called.
            String labelStr = a.getString(1);
            if (!TextUtils.isEmpty(labelStr)) {
                hasLabel = true;
                label.setText(labelStr);
            } else {
                hasLabel = false;
                label.setVisibility(GONE);
            }

            String textStr = a.getString(3);
            if (!TextUtils.isEmpty(textStr)) {
                // The watcher is already attached, so this updates text, but no listener exists
                // yet to be notified.
                setText(textStr);
            }

            String hintStr = a.getString(0);
            if (!TextUtils.isEmpty(hintStr)) {
                editText.setHint(hintStr);
            }

            int maxLines = a.getInt(2, -1);
            if (maxLines > 0) {
                editText.setMaxLines(maxLines);
            }
            a.recycle();
        } else {
            hasLabel = false;
        }

        if (hasLabel) {
            editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            editText.setTextColor(hintColor);
        } else {
            editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
            editText.setTextColor(labelColor);
        }
    }

    /**
     * TextUtils.equals compares content, so setting the same string again leaves the edit text and
     * its cursor untouched and fires no watcher.
     */
    public void setText(CharSequence newText) {
        if (!TextUtils.equals(text, newText)) {
            text = newText;
            editText.setText(newText);
        }
    }

    public void setText(int resId) {
        // Resolves the resource first so the same equality check applies; setting the current
        // text's resource again does nothing.
        String resStr = getResources().getString(resId);
        if (!TextUtils.equals(text, resStr)) {
            text = resStr;
            editText.setText(resStr);
        }
    }

    public final void initViews(Context context) {
        label = new AppCompatTextView(context);
        label.setMinimumWidth(DensityUtils.dpToPx(context, 64f));
        label.setTextColor(Color.BLACK);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER_VERTICAL;
        labelParams.rightMargin = DensityUtils.dpToPx(context, 24f);
        super.addView(label, -1, labelParams);

        editText = new FreezeEditText(context);
        // No background and zero padding remove the default underline and insets around the input.
        editText.setBackground(null);
        editText.setPadding(0, 0, 0, 0);
        editText.setHintTextColor(hintColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            editText.setTextCursorDrawable(R.drawable.common_caret_drawable);
        }
        // Width 0 with weight 1 lets the input take all the width left after the label.
        LayoutParams editParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        editParams.weight = 1f;
        editParams.gravity = Gravity.CENTER_VERTICAL;
        super.addView(editText, -1, editParams);

        // Attached once here; setTextMutely is the only place that detaches and reattaches it.
        editText.addTextChangedListener(textWatcher);
    }

    public EditText getEditText() {
        return editText;
    }

    public CharSequence getText() {
        return text;
    }

    public void setFilters(InputFilter[] filters) {
        editText.setFilters(filters);
    }

    @Override
    public void setFrozen(boolean frozen) {
        // Recolours only on an actual change. The text colour follows the same labelled/unlabelled
        // split as the constructor, so it overwrites any colour set through setTextColor.
        if (this.frozen != frozen) {
            this.frozen = frozen;
            label.setTextColor(frozen ? frozenLabelColor : labelColor);
            // Blocks touches on the input; FreezeEditText also drops its focus when it becomes
            // frozen.
            editText.setFrozen(frozen);
            if (hasLabel) {
                editText.setTextColor(frozen ? frozenHintColor : hintColor);
            } else {
                editText.setTextColor(frozen ? frozenLabelColor : labelColor);
            }
            editText.setHintTextColor(frozen ? frozenHintColor : hintColor);
            if (frozen) {
                editText.clearFocus();
            }
        }
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Overrides the text colour directly; the next setFrozen change replaces it with the style
     * colour.
     */
    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setTextColorId(int colorId) {
        editText.setTextColor(getContext().getColor(colorId));
    }

    @Override
    public void setTextMutely(CharSequence newText) {
        // With the watcher detached, text is updated only by setText itself and the listener is
        // not called. setText still skips the update when the content is equal.
        editText.removeTextChangedListener(textWatcher);
        setText(newText);
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * This and setOrientation are no-ops, so the row holds only the label and input that initViews
     * adds through super.addView.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
    }

    @Override
    public void setOrientation(int orientation) {
    }
}
