/*
 * A multi-line text field built as a FrameLayout that holds an EditText and a small counter at its
 * bottom right showing "current length/max length". The constructor builds both children and adds
 * them through super.addView, because the overridden addView drops any other child. It then reads
 * the hint and max length from attributes, applies a length filter and shows the counter for empty
 * text. Each text change refreshes the counter through an internal watcher, then forwards only
 * afterTextChanged to the optional watcher set by setAfterTextChangedListener. Every touch asks
 * the ancestors not to intercept, so they do not take a gesture while the field scrolls.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import unnamed.SimpleTextWatcher;

import com.huawei.chaspark.R;

/**
 * 多行输入框组件
 *
 */
public class TextInput extends FrameLayout {
    public final EditText editText;

    public final TextView counterView;

    public final float density;

    /**
     * Defaults to 20 and is overridden by the attribute at index 1; the length filter and the
     * counter both read it, so changes need setMaxTextLength to keep them in step.
     */
    public int maxLength = 20;

    public TextWatcher userTextWatcher;

    public TextInput(Context context) {
        this(context, null);
    }

    /**
     * TextInput
     *
     * @param context 上下文
     * @param attrs   属性集
     */
    public TextInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * TextInput
     *
     * @param context  上下文
     * @param attrs    属性集
     * @param defStyle 默认样式
     */
    public TextInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Density must be known before the first dpToPx call on the next line.
        density = context.getResources().getDisplayMetrics().density;
        setPadding(dpToPx(16.0f), dpToPx(8.0f), dpToPx(16.0f), dpToPx(8.0f));
        editText = new AppCompatEditText(context);
        counterView = new AppCompatTextView(context);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        editText.setBackground(null);
        // Lets long text scroll inside the field.
        editText.setMovementMethod(new ScrollingMovementMethod());
        LayoutParams editParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 14 dp bottom margin leaves room under the text for the counter, which sits at
        // bottom-right in the same frame.
        editParams.bottomMargin = dpToPx(14.0f);
        super.addView(editText, -1, editParams);
        counterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        counterView.setTextColor(context.getColor(2131099825));
        LayoutParams counterParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        counterParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        super.addView(counterView, -1, counterParams);
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A null editable counts as empty, so the counter shows 0/max.
                String text = s == null ? "" : s.toString();
                refreshCounter(TextInput.this, text);
                // Runs after the counter refresh, so the user's watcher sees the updated counter.
                if (getAfterTextChangedListener(TextInput.this) != null) {
                    getAfterTextChangedListener(TextInput.this).afterTextChanged(s);
                }
            }
        });
        readAttributes(context, attrs);
        // Must run after readAttributes so the filter uses the attribute's length rather than the
        // default 20.
        applyLengthFilter();
        setCounterText("");
    }

    /**
     * The empty body drops every child added from outside, including any declared in XML, so the
     * frame holds only the two views added through super.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
    }

    public static void refreshCounter(TextInput input, String text) {
        input.setCounterText(text);
    }

    public static TextWatcher getAfterTextChangedListener(TextInput input) {
        return input.userTextWatcher;
    }

    public final int dpToPx(float dp) {
        // Rounds to the nearest pixel; for example, density 2.625 and 14 dp give 36.75 + 0.5,
        // truncated to 37.
        return (int) (density * dp + 0.5f);
    }

    public final String formatCounter(int len) {
        // For example, 7 characters with maxLength 20 give "7/20".
        return new StringBuilder().append(len).append("/").append(maxLength).toString();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The disallow request travels up through the ancestors, so none of them intercepts the
        // moves that follow, such as a vertical scroll inside the field.
        requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    public final void setCounterText(String text) {
        // Counts UTF-16 chars, the same unit the LengthFilter limits.
        String counterText = formatCounter(text.length());
        counterView.setText(counterText);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextInput);
        maxLength = typedArray.getInt(1, 20);
        String hin = typedArray.getString(0);
        editText.setHint(hin);
        typedArray.recycle();
    }

    public final void applyLengthFilter() {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setMaxTextLength(int len) {
        // Non-positive lengths are ignored. The counter is recomputed from the current text here
        // because changing the filter fires no text-change event.
        if (len > 0) {
            maxLength = len;
            applyLengthFilter();
            Editable editable = editText.getText();
            String text = editable == null ? "" : editable.toString();
            setCounterText(text);
        }
    }

    public String getText() {
        Editable editable = editText.getText();
        return editable == null ? "" : editable.toString();
    }

    public void setAfterTextChangedListener(TextWatcher listener) {
        // Only one watcher is kept; a later call replaces the earlier one, and null stops
        // forwarding.
        this.userTextWatcher = listener;
    }
}
