/*
 * Lays out two text buttons in one row, each centered in its own equal-weight FrameLayout, with a
 * 1dp divider between them. The children, orientation and gravity are fixed, because the matching
 * overrides ignore outside calls. Each side keeps an enabled text color and a disabled color
 * derived from it by toDisabledColor, and setLeftButtonEnabled and setRightButtonEnabled swap
 * between the two. Visibility is tracked in leftButtonVisible and rightButtonVisible: the text
 * setters hide a side's container when given null, and updateDividerVisibility shows the divider
 * only while both sides are visible. The constructor builds all the views and only then applies
 * the XML attributes.
 */
package com.huawei.chaspark.widget.basewidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;


/**
 * Row of two text buttons separated by a divider.
 */
public final class ButtonGroup extends LinearLayoutCompat {
    /**
     * Each disabled color is derived from the matching text color and recomputed whenever that
     * color is set.
     */
    public int leftDisabledTextColor;
    public int rightDisabledTextColor;

    public final TextView leftButton;
    public final TextView rightButton;
    public final float density;
    public int leftTextColor;
    public int rightTextColor;
    /**
     * Both flags start true, matching the containers' initial visibility; the private visibility
     * setters compare against these flags, not against the views.
     */
    public boolean leftButtonVisible = true;
    public boolean rightButtonVisible = true;

    public final View divider;
    public final Context context;
    public final FrameLayout leftContainer;
    public final FrameLayout rightContainer;

    public ButtonGroup(@NonNull Context context) {
        this(context, null);
    }

    public ButtonGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This class's own setGravity ignores calls, so centering goes straight to the superclass.
        super.setGravity(Gravity.CENTER);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;

        final int primaryColor = context.getColor(R.color.colorPrimary);
        leftTextColor = primaryColor;
        rightTextColor = primaryColor;
        // Both sides start with the primary color; the disabled color keeps its RGB and sets alpha
        // to 0x66.
        leftDisabledTextColor = rightDisabledTextColor = toDisabledColor(primaryColor);

        leftContainer = createButtonContainer(context);
        rightContainer = createButtonContainer(context);

        leftButton = createButton(context);
        leftButton.setTextColor(leftTextColor);

        rightButton = createButton(context);
        rightButton.setTextColor(rightTextColor);

        leftContainer.addView(leftButton);
        rightContainer.addView(rightButton);

        divider = createDivider(context);

        // Calls go to the superclass because this class's addView override drops children; this
        // order puts the divider between the two containers.
        super.addView(leftContainer, -1, leftContainer.getLayoutParams());
        super.addView(divider, -1, divider.getLayoutParams());
        super.addView(rightContainer, -1, rightContainer.getLayoutParams());

