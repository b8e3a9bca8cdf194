package com.huawei.chaspark.widget.comment;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;

public class InputBoxBaseLayout extends LinearLayoutCompat {
    public final float density;

    public InputBoxBaseLayout(Context context) {
        super(context);
        // Set first, because dpToPx below reads it.
        density = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int px = dpToPx(24);
        int py = dpToPx(8);
        setPadding(px, py, px, py);
        setBackgroundColor(context.getColor(R.color.a2u_0_50));
    }

    /**
     * Rounds half up to whole pixels: at density 1.5, 5dp gives 7.5 + 0.5 = 8.
     */
    public int dpToPx(float dp) {
        return (int) (density * dp + 0.5f);
    }
}
