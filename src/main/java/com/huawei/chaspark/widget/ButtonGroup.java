/*
 * Builds both buttons and the divider in the constructor, each button centred in a weight-1
 * container so the two halves share the width equally. It then blocks outside layout changes by
 * overriding addView, setGravity and setOrientation with no-ops, and adds its own children through
 * super. Text colour and enabled state are coupled: each side keeps a normal colour and a
 * 40%-alpha disabled colour, and the enable setters swap between them. Setting a side's text to
 * null hides that side's container, and updateDivider shows the divider only while both sides are
 * visible.
 */
package com.huawei.chaspark.widget;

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

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;

/**
 * This view group has two button views and a divider, which are placed at left, middle and right section respectively.
 * Each button has a container.
 *
 * <pre>
 * +-----------------------------------+
 * | [LB] | | [RB]                     |
 * +-----------------------------------+
 * </pre>
 *
 * <ul>
 * <li> [LB]: A button at left side, the {@code left button}. </li>
 * <li> |: A divider which is auto-hidden when either button is hidden. </li>
 * <li> [RB]: A button at right side, the {@code right button}. </li>
 * </ul>
 *
 */
public final class ButtonGroup extends LinearLayoutCompat {

    public final float density;

    public final TextView leftButton;

    public final FrameLayout leftContainer;

    public final TextView rightButton;

    public final FrameLayout rightContainer;

    public final View divider;

    /**
     * Kept for resolving string and colour resource ids in the setters.
     */
    public final Context context;

    /**
     * Normal colour applied when the left button is enabled. Its disabled counterpart is always
     * recomputed from it.
     */
    public int leftTextColor;

    public int rightTextColor;

    public int leftDisabledTextColor;

    public int rightDisabledTextColor;

    /**
     * These flags mirror the containers' visibility and start true, matching the visible
     * containers and divider created in the constructor.
     */
    public boolean leftButtonVisible = true;

    public boolean rightButtonVisible = true;

    public ButtonGroup(Context context) {
        this(context, null);
    }

    public ButtonGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Goes through super because this class's own setGravity ignores its argument.
        super.setGravity(Gravity.CENTER);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;

        @ColorInt final int defaultTextColor = context.getColor(R.color.chaspark_blue);
        leftTextColor = defaultTextColor;
        rightTextColor = defaultTextColor;
        leftDisabledTextColor = getDisabledColor(leftTextColor);
        // Both normal colours equal the default at this point, so deriving from leftTextColor
        // gives the right side the same value.
        rightDisabledTextColor = getDisabledColor(leftTextColor);

        leftContainer = createButtonContainer(context);
        rightContainer = createButtonContainer(context);

        leftButton = createButton(context);
        leftButton.setTextColor(leftTextColor);
        rightButton = createButton(context);
        rightButton.setTextColor(rightTextColor);
        leftContainer.addView(leftButton);
        rightContainer.addView(rightButton);

        divider = createDivider(context);

        // Uses super because the overridden addView discards children. Appending in this order
        // lays out left, divider, right in the default horizontal orientation.
        super.addView(leftContainer, -1 /* index of appending */, leftContainer.getLayoutParams());
        super.addView(divider, -1 /* index of appending */, divider.getLayoutParams());
        super.addView(rightContainer, -1 /* index of appending */, rightContainer.getLayoutParams());

