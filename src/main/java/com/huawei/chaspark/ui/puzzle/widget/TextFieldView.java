/*
 * Builds a single horizontal row with a minimum height of 48dp. The row holds a label that takes
 * the remaining width and wraps to at most two ellipsized lines, then a grey option text and a
 * right-arrow icon, each centred vertically. Children are added through super.addView in the
 * constructor. The public addView and setGravity overrides do nothing, so the row's structure
 * cannot be changed afterwards. Texts come from the tfv_label and tfv_option XML attributes or
 * from the setters.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;

/**
 * 自定义文本字段视图类
 * 该类继承自LinearLayoutCompat，用于展示一个带有标签、选项和箭头图标的字段
 */
public final class TextFieldView extends LinearLayoutCompat {
    public final TextView labelView;
    public final TextView optionView;
    public final ImageView iconView;
    /**
     * Screen density is read once here so that dpToPx needs no resource lookup on each call.
     */
    public final float density;

    public TextFieldView(@NonNull Context context) {
        this(context, null);
    }

    public TextFieldView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextFieldView(@NonNull Context context,
            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        labelView = new AppCompatTextView(context);
        optionView = new AppCompatTextView(context);
        iconView = new AppCompatImageView(context);

        // Goes through super because the overridden setGravity ignores calls; each child still
        // centres itself through its own layout gravity.
        super.setGravity(Gravity.TOP);
        // Minimum height only; taller content, such as a two-line label, makes the row grow.
        setMinimumHeight(dpToPx(48));

        final LinearLayout.LayoutParams labelParams = new LinearLayoutCompat.LayoutParams(
                0, LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER_VERTICAL;
        // Zero width with weight 1 lets the label take only the width left after the option and
        // icon, so a long label wraps instead of pushing them off the row.
        labelParams.weight = 1f;

        // super.addView bypasses the overridden addView, which discards children.
        super.addView(labelView, -1, labelParams);

        final LinearLayout.LayoutParams optionParams = new LinearLayoutCompat.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        optionParams.leftMargin = dpToPx(16);
        optionParams.gravity = Gravity.CENTER_VERTICAL;
        super.addView(optionView, -1, optionParams);

        final LinearLayout.LayoutParams iconParams = new LinearLayoutCompat.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.leftMargin = dpToPx(4);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        super.addView(iconView, -1, iconParams);

        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        labelView.setTextColor(Color.BLACK);
        labelView.setMaxLines(2);
        labelView.setEllipsize(TextUtils.TruncateAt.END);

        optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        optionView.setTextColor(context.getColor(R.color.colour_999999));

        iconView.setImageResource(R.drawable.svg_arrow_right);

        // XML texts are applied only when attrs is present; the Context-only constructor leaves
        // both texts unset.
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.TextFieldView);
            labelView.setText(typedArray.getString(R.styleable.TextFieldView_tfv_label));
            optionView.setText(typedArray.getString(R.styleable.TextFieldView_tfv_option));
            typedArray.recycle();
        }
    }

    /**
     * Every child added from outside, including children declared in XML, is dropped, so the
     * three-part row stays fixed.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
    }

    @Override
    public void setGravity(int gravity) {
    }

    public void setLabelText(@StringRes int labelTextRes) {
        labelView.setText(labelTextRes);
    }

    public void setLabelText(@Nullable CharSequence labelText) {
        labelView.setText(labelText);
    }

    public void setOptionText(@StringRes int optionTextRes) {
        optionView.setText(optionTextRes);
    }

    public void setOptionText(@Nullable CharSequence optionText) {
        optionView.setText(optionText);
    }

    /**
     * Only the option text gets this listener; the label and the icon do not respond to taps.
     */
    public void setOptionClickListener(@Nullable OnClickListener onClickListener) {
        optionView.setOnClickListener(onClickListener);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the cast truncates: at density 2.625, 4dp
     * gives 10.5 + 0.5 = 11 px.
     */
    public final int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }
}
