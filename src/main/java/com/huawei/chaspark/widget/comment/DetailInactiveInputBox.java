/*
 * Shows a read-only preview of the comment text next to a send button, which is enabled only when
 * there is sendable text. A text watcher re-evaluates the button on every change. The button is
 * enabled and tinted black when the text is non-empty and PuzzleSpanFinder's isAtSpanEnd check is
 * false. Otherwise it is disabled and tinted with the hint color. Clicks on the text and on the
 * button go to listeners that the owner supplies.
 */
package com.huawei.chaspark.widget.comment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;

import unnamed.CommentSender;
import unnamed.SimpleTextWatcher;
import unnamed.TextStyleBase;

public class DetailInactiveInputBox extends LinearLayoutCompat implements CommentSender {
    public final TextView inputText;//输入框
    public final ImageView sendButton;//发送按钮
    /**
     * Screen density read once in the constructor and used by dpToPx for padding and corner sizes.
     */
    public final float density;

    public final ColorStateList textTint;//发送按钮可用时的着色
    public final ColorStateList hintTint;//发送按钮不可用时的着色
    public final PuzzleSpanFinder validator;

    public DetailInactiveInputBox(Context context) {
        this(context, null);
    }

    public DetailInactiveInputBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailInactiveInputBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.density = context.getResources().getDisplayMetrics().density;
        this.textTint = ColorStateList.valueOf(Color.BLACK);
        this.hintTint = ColorStateList.valueOf(context.getColor(R.color.me_info_40black));
        this.validator = new PuzzleSpanFinder();
        setBackgroundColor(context.getColor(R.color.follow_recommended_bg));//设置背景色
        // Padding in dp is converted to px with the density, in the order left, top, right,
        // bottom.
        setPadding(dpToPx(24), dpToPx(8), dpToPx(16), dpToPx(8));//左上右下

        LayoutInflater.from(context).inflate(R.layout.detail_inactive_input_box_layout, this, true);

        inputText = findViewById(R.id.tv_input);
        sendButton = findViewById(R.id.iv_send);
        // Starts disabled to match the empty text. The watcher changes it only after the first
        // text change.
        sendButton.setEnabled(false);
        inputText.setBackground(new TextStyleBase(Color.WHITE, dpToPx(20)));
        inputText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Enables sending only for non-empty text for which isAtSpanEnd is false. Null or
                // empty text always disables it.
                if (s != null && s.length() > 0 && !validator.isAtSpanEnd(s)) {
                    sendButton.setImageTintList(textTint);
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setImageTintList(hintTint);
                    sendButton.setEnabled(false);
                }
            }
        });
    }

    public int dpToPx(float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 8 dp at density
        // 1.33 is 10.64, which becomes 11.
        return (int) (dpValue * density + 0.5f);
    }

    @Override
    public void clear() {//清除input输入
        // Clears the hint as well as the text, so setHint has to be called again to show a prompt.
        inputText.setHint("");
        inputText.setText("");
    }

    public void setHint(@StringRes int resId) {//提醒文字
        inputText.setHint(resId);
    }

    public void setHint(CharSequence text) {
            inputText.setHint(text);
    }

    public void setText(@StringRes int resId) {//设置文字
        inputText.setText(resId);
    }

    public void setText(CharSequence text) {
        inputText.setText(text);
    }

    public void setInputClickListener(View.OnClickListener listener) {
        inputText.setOnClickListener(listener);
    }

    public void setSendClickListener(View.OnClickListener listener) {
        sendButton.setOnClickListener(listener);
    }
}
