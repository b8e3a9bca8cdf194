/*
 * Text label with separate text and background colors for its checked and unchecked states. The
 * constructor reads the four colors from the LabelTextView style attributes, falling back to app
 * color resources, and gives the background pair to a ToggleTrackDrawable that it sets as the
 * background. setChecked then switches the drawable and the text color together.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;

import unnamed.ToggleTrackDrawable;

/**
 * 文本标签
 */
public final class LabelTextView extends AppCompatTextView {

    private final ToggleTrackDrawable backgroundDrawable;

    private int uncheckedColor;

    private int checkedColor;

    private boolean checked;

    public LabelTextView(Context context) {
        this(context, null);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        uncheckedColor = context.getColor(R.color.black);
        checkedColor = context.getColor(R.color.colorPrimary);

        int defaultUncheckedBackgroundColor = context.getColor(R.color.btn_grey);
        int defaultCheckedBackgroundColor = context.getColor(R.color.field_color_checked);

        TypedArray a;
        // Attributes are read by their position in the R.styleable.LabelTextView array, so
        // reordering the attributes there changes which color each index yields.
        a = context.obtainStyledAttributes(attrs, R.styleable.LabelTextView);
        // CHECKSTYLE:OFF
        uncheckedColor = a.getColor(
                3, uncheckedColor);
        checkedColor = a.getColor(
                1, checkedColor);
        int uncheckedBackgroundColor = a.getColor(
                2,
                defaultUncheckedBackgroundColor);
        int checkedBackgroundColor = a.getColor(
                0,
                defaultCheckedBackgroundColor);
        // CHECKSTYLE:ON
        a.recycle();

        backgroundDrawable = new ToggleTrackDrawable();
        backgroundDrawable.setNormalColor(uncheckedBackgroundColor);
        backgroundDrawable.setCheckedColor(checkedBackgroundColor);

        setBackground(backgroundDrawable);
    }

    public void setChecked(boolean isChecked) {
        // Repeated calls with the same state do nothing, and checked starts false, so the text
        // keeps its styled color until the first setChecked(true).
        if (checked != isChecked) {
            checked = isChecked;
            backgroundDrawable.setChecked(isChecked);

            int color;
            if (isChecked) {
                color = checkedColor;
            } else {
                color = uncheckedColor;
            }
            setTextColor(color);

            invalidate();
        }
    }
}
