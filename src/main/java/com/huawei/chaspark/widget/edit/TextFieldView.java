/*
 * Builds a fixed form row in code: a label that takes the free width, then the option text and an
 * arrow pushed to the right. The text comes from the setters, or from the first two attributes of
 * the TextFieldView styleable when the row is inflated from XML. A click on the option passes
 * through onOptionClick. It reaches the listener only while the row is not frozen and the option
 * is enabled. setOptionEnabled and setFrozen change the look that goes with those two states.
 */
package com.huawei.chaspark.widget.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;

import unnamed.Freezable;

/**
 * A post-form row: a label, the chosen option and a right arrow; clicking the option opens the
 * choice. The option can be disabled (no arrow, no click) and the whole row frozen while a
 * request runs.
 */
public class TextFieldView extends LinearLayoutCompat implements Freezable {
    public final TextView labelView;
    public final TextView optionView;
    public final ImageView iconView;
    /**
     * Screen density, read once and used by dpToPx.
     */
    public final float density;
    public final int labelColor;
    public final int labelFrozenColor;
    public final int optionColor;
    public final int optionFrozenColor;
    /**
     * setFrozen uses this to change colours and arrow alpha; onOptionClick uses it to drop option
     * clicks.
     */
    public boolean frozen;
    public boolean optionEnabled = true;
    public OnClickListener optionClickListener;

    public TextFieldView(@NonNull Context context) {
        this(context, null);
    }

    public TextFieldView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextFieldView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        labelColor = context.getColor(R.color.post_label_text_color);
        labelFrozenColor = context.getColor(R.color.post_label_frozen_text_color);
        optionColor = context.getColor(R.color.post_hint_text_color);
        optionFrozenColor = context.getColor(R.color.post_hint_frozen_text_color);
        labelView = new AppCompatTextView(context);
        optionView = new AppCompatTextView(context);
        iconView = new AppCompatImageView(context);

        // Calls super because this class's setGravity does nothing; the children keep
        // CENTER_VERTICAL through their own params.
        super.setGravity(Gravity.TOP);
        setMinimumHeight(dpToPx(48));

        // Zero width with weight 1 gives the label all the width the option and arrow leave. A
        // long label then wraps to two lines and ends with an ellipsis instead of pushing the
        // option off the row.
        LinearLayout.LayoutParams labelParams = new LinearLayoutCompat.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER_VERTICAL;
        labelParams.weight = 1f;
        // Calls super.addView because this class's addView drops every child; index -1 appends.
        super.addView(labelView, -1, labelParams);

        LinearLayout.LayoutParams optionParams = new LinearLayoutCompat.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        optionParams.leftMargin = dpToPx(16);
        optionParams.gravity = Gravity.CENTER_VERTICAL;
        super.addView(optionView, -1, optionParams);

        LinearLayout.LayoutParams iconParams = new LinearLayoutCompat.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.leftMargin = dpToPx(4);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        super.addView(iconView, -1, iconParams);

        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        labelView.setTextColor(labelColor);
        labelView.setMaxLines(2);
        labelView.setEllipsize(TextUtils.TruncateAt.END);

        optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        optionView.setTextColor(optionColor);
        // Routed through onOptionClick, so the frozen and enabled checks apply and the caller's
        // listener can be swapped later without touching the view.
        optionView.setOnClickListener(this::onOptionClick);

        iconView.setImageResource(R.drawable.svg_arrow_right);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextFieldView);
            // Indexes 0 and 1 are positions in the TextFieldView styleable array, so reordering
            // its attributes changes which text lands in which view.
            labelView.setText(typedArray.getString(0));
            optionView.setText(typedArray.getString(1));
            typedArray.recycle();
        }
    }

    /**
     * Does nothing, and the other addView overloads of ViewGroup end here. Outside calls,
     * including children declared inside the XML tag, therefore add nothing, and the row always
     * holds exactly its three views.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
    }

    /**
     * Does nothing, so the gravity stays TOP as set in the constructor.
     */
    @Override
    public void setGravity(int gravity) {
    }

    public void setLabelText(@StringRes int labelTextRes) {
        labelView.setText(labelTextRes);
    }

    public void setLabelText(@Nullable CharSequence labelText) {
        labelView.setText(labelText);
    }

    public void setOptionText(@StringRes int optionTextRes) {
        optionView.setText(optionTextRes);
    }

    public void setOptionText(@Nullable CharSequence optionText) {
        optionView.setText(optionText);
    }

    public void setOptionClickListener(@Nullable OnClickListener onClickListener) {
        optionClickListener = onClickListener;
    }

    /**
     * Disabling hides the arrow with GONE, which frees its space, and makes onOptionClick drop
     * clicks. This is independent of freezing.
     */
    public void setOptionEnabled(boolean enabled) {
        optionEnabled = enabled;
        optionView.setEnabled(enabled);
        iconView.setVisibility(enabled ? VISIBLE : GONE);
    }

    @Override
    public void setFrozen(boolean frozen) {
        // Repeated calls with the same value skip the colour updates.
        if (this.frozen != frozen) {
            this.frozen = frozen;
            labelView.setTextColor(frozen ? labelFrozenColor : labelColor);
            optionView.setTextColor(frozen ? optionFrozenColor : optionColor);
            iconView.setAlpha(frozen ? 0.4f : 1f);
        }
    }

    public boolean isFrozen() {
        return frozen;
    }

    private void onOptionClick(View view) {
        if (!frozen && optionEnabled && optionClickListener != null) {
            optionClickListener.onClick(view);
        }
    }

    /**
     * Adds 0.5 before the int cast to round to the nearest pixel: at density 2.625, 4 dp is 10.5,
     * plus 0.5 gives 11.
     */
    public final int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }
}
