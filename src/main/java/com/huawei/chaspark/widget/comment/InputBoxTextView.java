/*
 * Styles a rounded, padded text field for the comment bars and swaps its background between opaque
 * white and a nearly transparent black fill whenever its enabled state changes.
 */
package com.huawei.chaspark.widget.comment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.common.base.view.RoundRectDrawable;

import com.huawei.chaspark.R;

import unnamed.DensityUtils;

public final class InputBoxTextView extends AppCompatTextView {
    public final Drawable enabledBackground;
    public final Drawable disabledBackground;

    public InputBoxTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(context.getColor(R.color.a2u_0_94));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = DensityUtils.dpToPx(context, 12);
        setPadding(padding, 0, padding, 0);
        int radius = DensityUtils.dpToPx(context, 4);
        enabledBackground = new RoundRectDrawable(Color.WHITE, radius);
        // Alpha 0x7 out of 255 gives only a faint tint, so a disabled field reads as greyed out.
        disabledBackground = new RoundRectDrawable(Color.argb(0x7, 0, 0, 0), radius);
        updateBackground(true);
    }

    public final void updateBackground(boolean enabled) {
        setBackground(enabled ? enabledBackground : disabledBackground);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The background follows every setEnabled call, so the two never drift apart.
        super.setEnabled(enabled);
        updateBackground(enabled);
    }
}
