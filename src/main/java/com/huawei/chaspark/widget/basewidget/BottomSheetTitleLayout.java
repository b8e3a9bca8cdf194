/*
 * Builds a fixed bottom-sheet title bar from four child views created in the constructor: a back
 * icon that stays hidden until asked for, a centered handle, a title and a close icon. Each child
 * is placed in the FrameLayout by top gravity and dp margins. Every size goes through dpToPx, so
 * density is assigned before any child is made, and the XML attributes are applied only after all
 * four children exist. setBackIconVisible keeps the title's left margin in step with the back
 * icon, and the public addView override drops any outside child, so these four are the only
 * children.
 */
package com.huawei.chaspark.widget.basewidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;


/**
 * Title bar of a bottom sheet with back, handle and close icons.
 */
public final class BottomSheetTitleLayout extends FrameLayout {
    /**
     * Display density is captured once in the constructor; dpToPx multiplies by it, so it must be
     * set before the first child is sized.
     */
    public final float density;
    public final TextView titleView;
    public final ImageView handleView;
    public final ImageView backButton;
    public final ImageView closeButton;

    public BottomSheetTitleLayout(@NonNull Context context) {
        this(context, null);
    }

    public BottomSheetTitleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSheetTitleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        density = context.getResources().getDisplayMetrics().density;

        backButton = new AppCompatImageView(context);
        backButton.setImageResource(R.drawable.ic_public_back);
        // 4dp padding inside a 32dp box leaves a 24dp area for the icon.
        backButton.setPadding(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4));
        FrameLayout.LayoutParams backButtonParams = new FrameLayout.LayoutParams(dpToPx(32), dpToPx(32));
        backButtonParams.topMargin = dpToPx(16);
        // The negative margin moves the 32dp box 4dp to the left, so its padded content starts at
        // the layout's left edge.
        backButtonParams.leftMargin = -(dpToPx(4));
        backButtonParams.gravity = Gravity.TOP;
        // Calls the FrameLayout implementation directly because this class's own addView override
        // ignores every child.
        super.addView(backButton, -1, backButtonParams);
        // Hidden by default; setBackIconVisible compares against this GONE state and makes the
        // title's left margin follow it.
        backButton.setVisibility(View.GONE);

        handleView = new AppCompatImageView(context);
        handleView.setImageResource(R.drawable.ic_handle_down);
        handleView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams handleParams = new FrameLayout.LayoutParams(dpToPx(96), dpToPx(24));
        handleParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        super.addView(handleView, -1, handleParams);

        titleView = new AppCompatTextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleView.setTextColor(Color.BLACK);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.TOP;
        titleParams.topMargin = dpToPx(18);
        // Keeps the title text clear of the 32dp close button on the right.
        titleParams.rightMargin = dpToPx(32);
        super.addView(titleView, -1, titleParams);

        closeButton = new AppCompatImageView(context);
        closeButton.setImageResource(R.drawable.ic_bottomsheet_close);
        closeButton.setPadding(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4));
        FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams(dpToPx(32), dpToPx(32));
        closeButtonParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeButtonParams.topMargin = dpToPx(16);
        // Mirrors the back button: the box is pulled 4dp to the right so the icon's padded content
        // ends at the right edge.
        closeButtonParams.rightMargin = -(dpToPx(4));
        super.addView(closeButton, -1, closeButtonParams);

        // Sets a 56dp floor for the bar's height.
        setMinimumHeight(dpToPx(56));

        // Runs last because it touches the back button, handle and title views built above.
        applyAttributes(context, attrs);
    }

    // Children are fixed; views added from outside are ignored.
    @Override
    public void addView(@NonNull View child, int index, @Nullable ViewGroup.LayoutParams params) {

    }

    public final int dpToPx(float dp) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel: 5dp at density 1.5 is
        // 7.5, plus 0.5 is 8.0, truncated to 8.
        return (int) (dp * density + 0.5f);
    }

    public final void applyAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Without XML attributes nothing changes: the back icon stays hidden, the handle stays
        // visible and the title stays empty.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BaseBottomSheetTitleLayout);
            // Values are read by index into the styleable array, and the array is recycled before
            // they are used. An absent title is null; the back icon and bold default to false, and
            // the handle defaults to shown.
            final String title = ta.getString(3);
            final boolean showBackIcon = ta.getBoolean(0, false);
            final boolean isBold = ta.getBoolean(1, false);
            final boolean showHandleIcon = ta.getBoolean(2, true);
            ta.recycle();

            setBackIconVisible(showBackIcon);
            if (isBold) {
                // Only switches fake bold on; false leaves the paint as it was.
                titleView.getPaint().setFakeBoldText(true);
            }
            setTitle(title);
            handleView.setVisibility(showHandleIcon ? View.VISIBLE : View.GONE);
        }
    }

    public void setBackIconVisible(boolean visible) {
        final int vis = backButton.getVisibility();
        final int newVis = visible ? View.VISIBLE : View.GONE;
        // Acts only on a real change, so repeated calls with the same value leave the title's
        // margin alone.
        if (newVis != vis) {
            backButton.setVisibility(newVis);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
            if (visible) {
                // 40dp moves the title past the back button box, which spans from -4dp to 28dp.
                layoutParams.leftMargin = dpToPx(40);
            } else {
                layoutParams.leftMargin = 0;
            }
            // Setting the params back requests a new layout, so the margin change takes effect.
            titleView.setLayoutParams(layoutParams);
        }
    }

    public void setTitle(@StringRes int id) {
        titleView.setText(id);
    }

    public void setTitle(@Nullable CharSequence title) {
        titleView.setText(title);
    }

    public void setOnBackClickListener(@Nullable OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(@Nullable OnClickListener listener) {
        // The same listener goes to both the handle and the close icon, so tapping either one
        // triggers it.
        handleView.setOnClickListener(listener);
        closeButton.setOnClickListener(listener);
    }
}
