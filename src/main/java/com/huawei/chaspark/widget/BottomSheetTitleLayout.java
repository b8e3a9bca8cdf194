/*
 * Builds its three children in code in the constructor and stacks them in one FrameLayout. Every
 * size is given in dp and converted through the captured display density. Attributes from XML are
 * applied last, setting the title text and optional fake-bold rendering. The title is positioned
 * only by margins, 18dp below the top with 32dp kept clear on the right, which matches the close
 * button's 32dp width.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;

/**
 * Title layout for bottom sheet dialogs: a logo centred at the top, a title below it on the left and a close button at
 * the top right. Clicking the logo or the close button invokes the close listener.
 */
public final class BottomSheetTitleLayout extends FrameLayout {

    public final ImageView closeButton;

    public final ImageView logoView;

    public final TextView titleView;

    /**
     * Captured once in the constructor and used by every dpToPx call.
     */
    public final float density;

    public BottomSheetTitleLayout(Context context) {
        this(context, null);
    }

    public BottomSheetTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSheetTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must be set before the first dpToPx call below, or every size would come out as zero.
        this.density = context.getResources().getDisplayMetrics().density;

        logoView = new AppCompatImageView(context);
        logoView.setImageResource(R.drawable.chaspark_ic_bottom_sheet_logo);
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The logo's box is 96dp by 24dp, and FIT_CENTER scales the drawable to fit inside it.
        LayoutParams logoLayoutParams = new LayoutParams(dpToPx(96), dpToPx(24));
        logoLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        addView(logoView, logoLayoutParams);

        titleView = new AppCompatTextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleView.setTextColor(Color.BLACK);
        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.gravity = Gravity.TOP;
        titleLayoutParams.topMargin = dpToPx(18);
        titleLayoutParams.rightMargin = dpToPx(32);
        addView(titleView, titleLayoutParams);

        closeButton = new AppCompatImageView(context);
        closeButton.setImageResource(R.drawable.chaspark_ic_bottom_sheet_close);
        closeButton.setPadding(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4));
        LayoutParams buttonLayoutParams = new LayoutParams(dpToPx(32), dpToPx(32));
        buttonLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        buttonLayoutParams.topMargin = dpToPx(16);
        // The negative margin pushes the button 4dp past the right edge, which cancels its 4dp
        // padding so the icon lines up with the edge.
        buttonLayoutParams.rightMargin = -dpToPx(4);
        addView(closeButton, buttonLayoutParams);

        // Calls super directly to guarantee at least 56dp of height, even when the title is empty.
        super.setMinimumHeight(dpToPx(56));

        // Runs last because it writes into titleView, which must already exist.
        readAttributes(context, attrs);
    }

    public final int dpToPx(float dp) {
        // Adds 0.5 before truncating to round to the nearest pixel. For example, 18dp at density
        // 2.75 gives 49.5 + 0.5, which is 50px.
        return (int) (dp * density + 0.5f);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.BottomSheetTitleLayout);
            // The plain numbers are positions in the BottomSheetTitleLayout styleable array, so
            // they depend on the declared attribute order.
            final String title = attributes.getString(1);
            final boolean fakeBold = attributes.getBoolean(0, false);
            if (fakeBold) {
                titleView.getPaint().setFakeBoldText(true);
            }

            // A missing title attribute gives null, which leaves the text view empty.
            setTitle(title);
            attributes.recycle();
        }
    }

    public void setOnCloseClickListener(View.OnClickListener onClickListener) {
        // One listener serves both views, so a tap on the logo behaves exactly like a tap on the
        // close button.
        logoView.setOnClickListener(onClickListener);
        closeButton.setOnClickListener(onClickListener);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
