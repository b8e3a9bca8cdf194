/*
 * Inflates a fixed top bar layout into itself and exposes its title text and three icons: back and
 * two optional actions. XML attributes supply the title and icon drawables at construction, and
 * supplying either action icon also makes that icon visible. Later setters pass straight through
 * to the matching child view without changing visibility.
 */
package com.huawei.chaspark.widget.basewidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.huawei.chaspark.R;


/**
 * 页面顶部栏
 */
public final class TopBar extends FrameLayout {

    // 组件使用者关注的子View
    public final TextView titleView;    // 标题
    public final ImageView backIcon;    // 返回图标
    public final ImageView oneIcon;     // 第一个图标
    public final ImageView twoIcon;     // 第二个图标

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view makes the inflated views its children, which the following
        // findViewById calls depend on.
        LayoutInflater.from(context).inflate(R.layout.top_bar_layout, this, true);

        titleView = findViewById(R.id.tv_title);
        backIcon = findViewById(R.id.iv_back);
        oneIcon = findViewById(R.id.iv_one);
        twoIcon = findViewById(R.id.iv_two);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
            // Index 3 of the TopBar styleable; a missing value passes null, which leaves the title
            // empty.
            setTitle(a.getString(3));
            Drawable drawable = a.getDrawable(0);
            if (drawable != null) {
                backIcon.setImageDrawable(drawable);
            }
            drawable = a.getDrawable(1);
            if (drawable != null) {
                // The action icons become visible only when a drawable is given here, not through
                // setOneIconDrawable or setTwoIconDrawable.
                oneIcon.setVisibility(VISIBLE);
                oneIcon.setImageDrawable(drawable);
            }
            drawable = a.getDrawable(2);
            if (drawable != null) {
                twoIcon.setVisibility(VISIBLE);
                twoIcon.setImageDrawable(drawable);
            }
            a.recycle();
        }
    }

    @NonNull
    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Used for children added without their own params: full width, height wrapped to content.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int stringResId) {
        titleView.setText(stringResId);
    }

    public void setBackIconClickListener(OnClickListener listener) {
        backIcon.setOnClickListener(listener);
    }

    public void setOneIconClickListener(OnClickListener listener) {
        oneIcon.setOnClickListener(listener);
    }

    public void setOneIconDrawable(@Nullable Drawable drawable) {
        // Changes the image only; visibility is left as it was.
        oneIcon.setImageDrawable(drawable);
    }

    public void setOneIconResource(@DrawableRes int resId) {
        oneIcon.setImageResource(resId);
    }

    public void setTwoIconClickListener(OnClickListener listener) {
        twoIcon.setOnClickListener(listener);
    }

    public void setTwoIconDrawable(@Nullable Drawable drawable) {
        twoIcon.setImageDrawable(drawable);
    }

    public void setTwoIconResource(@DrawableRes int resId) {
        twoIcon.setImageResource(resId);
    }

}
