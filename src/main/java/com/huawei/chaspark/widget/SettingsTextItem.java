/*
 * Builds its two text children in code: a black 16sp title that takes the free width and a grey
 * 14sp value kept to one line. The title comes from the layout attributes once, at construction,
 * and setRightText is the only way to change the value afterwards.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: its title (the layout's android:text) on the left and its current value on the
 * right.
 */
public class SettingsTextItem extends LinearLayout {
    private final TextView titleView;
    private final TextView rightView;

    public SettingsTextItem(Context context) {
        this(context, null);
    }

    public SettingsTextItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsTextItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16dp converted to pixels for the current screen, e.g. 32 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.BLACK);
        // Width 0 with weight 1 gives the title all the space the value leaves over, which pushes
        // the value to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        rightView = new TextView(context);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightView.setTextColor(Color.GRAY);
        rightView.setSingleLine(true);
        rightView.setEllipsize(TextUtils.TruncateAt.END);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            // Only android:text is read; when the view is built in code, attrs is null and the
            // title stays empty.
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
            try {
                titleView.setText(ta.getText(0));
            } finally {
                ta.recycle();
            }
        }
    }

    public void setRightText(CharSequence text) {
        rightView.setText(text);
    }
}
