/*
 * Placeholder page that shows an icon above a hint text in a vertical container, its only child;
 * XML attributes and setters can replace the icon and the text. On the first layout, and again
 * after each alignment change, onLayout places the container by IconAlign: centred, with the icon
 * one third down the screen, at a fraction of the view's height, or, in AUTO, one of the first two
 * chosen by the view's height. The laidOut flag keeps this to one pass until setIconAlign or
 * setIconVerticalBias clears it.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;

/**
 * 通用空页面
 */
public final class EmptyPageView extends FrameLayout {

    /**
     * Screen height, status bar height and density are read once at construction.
     */
    public final int screenHeight;
    public final int statusBarHeight;
    public final float density;

    public final AppCompatImageView icon;
    public final AppCompatTextView hint;
    public final LinearLayoutCompat container;

    public boolean laidOut;
    /**
     * Reused buffer for getLocationInWindow.
     */
    public final int[] location = new int[2];
    /**
     * Used only in VERTICAL_BIAS mode: the top margin is the view's height times this value, so
     * 0.2 on a 1000 px view gives 200 px.
     */
    public float verticalBias = 0f;

    public IconAlign iconAlign = IconAlign.AUTO;

    public EmptyPageView(@NonNull Context context) {
        this(context, null);
    }

    public EmptyPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        screenHeight = dm.heightPixels;
        statusBarHeight = getStatusBarHeight(res);
        density = dm.density;
        icon = new AppCompatImageView(context);
        hint = new AppCompatTextView(context);
        container = new LinearLayoutCompat(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageResource(R.drawable.ic_empty);
        container.addView(icon, new LinearLayoutCompat.LayoutParams(dpToPx(120),
                dpToPx(120)));

        hint.setText(R.string.empty_tips);
        hint.setGravity(Gravity.CENTER);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hint.setTextColor(context.getColor(R.color.color_666666));
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.topMargin = dpToPx(8);
        container.addView(hint, params);

        container.setGravity(Gravity.CENTER);
        container.setOrientation(LinearLayoutCompat.VERTICAL);

        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // No real window position exists in the layout editor, so the preview places the container
        // a third down the screen using the fixed 120 dp icon height.
        if (isInEditMode()) {
            params1.topMargin = (screenHeight / 3) + statusBarHeight - dpToPx(120) / 2;
            params1.gravity = Gravity.TOP;
        }
        // Uses super.addView because this class's own addView ignores every child.
        super.addView(container, -1, params1);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EmptyPageView);
            Drawable drawable = array.getDrawable(R.styleable.EmptyPageView_epv_icon);
            if (drawable != null) {
                icon.setImageDrawable(drawable);
            }
            CharSequence hint = array.getString(R.styleable.EmptyPageView_epv_hint);
            // An empty attribute keeps the default hint.
            if (!TextUtils.isEmpty(hint)) {
                this.hint.setText(hint);
            }
            array.recycle();
        }
    }

    /**
     * Adding 0.5 rounds to the nearest pixel: 25 dp at density 2.75 gives 68.75 + 0.5, truncated
     * to 69.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * density + 0.5f);
    }

    /**
     * Ignores children from XML or from callers; only the internal container is added.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {

    }

    /**
     * 获取状态栏高度
     */
    public final int getStatusBarHeight(Resources res) {
        // Reads the platform status_bar_height dimension and falls back to dpToPx(25) when the
        // resource id is not found.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelOffset(id);
        }
        return dpToPx(25);
    }

    /**
     * Placement runs after super.onLayout so that the window position and the icon height are
     * known. Setting new layout params causes another layout, which laidOut keeps from repeating.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!laidOut) {
            FrameLayout.LayoutParams params = (LayoutParams) container.getLayoutParams();
            int h = bottom - top;

            getLocationInWindow(location);
            // The view's top in window coordinates; the one-third formulas subtract it so the icon
            // lands at a fixed screen height whatever lies above the view.
            int ty = location[1];
            // Example for the one-third placement: a 2400 px screen, ty 300, a 100 px status bar
            // and a 330 px icon give 800 − 300 + 100 − 165 = 435 px of top margin.
            if (iconAlign == IconAlign.CENTER_VERTICAL) {
                params.topMargin = 0;
                params.gravity = Gravity.CENTER;
            } else if (iconAlign == IconAlign.MIDDLE_UP) {
                // icon距离顶部距离=三分之一屏幕高度-大标题到自身距离+状态栏-icon高度一半
                params.topMargin = screenHeight / 3 - ty + statusBarHeight - icon.getHeight() / 2;
                params.gravity = Gravity.TOP;
            } else if (iconAlign == IconAlign.VERTICAL_BIAS) {
                params.topMargin = (int) (h * verticalBias);
                params.gravity = Gravity.TOP;
            } else {
                // In AUTO a view shorter than three quarters of the screen is centred, and a
                // taller one uses the one-third placement; the division happens first, so a 2400
                // px screen gives 600 × 3 = 1800 px.
                if (h < (screenHeight / 4 * 3)) {
                    params.topMargin = 0;
                    params.gravity = Gravity.CENTER;
                } else {
                    // icon距离顶部距离=三分之一屏幕高度-大标题到自身距离+状态栏-icon高度一半
                    params.topMargin = screenHeight / 3 - ty + statusBarHeight - icon.getHeight() / 2;
                    params.gravity = Gravity.TOP;
                }
            }

            container.setLayoutParams(params);
            laidOut = true;
        }
    }

    /**
     * 设置空页面提醒文本
     *
     * @param resId 本地资源id
     */
    public void setHint(@StringRes int resId) {
        hint.setText(resId);
    }

    /**
     * 设置空页面提醒文本
     *
     * @param text 文本内容
     */
    public void setHint(CharSequence text) {
        hint.setText(text);
    }

    /**
     * 设置空页面提醒图标
     *
     * @param resId 本地资源id
     */
    public void setIcon(@DrawableRes int resId) {
        icon.setImageResource(resId);
    }

    /**
     * 设置图标整体布局对齐方式
     *
     * @param iconAlign 图标对齐方式
     */
    public void setIconAlign(IconAlign iconAlign) {
        // Clears laidOut and requests layout so that the next onLayout places the container again.
        this.iconAlign = iconAlign;

        laidOut = false;
        requestLayout();
    }

    /**
     * Switches to VERTICAL_BIAS mode and places the container again on the next layout.
     */
    public void setIconVerticalBias(float bias) {
        this.iconAlign = IconAlign.VERTICAL_BIAS;
        this.verticalBias = bias;

        laidOut = false;
        requestLayout();
    }

    /**
     * 图标布局对齐方式
     */
    public enum IconAlign {
        /**
         * Centred when the view is shorter than three quarters of the screen, otherwise the icon
         * one third down the screen.
         */
        AUTO,
        /**
         * Icon centre one third down the screen, counted from the window top plus the status bar
         * height.
         */
        MIDDLE_UP,
        /**
         * Container centred in the view.
         */
        CENTER_VERTICAL,
        /**
         * Top margin equal to the view's height times verticalBias.
         */
        VERTICAL_BIAS,
    }
}
