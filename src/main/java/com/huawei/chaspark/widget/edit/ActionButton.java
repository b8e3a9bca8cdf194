/*
 * Builds a button from code alone: a 16dp square icon followed by a 12sp label in the primary
 * color. The label sits 8dp after the icon, and the row has 12dp of horizontal padding and none
 * vertically. It relies on LinearLayoutCompat's default horizontal orientation.
 */
package com.huawei.chaspark.widget.edit;

import android.content.Context;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;

import unnamed.DensityUtils;

public class ActionButton extends LinearLayoutCompat {
    public ActionButton(Context context, int stringRes, int iconRes) {
        super(context);

        // The same dp value is used for width and height, so the icon stays square at any screen
        // density.
        int iconSize = DensityUtils.toPx(context, 16f);

        AppCompatImageView iconView = new AppCompatImageView(context);
        iconView.setImageResource(iconRes);
        addView(iconView, new LinearLayoutCompat.LayoutParams(iconSize, iconSize));

        AppCompatTextView textView = new AppCompatTextView(context);
        textView.setText(stringRes);
        textView.setTextColor(context.getColor(R.color.colorPrimary));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        LinearLayoutCompat.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.toPx(context, 8f);
        addView(textView, layoutParams);

        // Vertical padding is zero, so the button's height comes only from its children and the
        // layout params it is given.
        int paddingH = DensityUtils.toPx(context, 12f);
        setPadding(paddingH, 0, paddingH, 0);
    }
}
