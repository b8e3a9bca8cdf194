/*
 * Footer for a SmartRefreshLayout list that shows a looping loading animation next to a label
 * while more items load. The layout drives it through the RefreshFooter callbacks: onStartAnimator
 * starts the frame animation and onFinish stops it. setNoMoreData swaps between the loading look
 * and a smaller grey end-of-list message. The other callbacks leave the footer unchanged.
 */
package com.huawei.chaspark.widget.basewidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.chaspark.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import androidx.appcompat.content.res.AppCompatResources;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public final class LoadingRefreshFooter extends LinearLayout implements RefreshFooter {
    public ImageView icon;
    public TextView label;
    /**
     * Set as the icon's background, so its frames show only between start and stop.
     */
    public AnimationDrawable animation;
    /**
     * Tracks the shown mode, so setNoMoreData restyles only when the value really changes.
     */
    public boolean noMore = false;

    public LoadingRefreshFooter(Context context) {
        this(context, null);
    }

    public LoadingRefreshFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        icon = new ImageView(context);
        label = new TextView(context);
        animation = (AnimationDrawable) AppCompatResources.getDrawable(context, R.drawable.anim_loading);

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.loading_view_text_margin);
        addView(icon, iconParams);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(label, labelParams);

        // The animation is the background rather than the image, so the icon's size comes from the
        // drawable's own size.
        icon.setBackground(animation);

        label.setText(R.string.home_loading);
        label.setTextColor(getResources().getColor(R.color.black));
        // Plain setTextSize uses sp, so 14 here and 12 in the end-of-list mode both scale with the
        // user's font setting.
        label.setTextSize(14);

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // FixedFront keeps the footer fixed in place and drawn in front of the content, not moved
        // along with it.
        return SpinnerStyle.FixedFront;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        animation.start();
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /**
     * Returns true whatever the value, telling the layout this footer shows the no-more-data state
     * itself.
     */
    @Override
    public boolean setNoMoreData(boolean noMore) {
        if (this.noMore != noMore) {
            this.noMore = noMore;
            if (noMore) {
                label.setText(R.string.list_no_more_tip);
                // The icon is removed from the layout (GONE) so the end message centers alone;
                // loading mode shows it again.
                icon.setVisibility(GONE);
                label.setTextColor(getResources().getColor(R.color.normal_light_grey_font_color));
                label.setTextSize(12);
            } else {
                label.setText(R.string.home_loading);
                icon.setVisibility(VISIBLE);
                label.setTextColor(getResources().getColor(R.color.black));
                label.setTextSize(14);
            }
        }
        return true;
    }

    /**
     * The returned 0 is the extra delay in milliseconds the layout waits before closing the
     * footer.
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        animation.stop();
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean autoOpen(int value, float fraction, boolean flag) {
        return false;
    }
}
