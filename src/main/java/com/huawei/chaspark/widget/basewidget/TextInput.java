/*
 * Wraps an edit field and a small length counter in one frame, showing the current character count
 * against a maximum, such as 5/20, in the bottom right corner. One internal text watcher refreshes
 * the counter on every edit and then forwards afterTextChanged to the single external watcher. The
 * maximum comes from XML or setMaxTextLength and is enforced by a length filter on the edit field.
 * Children can only be added internally, and touch events ask ancestors not to intercept them.
 */
package com.huawei.chaspark.widget.basewidget;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;

import unnamed.SimpleTextWatcher;

public class TextInput extends FrameLayout {

    public final EditText editText;
    public final TextView counterView;
    /**
     * Only its afterTextChanged is called; the other TextWatcher callbacks are never forwarded to
     * it.
     */
    public TextWatcher afterTextChangedListener;
    // 默认最大长度
    public int maxTextLength = 20;
    public final float density;

    public TextInput(@NonNull Context context) {
        this(context, null);
    }

    public TextInput(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextInput(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        // 内边距
        setPadding(dpToPx(16), dpToPx(8),
                dpToPx(16), dpToPx(8));

        // ---------- 1. 创建子视图 ----------
        editText = new AppCompatEditText(context);
        counterView = new AppCompatTextView(context);

        // ---------- 2. 配置 EditText ----------
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        editText.setBackground(null);
        editText.setMovementMethod(new ScrollingMovementMethod());

        LayoutParams etParams =
                new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        // Keeps the text area clear of the counter, which sits at the bottom of the same frame.
        etParams.bottomMargin = dpToPx(14);
        super.addView(editText, -1, etParams);

        // ---------- 3. 配置计数器 ----------
        counterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        counterView.setTextColor(context.getColor(R.color.me_info_40black));

        LayoutParams cvParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        // Counter is placed at the bottom right and overlaps the 14dp margin left under the edit
        // field.
        cvParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        super.addView(counterView, -1, cvParams);

        // ---------- 4. 注册 TextWatcher ----------
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The counter is updated before the external listener runs, so that listener
                // already sees the new count.
                String countStr = s == null ? "" : s.toString();
                updateCounter(countStr);
                if (afterTextChangedListener != null) {
                    afterTextChangedListener.afterTextChanged(s);
                }
            }
        });

        // ---------- 5. 读取自定义属性 ----------
        readAttributes(context, attrs);

        // ---------- 6. 初始化刷新 ----------
        applyMaxLength();
        // Runs after readAttributes so both the filter and the first counter text, for example
        // 0/20, use the XML maximum.
        updateCounter("");
    }

    // 禁止外部直接 addView
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // no-op
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Repeated on every event, including the down that starts each gesture, so scrolling
        // ancestors do not take drags meant for the scrollable text.
        requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public final int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }

    // ---------------------------------------------------------------------------------------------
    // 公开 API
    // ---------------------------------------------------------------------------------------------

    /**
     * 获取当前输入文本
     */
    @NonNull
    public String getText() {
        Editable text = editText.getText();
        return text == null ? "" : text.toString();
    }

    /**
     * 动态修改最大长度（代码调用）
     * @param max 新的上限值
     */
    public void setMaxTextLength(int max) {
        // Zero or negative limits are ignored and the previous limit stays.
        if (max <= 0) {
            return;
        }
        this.maxTextLength = max;
        applyMaxLength();
        // The new filter applies only to later edits and does not trim existing text. Lowering the
        // limit to 20 with 25 characters present shows 25/20.
        Editable text = editText.getText();
        String countStr = text == null ? "" : text.toString();
        updateCounter(countStr);
    }

    public void setAfterTextChangedListener(TextWatcher listener) {
        this.afterTextChangedListener = listener;
    }

    // ---------------------------------------------------------------------------------------------
    // 内部工具
    // ---------------------------------------------------------------------------------------------

    public final String formatCounter(int len) {
        // Length 5 with the default limit gives 5/20.
        return len + "/" + maxTextLength;
    }

    public final void updateCounter(@NonNull String s) {
        counterView.setText(formatCounter(s.length()));
    }

    public final void readAttributes(Context context,
            @Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextInput);
        // Second attribute of the TextInput styleable, falling back to 20; the hint comes from the
        // first and may be null.
        maxTextLength = a.getInt(1, 20);
        String hint = a.getString(0);
        editText.setHint(hint);
        a.recycle();
    }

    public final void applyMaxLength() {
        // Replaces any filters already on the field with this single length filter, which counts
        // characters the same way the counter does.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTextLength)});
    }
}
