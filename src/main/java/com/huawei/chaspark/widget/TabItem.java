/*
 * Radio button styled as a text tab: no radio drawable or background, and a centred 14sp title. A
 * checked-state color list sets the text color, and setChecked sets the boldness, so both follow
 * the checked state.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * One tab of a TabGroup: a radio button without the radio mark, showing its title, bold and dark
 * while checked.
 */
public class TabItem extends AppCompatRadioButton {
    public final CharSequence title;

    public TabItem(Context context, CharSequence title) {
        super(context);
        this.title = title;
        // A fresh unique id, since radio groups track the checked button by its id.
        setId(View.generateViewId());
        setButtonDrawable(null);
        setBackground(null);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Black when checked, grey otherwise; the empty state set matches everything, so it must
        // come last.
        setTextColor(new ColorStateList(
                new int[][] {{android.R.attr.state_checked}, {}},
                new int[] {Color.BLACK, Color.GRAY}));
        setText(title);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setTypeface(null, checked ? Typeface.BOLD : Typeface.NORMAL);
    }
}