        // Runs after every child exists, since it sets text, colors, backgrounds and enabled state
        // on them.
        applyAttributes(context, attrs);
    }

    // Children and layout are fixed; these calls from outside are ignored.
    @Override
    public void addView(@NonNull View child, int index, @Nullable ViewGroup.LayoutParams params) {

    }

    /**
     * Ignored, so the row keeps the orientation it starts with.
     */
    @Override
    public void setOrientation(int orientation) {

    }

    @Override
    public void setGravity(int gravity) {

    }

    private int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }

    public void setLeftButtonText(@Nullable CharSequence text) {
        leftButton.setText(text);
        // A null text hides the whole left container and, with it, the divider; any non-null text,
        // even an empty one, shows it.
        setLeftButtonVisible(text != null);
    }

    public void setLeftButtonText(@StringRes int resId) {
        final String text = context.getString(resId);
        leftButton.setText(resId);
        setLeftButtonVisible(text != null);
    }

    public void setRightButtonBackground(@Nullable Drawable background) {
        rightButton.setBackground(background);
    }

    public void setRightButtonBackground(@DrawableRes int resId) {
        rightButton.setBackgroundResource(resId);
    }

    public void setRightButtonText(@Nullable CharSequence text) {
        rightButton.setText(text);
        setRightButtonVisible(text != null);
    }

    public void setRightButtonText(@StringRes int resId) {
        final String text = context.getString(resId);
        rightButton.setText(text);
        setRightButtonVisible(text != null);
    }

    public void setLeftButtonBackground(@Nullable Drawable background) {
        leftButton.setBackground(background);
    }

    public void setLeftButtonBackground(@DrawableRes int resId) {
        leftButton.setBackgroundResource(resId);
    }

    private void setLeftButtonVisible(boolean visible) {
        // Only a change in the tracked flag updates the container and the divider.
        if (leftButtonVisible != visible) {
            leftButtonVisible = visible;
            leftContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            updateDividerVisibility();
        }
    }

    private void setRightButtonVisible(boolean visible) {
        if (rightButtonVisible != visible) {
            rightButtonVisible = visible;
            rightContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            updateDividerVisibility();
        }
    }

    @NonNull
    public final View createDivider(@NonNull Context context) {
        View view = new View(context);
        view.setBackgroundColor(context.getColor(R.color.me_info_20black));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dpToPx(1), dpToPx(24));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(layoutParams);

        return view;
    }

    @NonNull
    public final FrameLayout createButtonContainer(@NonNull Context context) {
        FrameLayout container = new FrameLayout(context);
        // Width 0 with weight 1 makes the visible containers share the space left after the
        // divider equally. A GONE container takes no space, so the other one gets all of it.
        LinearLayout.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(0, LinearLayoutCompat.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        container.setLayoutParams(layoutParams);

        return container;
    }

    @NonNull
    public final TextView createButton(@NonNull Context context) {
        TextView btn = new AppCompatTextView(context);
        // Sets a minimum size of 60×30dp, plus 10dp padding on every side.
        btn.setMinWidth(dpToPx(60));
        btn.setMinHeight(dpToPx(30));
        final int padding = dpToPx(10);
        btn.setPadding(padding, padding, padding, padding);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        FrameLayout.LayoutParams btnLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        btnLayoutParams.gravity = Gravity.CENTER;
        btn.setLayoutParams(btnLayoutParams);

        return btn;
    }

    public final int toDisabledColor(int color) {
        // For example, 0xFF3366CC becomes 0x663366CC: red, green and blue are kept and alpha is
        // set to 0x66, about 40% opaque.
        final int newAlpha = 0x66;
        return Color.argb(newAlpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public final void applyAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ButtonGroup);
            // Indices into the ButtonGroup styleable: texts at 2 and 6, colors at 3 and 7,
            // backgrounds at 0 and 4, booleans at 1 and 5.
            final String leftButtonText = ta.getString(2);
            final String rightButtonText = ta.getString(6);
            // -1 marks an absent color. A color attribute equal to -1 (opaque white, 0xFFFFFFFF)
            // is treated the same way and leaves the default color.
            final int leftButtonTextColor = ta.getColor(3, -1);
            final int rightButtonTextColor = ta.getColor(7, -1);
            final Drawable leftButtonBackground = ta.getDrawable(0);
            final Drawable rightButtonBackground = ta.getDrawable(4);
            final boolean showLeftButton = ta.getBoolean(1, true);
            final boolean showRightButton = ta.getBoolean(5, true);
            ta.recycle();

            // Absent text attributes come back null, so these calls hide any side that has no
            // text.
            setLeftButtonText(leftButtonText);
            setRightButtonText(rightButtonText);

            if (leftButtonTextColor != -1) {
                this.setLeftButtonTextColor(leftButtonTextColor);
            }

            if (rightButtonTextColor != -1) {
                this.setRightButtonTextColor(rightButtonTextColor);
            }

            // A background is replaced only when its attribute resolves to a drawable.
            if (leftButtonBackground != null) {
                setLeftButtonBackground(leftButtonBackground);
            }

            if (rightButtonBackground != null) {
                setRightButtonBackground(rightButtonBackground);
            }

            // The booleans at indices 1 and 5 (default true) go to the enabled setters, which act
            // only when they differ from the button's current state.
            setLeftButtonEnabled(showLeftButton);
            setRightButtonEnabled(showRightButton);
        }
    }

    public final void updateDividerVisibility() {
        // The divider is shown only while both buttons are visible; if either is hidden, it is
        // GONE.
        if (leftButtonVisible && rightButtonVisible) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    public void setLeftButtonClickListener(@Nullable OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setLeftButtonEnabled(boolean enabled) {
        // Skips the work when the state is unchanged; on a change it switches to the enabled or
        // disabled color.
        if (leftButton.isEnabled() != enabled) {
            leftButton.setEnabled(enabled);
            leftButton.setTextColor(enabled ? leftTextColor : leftDisabledTextColor);
        }
    }

    public void setLeftButtonTextColor(int color) {
        // Stores the color and its disabled form so later enable toggles use them; the button's
        // text is set to the enabled color right away.
        leftTextColor = color;
        leftDisabledTextColor = toDisabledColor(color);
        leftButton.setTextColor(color);
    }

    public void setLeftButtonTextColorId(@ColorRes int colorId) {
        // Resolves the color resource through the stored context, then updates both colors as
        // setLeftButtonTextColor does.
        final int color = context.getColor(colorId);
        leftTextColor = color;
        leftDisabledTextColor = toDisabledColor(color);
        leftButton.setTextColor(color);
    }

    public void setRightButtonClickListener(@Nullable OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setRightButtonEnabled(boolean enabled) {
        if (rightButton.isEnabled() != enabled) {
            rightButton.setEnabled(enabled);
            rightButton.setTextColor(enabled ? rightTextColor : rightDisabledTextColor);
        }
    }

    public void setRightButtonTextColor(int color) {
        // Works like the left side: stores the color and its 0x66-alpha disabled form, and applies
        // the color now.
        rightTextColor = color;
        rightDisabledTextColor = toDisabledColor(color);
        rightButton.setTextColor(color);
    }

    public void setRightButtonTextColorId(@ColorRes int colorId) {
        // Resolves the resource, then behaves like setRightButtonTextColor.
        final int color = context.getColor(colorId);
        rightTextColor = color;
        rightDisabledTextColor = toDisabledColor(color);
        rightButton.setTextColor(color);
    }
}
