/*
 * Renders a pull-to-refresh header for SmartRefreshLayout as a horizontal row with an animated
 * loading image and a tips text. The constructor builds both children, reads labels and colors
 * from the LoadingView styleable, and records the resulting background. The refresh layout then
 * drives it: onStateChanged restores the normal look and picks a label, onStartAnimator starts the
 * frame animation, and onFinish stops it and may swap in a tinted success or failure banner. The
 * autoRefresh flag, set through setAutoRefreshTemporary and cleared in onFinish, changes the label
 * shown for one refresh cycle.
 */
package com.huawei.chaspark.widget.basewidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.chaspark.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import unnamed.LoadingDrawableCache;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public final class LoadingView extends LinearLayout implements RefreshHeader {
    public String pulldownFinishFailText;
    public String pulldownFinishSuccessText;
    /**
     * One-shot flag: when true, the idle and pull states show the loading label instead of the
     * release-to-refresh label, and onFinish resets it to false.
     */
    public boolean autoRefresh = false;
    /**
     * Text color applied at the start of onFinish, before any banner recolors the text; it comes
     * from styleable index 1 and defaults to the black color resource.
     */
    public int tipsTextColor;
    public ImageView loadingImage;
    public TextView tipsView;
    public AnimationDrawable loadingAnimation;
    /**
     * Background as it stood at the end of construction, restored by onStateChanged because
     * onFinish replaces it with a banner color.
     */
    public Drawable originalBackground;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadingImage = new ImageView(context);
        tipsView = new TextView(context);
        // The result is cast, so whatever the cache returns for this resource must be an
        // AnimationDrawable or construction throws ClassCastException.
        loadingAnimation = (AnimationDrawable) LoadingDrawableCache.getLoadingDrawable(context, R.drawable.anim_loading);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutParams arrLayoutParams;
        arrLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(loadingImage, arrLayoutParams);
        LayoutParams textLayoutParams;
        textLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.loading_view_text_margin);
        addView(tipsView, textLayoutParams);

        loadingImage.setImageDrawable(loadingAnimation);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        // Styleable indices read here: 4 is the tips text, 3 the success text, 2 the failure text,
        // 0 the background color and 1 the tips text color.
        String tips = ta.getString(4);
        pulldownFinishSuccessText = ta.getString(3);
        pulldownFinishFailText = ta.getString(2);
        int backgroundColor = ta.getColor(0, Color.WHITE);
        tipsTextColor = ta.getColor(1, getResources()
                .getColor(R.color.black));
        // White doubles as the unset default, so an explicit white attribute also leaves the
        // inherited background untouched.
        if (backgroundColor != Color.WHITE) {
            setBackgroundColor(backgroundColor);
        }
        ta.recycle();

        // An empty or absent tips string hides the text view with GONE rather than leaving blank
        // space beside the image.
        if (TextUtils.isEmpty(tips)) {
            setTipsVisible(false);
        } else {
            setTips(tips);
        }
        // Captured last so it includes any background color applied above.
        originalBackground = getBackground();
    }

    public void startAnimation() {
        loadingAnimation.start();
    }

    public void stopAnimation() {
        loadingAnimation.stop();
    }

    public void setAutoRefreshTemporary(boolean temporary) {
        autoRefresh = temporary;
    }

    public void setPulldownFinishFail(String pulldownFinishFail) {
        this.pulldownFinishFailText = pulldownFinishFail;
    }

    public void setPulldownFinishSuccess(String pulldownFinishSuccess) {
        this.pulldownFinishSuccessText = pulldownFinishSuccess;
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
    }

    public void setTipsVisible(boolean show) {
        int visibility = show ? VISIBLE : GONE;
        // Skips the call when the visibility already matches.
        if (visibility != tipsView.getVisibility()) {
            tipsView.setVisibility(visibility);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.FixedFront;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    // 状态改变
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Pull, release and idle states undo the banner left by onFinish: original background,
        // full alpha, black text and a visible image. Refreshing changes only the label, and other
        // states leave the view as it is.
        switch (newState) {
            case PullDownToRefresh:
            case ReleaseToRefresh:
            case None: {
                setBackground(originalBackground);
                setAlpha(1f);
                tipsView.setVisibility(VISIBLE);
                // Example: after setAutoRefreshTemporary(true) the header shows the loading string
                // while it opens, whereas a manual pull shows the release-to-refresh string.
                if (autoRefresh) {
                    tipsView.setText(R.string.home_loading);
                } else {
                    tipsView.setText(R.string.home_release_to_refresh);
                }
                tipsView.setTextColor(getResources().getColor(R.color.black));
                loadingImage.setVisibility(VISIBLE);
                break;
            }
            case Refreshing: {
                tipsView.setText(R.string.home_loading);
                loadingImage.setVisibility(VISIBLE);
                break;
            }
            default:
                break;
        }
    }

    // 刷新结束：显示成功或失败提示，无提示文字时返回 0
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Clearing autoRefresh here makes the flag last a single refresh cycle.
        autoRefresh = false;
        stopAnimation();
        loadingImage.setVisibility(GONE);
        tipsView.setTextColor(tipsTextColor);
        // With success true, a non-empty success text gives a primary-colored banner; otherwise a
        // non-empty failure text gives the red banner; with neither, the text is hidden and 0 is
        // returned.
        if (success) {
            if (!TextUtils.isEmpty(pulldownFinishSuccessText)) {
                setBackgroundColor(getContext().getColor(R.color.colorPrimary));
                // The 0.4 alpha applies to the whole header, text included, and onStateChanged
                // sets it back to 1.
                setAlpha(0.4f);
                tipsView.setTextColor(getContext().getColor(R.color.white));
                tipsView.setText(pulldownFinishSuccessText);
            } else if (!TextUtils.isEmpty(pulldownFinishFailText)) {
                setBackgroundColor(getContext().getColor(R.color.red_errortips));
                setAlpha(0.4f);
                tipsView.setTextColor(getContext().getColor(R.color.white));
                tipsView.setText(pulldownFinishFailText);
            } else {
                tipsView.setVisibility(GONE);
                return 0;
            }
        } else {
            if (!TextUtils.isEmpty(pulldownFinishFailText)) {
                setBackgroundColor(getContext().getColor(R.color.red_errortips));
                setAlpha(0.4f);
                tipsView.setTextColor(getContext().getColor(R.color.white));
                tipsView.setText(pulldownFinishFailText);
            } else {
                tipsView.setVisibility(GONE);
                return 0;
            }
        }
        // SmartRefreshLayout takes this value as the milliseconds to keep the header shown before
        // closing, so a banner stays for 500 ms while the early returns of 0 close it at once.
        return 500;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    // 开始转圈
    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Paired with stopAnimation in onFinish.
        startAnimation();
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onInitialized(final RefreshKernel kernel, final int height, final int maxDragHeight) {

    }
}
