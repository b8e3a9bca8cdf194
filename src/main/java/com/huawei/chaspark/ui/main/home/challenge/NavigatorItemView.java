/*
 * Inflates a fixed layout holding a rounded icon and a title into this frame and keeps both views
 * for the setters. Every constructor ends in the four-argument one, which does the inflation, so
 * the views exist however the item is created. The setters return the item itself so calls can be
 * chained.
 */
package com.huawei.chaspark.ui.main.home.challenge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.widget.basewidget.RoundImageView;

public class NavigatorItemView extends FrameLayout {
    public RoundImageView iconView;
    public TextView titleView;

    public NavigatorItemView(Context context) {
        this(context, null);
    }

    public NavigatorItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigatorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, attrs);
    }

    public NavigatorItemView(Context context, AttributeSet attrs, int defStyleAttr, AttributeSet attrs2) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.navigator_item_custom_layout, this);
        iconView = findViewById(R.id.navigator_item_icon);
        titleView = findViewById(R.id.navigator_item_title);
    }

    public NavigatorItemView setIconResource(int resId) {
        iconView.setImageResource(resId);
        return this;
    }

    public NavigatorItemView setIconDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
        return this;
    }

    /**
     * The argument scales half of 40dp in pixels. For example, 1 gives a radius equal to 20dp in
     * pixels, 0.5 gives 10dp and 0 gives a radius of 0.
     */
    public NavigatorItemView setIconRadius(float radError) {
        float radPx = Utils.dpToPx(40f) * radError / 2;
        iconView.setRadius(radPx);
        return this;
    }

    public NavigatorItemView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
