/*
 * Pull-to-refresh header for the SmartRefresh layout that shows a frame-animation icon beside a
 * tip text in a centred horizontal row. The constructor builds both children and reads the texts
 * and colours from XML. The refresh layout then drives the view: onStateChanged resets the look
 * and text while the user drags, onStartAnimator starts the icon animation, and onFinish stops it
 * and swaps in a coloured result message. onFinish overwrites the background and alpha, so
 * onStateChanged restores them from the background captured at the end of construction.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.chaspark.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public final class LoadingView extends LinearLayout implements RefreshHeader {
    /**
     * Message shown after a failed refresh, and also after a successful one when no success
     * message is set; null or empty means there is no fail message.
     */
    public String pulldownFinishFail;
    /**
     * Message shown after a successful refresh; when it is null or empty, onFinish falls back to
     * the fail message.
     */
    public String pulldownFinishSuccess;
    public AnimationDrawable loadingAnimation;
    public TextView tipsView;
    public ImageView loadingIcon;
    /**
     * Tip colour from XML, which onFinish applies before it chooses a message.
     */
    public int tipsColor;
    public Drawable originalBackground;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LoadingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        loadingIcon = new ImageView(context);
        tipsView = new TextView(context);
        // The same drawable becomes the icon background below, so starting and stopping this
        // reference animates the icon.
        loadingAnimation = (AnimationDrawable) context.getDrawable(R.drawable.pulldown_refreshing);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        LayoutParams loadingIconLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(loadingIcon, loadingIconLayoutParams);

        LayoutParams tipsLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Spaces the text a dp_4 gap away from the icon.
        tipsLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        addView(tipsView, tipsLayoutParams);

        loadingIcon.setBackground(loadingAnimation);

        // Attribute indexes are 0 background colour, 1 tip colour, 2 fail message, 3 success
        // message and 4 initial tip.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.LoadingView);
        String tips = typedArray.getString(4);
        pulldownFinishSuccess = typedArray.getString(3);
        pulldownFinishFail = typedArray.getString(2);
        int backgroundColor = typedArray.getColor(0, Color.WHITE);
        tipsColor = typedArray.getColor(1, getResources().getColor(R.color.hc_black_2_color));
        // White is also the default, so an explicit white attribute leaves the inherited
        // background untouched.
        if (backgroundColor != Color.WHITE) {
            setBackgroundColor(backgroundColor);
        }
        typedArray.recycle();

        if (TextUtils.isEmpty(tips)) {
            setTipsVisible(false);
        } else {
            setTips(tips);
        }

        // Captured after the optional background colour so that onStateChanged can undo the
        // colours onFinish sets.
        originalBackground = getBackground();
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
    }

    public void setTipsVisible(boolean visibility) {
        final int visibilityInt = visibility ? VISIBLE : GONE;
        // Touches the child only when the visibility actually changes.
        if (visibilityInt != tipsView.getVisibility()) {
            tipsView.setVisibility(visibilityInt);
        }
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.FixedFront;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        loadingAnimation.stop();
        loadingIcon.setVisibility(GONE);
        tipsView.setTextColor(tipsColor);
        // Returned to the refresh layout as the delay in milliseconds before it closes the header,
        // which keeps the message on screen; it drops to 0 when there is no message to show.
        int delayed = 500;
        if (success) {
            // Trace for success=true: with an empty success message and fail message "x", the
            // header turns red at alpha 0.4, shows "x" and returns 500; when both are empty, the
            // tip is hidden and 0 is returned.
            if (TextUtils.isEmpty(pulldownFinishSuccess)) {
                if (TextUtils.isEmpty(pulldownFinishFail)) {
                    tipsView.setVisibility(GONE);
                    delayed = 0;
                } else {
                    // use fail message
                    setBackgroundColor(getContext().getColor(R.color.hc_red_2_color));
                    setAlpha(0.4F);
                    tipsView.setTextColor(getContext().getColor(R.color.hc_white_color));
                    tipsView.setText(pulldownFinishFail);
                }
            } else {
                // use success message
                setBackgroundColor(getContext().getColor(R.color.hc_green_color));
                setAlpha(0.4F);
                tipsView.setTextColor(getContext().getColor(R.color.hc_white_color));
                tipsView.setText(pulldownFinishSuccess);
            }
        } else {
            if (TextUtils.isEmpty(pulldownFinishFail)) {
                tipsView.setVisibility(GONE);
                delayed = 0;
            } else {
                // use fail message
                setBackgroundColor(getContext().getColor(R.color.hc_red_2_color));
                setAlpha(0.4F);
                tipsView.setTextColor(getContext().getColor(R.color.hc_white_color));
                tipsView.setText(pulldownFinishFail);
            }
        }
        return delayed;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onInitialized(RefreshKernel refreshKernel, int height, int maxDragHeight) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Idle and dragging states restore the look from before onFinish, Refreshing changes only
        // the text, and any other state returns early and leaves the icon as it is.
        switch (newState) {
            case None:
            case PullDownToRefresh:
            case ReleaseToRefresh:
                setBackground(originalBackground);
                setAlpha(1.0F);
                tipsView.setVisibility(VISIBLE);
                tipsView.setText(R.string.pull_down_refresh);
                tipsView.setTextColor(getResources().getColor(R.color.hc_black_2_color));
                break;
            case Refreshing:
                tipsView.setText(R.string.loading);
                break;
            default:
                return;
        }
        // Re-shows the icon that onFinish hid.
        loadingIcon.setVisibility(VISIBLE);
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Started when the refresh animation begins and stopped again in onFinish.
        loadingAnimation.start();
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    /**
     * Takes effect on the next onFinish.
     */
    public void setPulldownFinishSuccess(String text) {
        pulldownFinishSuccess = text;
    }

    public void setPulldownFinishFail(String text) {
        pulldownFinishFail = text;
    }
}
