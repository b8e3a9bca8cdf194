/*
 * Full-width placeholder for empty pages, showing an icon above a hint text. The constructor
 * builds both views into a vertical container, applies an optional icon and text from XML
 * attributes, and blocks any other children. The container's vertical position is worked out once,
 * at the first layout, from the chosen IconAlign mode. The view's window position, the screen
 * height and the status bar height feed into that result. Changing the mode or the bias clears the
 * done flag and asks for a new layout.
 */
package com.huawei.chaspark.widget.basewidget;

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
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;


public final class EmptyPageView extends FrameLayout {
    public final int screenHeight;
    public final int statusBarHeight;
    /**
     * Reused buffer for getLocationInWindow, giving the view's window X and Y.
     */
    public final int[] location = new int[2];
    public final float density;

    public final AppCompatImageView iconView;
    public final LinearLayoutCompat container;
    public final AppCompatTextView hintView;
    /**
     * Set after the first placement, so later layout passes keep the container where it is.
     */
    public boolean layoutDone;
    public float verticalBias = 0;
    public IconAlign iconAlign = IconAlign.AUTO;

    public EmptyPageView(Context context) {
        this(context, null);
    }

    public EmptyPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        screenHeight = dm.heightPixels;
        statusBarHeight = getStatusBarHeight(res);
        density = dm.density;
        iconView = new AppCompatImageView(context);
        hintView = new AppCompatTextView(context);
        container = new LinearLayoutCompat(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.setImageResource(R.drawable.ic_emptypage_nodata);
        container.addView(iconView, new LinearLayoutCompat.LayoutParams(dp(120), dp(120)));
        hintView.setText(R.string.home_no_new_updates);
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setTextColor(context.getColor(R.color.me_info_40black));
        LinearLayout.LayoutParams hp = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hp.topMargin = dp(8);
        container.addView(hintView, hp);
        container.setGravity(Gravity.CENTER);
        container.setOrientation(LinearLayoutCompat.VERTICAL);
        FrameLayout.LayoutParams fp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (isInEditMode()) {
            // Editor previews have no real window position, so this mirrors the upper placement
            // assuming the view starts at the top of the screen.
            fp.topMargin = screenHeight / 3 + statusBarHeight - dp(120) / 2;
            fp.gravity = Gravity.TOP;
        }
        // The parent's addView is called directly because this class's addView drops its
        // arguments.
        super.addView(container, -1, fp);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmptyPageView);
            // Indexes 1 and 0 are the drawable and text positions in the EmptyPageView styleable;
            // a missing drawable or empty text keeps the defaults.
            Drawable drawable = a.getDrawable(1);
            if (drawable != null) {
                iconView.setImageDrawable(drawable);
            }
            String text = a.getString(0);
            if (!TextUtils.isEmpty(text)) {
                hintView.setText(text);
            }
            a.recycle();
        }
    }

    // Children are managed internally; external views are ignored.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {

    }

    /**
     * Rounds to the nearest pixel: 120 dp at density 2.75 gives 330.5, which becomes 330.
     */
    public final int dp(int dp) {
        return (int) (dp * density + 0.5f);
    }

    public final int getStatusBarHeight(Resources res) {
        // Reads the platform's own status bar dimension and falls back to 25 dp when that resource
        // is missing.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelOffset(resourceId);
        }
        return dp(25);
    }

    public void setHint(int hintId) {
        hintView.setText(hintId);
    }

    public void setHint(CharSequence text) {
        hintView.setText(text);
    }

    public void setIcon(int iconId) {
        iconView.setImageResource(iconId);
    }

    public void setIconAlign(IconAlign alignType) {
        iconAlign = alignType;
        layoutDone = false;
        requestLayout();
    }

    /**
     * Using a bias always switches the mode to VERTICAL_BIAS; a bias of 0.25 puts the container's
     * top a quarter of the way down this view.
     */
    public void setIconVerticalBias(float bias) {
        iconAlign = IconAlign.VERTICAL_BIAS;
        verticalBias = bias;
        layoutDone = false;
        requestLayout();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The parent lays out the children first, so the icon's real height is known below.
        super.onLayout(changed, left, top, right, bottom);
        if (!layoutDone) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) container.getLayoutParams();
            int height = bottom - top;
            getLocationInWindow(location);
            int y = location[1];
            if (iconAlign == IconAlign.CENTER_VERTICAL) {
                p.topMargin = 0;
                p.gravity = Gravity.CENTER;
            } else if (iconAlign == IconAlign.MIDDLE_UP) {
                // Places the icon's center at one third of the screen height from the top. For
                // example: screen 2400, status bar 80, view top at 300, icon 360 gives 800 - 300 +
                // 80 - 180 = 400.
                p.topMargin = screenHeight / 3 - y + statusBarHeight - iconView.getHeight() / 2;
                p.gravity = Gravity.TOP;
            } else if (iconAlign == IconAlign.VERTICAL_BIAS) {
                p.topMargin = (int) (height * verticalBias);
                p.gravity = Gravity.TOP;
            } else if (height >= screenHeight / 4 * 3) {
                p.topMargin = screenHeight / 3 - y + statusBarHeight - iconView.getHeight() / 2;
                p.gravity = Gravity.TOP;
            } else {
                p.topMargin = 0;
                p.gravity = Gravity.CENTER;
            }
            // Setting layout params asks for another layout; layoutDone stops that pass from
            // working out the position again.
            container.setLayoutParams(p);
            layoutDone = true;
        }
    }

    public enum IconAlign {
        AUTO, // 根据空页面高度自动选择图标显示对齐方式
        MIDDLE_UP, // 图标在屏幕上出的垂直中线上方，
        CENTER_VERTICAL, // 图标在容器中垂直居中
        VERTICAL_BIAS; // 图标在容器中按照比例垂直定位

        /**
         * Builds a new array on every call.
         */
        public static IconAlign[] allValues() {
            return new IconAlign[]{AUTO, MIDDLE_UP, CENTER_VERTICAL, VERTICAL_BIAS};
        }
    }
}