        // Runs last because the attribute setters touch the buttons, colours and divider created
        // above.
        readAttributes(context, attrs);
    }

    private void setLeftButtonVisible(boolean visible) {
        // Acts only on a real change, so repeated calls do not re-run updateDivider.
        if (leftButtonVisible != visible) {
            leftButtonVisible = visible;
            leftContainer.setVisibility(visible ? VISIBLE : GONE);
            updateDivider();
        }
    }

    private void setRightButtonVisible(boolean visible) {
        if (rightButtonVisible != visible) {
            rightButtonVisible = visible;
            rightContainer.setVisibility(visible ? VISIBLE : GONE);
            updateDivider();
        }
    }

    public final View createDivider(Context context) {
        final View divider = new View(context);

        divider.setBackgroundColor(context.getColor(R.color.chaspark_light_gray));

        // A 1dp-wide, 24dp-tall line centred vertically between the two containers.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dpToPx(1), dpToPx(24));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        divider.setLayoutParams(layoutParams);
        return divider;
    }

    public final FrameLayout createButtonContainer(Context context) {
        final FrameLayout container = new FrameLayout(context);
        // Zero width with weight 1 makes both containers split the space left after the divider.
        // For example, 361dp total minus 1dp gives 180dp each.
        final LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1f;
        container.setLayoutParams(layoutParams);
        return container;
    }

    public final TextView createButton(Context context) {
        final TextView button = new AppCompatTextView(context);
        // Minimum 60dp by 30dp, with 10dp padding on every side and 16sp text.
        button.setMinWidth(dpToPx(60));
        button.setMinHeight(dpToPx(30));
        int paddingStart = dpToPx(10);
        int paddingTop = paddingStart;
        int paddingEnd = paddingStart;
        int paddingBottom = paddingStart;
        button.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        button.setLayoutParams(layoutParams);
        return button;
    }

    public final int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }

    public final int getDisabledColor(int textColor) {
        // 255 × 0.4 truncates to 102, or 0x66. The RGB channels are kept and any original alpha is
        // replaced, so 0xFF336699 becomes 0x66336699.
        final int alpha = (int) (255 * 0.4f);
        return Color.argb(alpha, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
    }

    public final void readAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ButtonGroup);
            // The plain numbers are positions in the ButtonGroup styleable array. The value -1
            // below marks a colour that was not supplied.
            final String leftText = attributes.getString(2);
            final String rightText = attributes.getString(6);
            final @ColorInt int leftTextColor = attributes.getColor(3, -1);
            final @ColorInt int rightTextColor = attributes.getColor(7, -1);
            final Drawable leftBackground = attributes.getDrawable(0);
            final Drawable rightBackground = attributes.getDrawable(4);
            final boolean leftEnabled = attributes.getBoolean(1, true);
            final boolean rightEnabled = attributes.getBoolean(5, true);
            // All values are copied out first, so the array can be recycled before any setter
            // runs.
            attributes.recycle();

            // A missing text attribute gives null, which hides that side and the divider.
            setLeftButtonText(leftText);
            setRightButtonText(rightText);

            if (leftTextColor != -1) {
                setLeftButtonTextColor(leftTextColor);
            }
            if (rightTextColor != -1) {
                setRightButtonTextColor(rightTextColor);
            }
            if (leftBackground != null) {
                setLeftButtonBackground(leftBackground);
            }
            if (rightBackground != null) {
                setRightButtonBackground(rightBackground);
            }

            // Runs after the colour setters, so a button disabled from XML receives the disabled
            // variant of its XML colour.
            setLeftButtonEnabled(leftEnabled);
            setRightButtonEnabled(rightEnabled);
        }
    }

    public void setLeftButtonBackground(int resId) {
        leftButton.setBackgroundResource(resId);
    }

    public void setLeftButtonBackground(Drawable background) {
        leftButton.setBackground(background);
    }

    public void setLeftButtonClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setLeftButtonEnabled(boolean enabled) {
        // Returns early when the state already matches, so colours are swapped only on a real
        // change.
        if (leftButton.isEnabled() != enabled) {
            leftButton.setEnabled(enabled);
            leftButton.setTextColor(enabled ? leftTextColor : leftDisabledTextColor);
        }
    }

    /**
     * Sets the content of {@code left button} by the given resource id.
     *
     * @param resId the resource id for the {@code left button} text
     */
    public void setLeftButtonText(@StringRes int resId) {
        // Resources.getString throws for an unknown id instead of returning null, so this overload
        // always leaves the button visible.
        final String text = context.getString(resId);
        leftButton.setText(resId);
        setLeftButtonVisible(text != null);
    }

    /**
     * Sets the content of {@code left button}. If this method is called with a null CharSequence, then the {@code left button} will be hidden.
     *
     * @param text the text for the {@code left button}
     */
    public void setLeftButtonText(CharSequence text) {
        leftButton.setText(text);
        // Only null hides the button. An empty string keeps it and the divider visible.
        setLeftButtonVisible(text != null);
    }

    public void setLeftButtonTextColor(@ColorInt int color) {
        // The new normal colour goes straight onto the button, and the disabled variant is
        // recomputed for the next enable change.
        leftTextColor = color;
        leftDisabledTextColor = getDisabledColor(color);
        leftButton.setTextColor(color);
    }

    public void setLeftButtonTextColorId(@ColorRes int colorResId) {
        leftTextColor = context.getColor(colorResId);
        leftDisabledTextColor = getDisabledColor(leftTextColor);
        leftButton.setTextColor(leftTextColor);
    }

    public final void updateDivider() {
        // Called whenever either side's visibility changes, so the divider never separates a
        // single button.
        divider.setVisibility(leftButtonVisible && rightButtonVisible ? VISIBLE : GONE);
    }

    /**
     * The {@code addView() method family} provided by the {@link ViewGroup} is not supported.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
    }

    /**
     * The {@code setGravity() method} provided by the {@link LinearLayout} is not supported.
     */
    @Override
    public void setGravity(int gravity) {
    }

    /**
     * The {@code setOrientation() method} provided by the {@link LinearLayout} is not supported.
     */
    @Override
    public void setOrientation(int orientation) {
    }

    public void setRightButtonBackground(int resId) {
        rightButton.setBackgroundResource(resId);
    }

    public void setRightButtonBackground(Drawable background) {
        rightButton.setBackground(background);
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setRightButtonEnabled(boolean enabled) {
        if (rightButton.isEnabled() != enabled) {
            rightButton.setEnabled(enabled);
            rightButton.setTextColor(enabled ? rightTextColor : rightDisabledTextColor);
        }
    }

    public void setRightButtonText(@StringRes int resId) {
        // Unlike the left overload, this one resolves the string first and sets the text. It
        // likewise always leaves the button visible.
        final String text = context.getString(resId);
        rightButton.setText(text);
        setRightButtonVisible(text != null);
    }

    public void setRightButtonText(CharSequence text) {
        rightButton.setText(text);
        setRightButtonVisible(text != null);
    }

    public void setRightButtonTextColor(@ColorInt int color) {
        rightTextColor = color;
        rightDisabledTextColor = getDisabledColor(color);
        rightButton.setTextColor(color);
    }

    public void setRightButtonTextColorId(@ColorRes int colorResId) {
        rightTextColor = context.getColor(colorResId);
        rightDisabledTextColor = getDisabledColor(rightTextColor);
        rightButton.setTextColor(rightTextColor);
    }
}
