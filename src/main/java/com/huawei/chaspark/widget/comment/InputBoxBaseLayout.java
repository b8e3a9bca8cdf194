package com.huawei.chaspark.widget.comment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;

public class InputBoxBaseLayout extends LinearLayoutCompat {
    public final float density;

    /**
     * The "join the meeting" entry at the start of the bar; made on the first
     * setHeaderClickListener and hidden again by reset.
     */
    public TextView headerView;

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

    /**
     * Shows the meeting entry at the start of the bar with the given click action.
     */
    public void setHeaderClickListener(View.OnClickListener listener) {
        if (headerView == null) {
            headerView = new AppCompatTextView(getContext());
            headerView.setText(R.string.home_live_connect_meeting);
            headerView.setTextColor(getContext().getColor(R.color.colorPrimary));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = dpToPx(12);
            addView(headerView, 0, params);
        }
        headerView.setOnClickListener(listener);
        headerView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the meeting entry and drops its click action.
     */
    public void reset() {
        if (headerView != null) {
            headerView.setOnClickListener(null);
            headerView.setVisibility(View.GONE);
        }
    }
}
