/*
 * A title bar built in code: a 32dp close icon, a 20sp title, a flexible spacer, then save-draft
 * and next text buttons, all added through super.addView because the overridden addView drops
 * every outside child. XML attributes can replace the close icon, set the title and hide the next
 * button. Callers connect clicks through the three listener setters and control button state with
 * the enabled, visible and saving setters; styleButton changes enabled state and text color
 * together.
 */
package com.huawei.chaspark.ui.puzzle.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import unnamed.DensityUtils;

import com.huawei.chaspark.R;

/**
 * 拼图向导标题栏
 */
public final class SaveAndNextBar extends LinearLayoutCompat {
    public final ImageView closeIcon;

    public final TextView titleText;

    public final TextView saveDraftButton;

    public final TextView nextButton;

    public SaveAndNextBar(Context context) {
        this(context, null);
    }

    public SaveAndNextBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaveAndNextBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        closeIcon = new AppCompatImageView(context);
        titleText = new AppCompatTextView(context);
        saveDraftButton = new AppCompatTextView(context);
        nextButton = new AppCompatTextView(context);

        // The 4dp padding inside a 32dp box leaves 24dp for the icon image.
        int closeSizePx = DensityUtils.dpToPx(context, 32);
        int closePaddingPx = DensityUtils.dpToPx(context, 4);
        LayoutParams closeParams =
                new LayoutParams(closeSizePx, closeSizePx);
        closeIcon.setPadding(closePaddingPx, closePaddingPx, closePaddingPx, closePaddingPx);
        closeIcon.setImageResource(2131231074);
        super.addView(closeIcon, -1, closeParams);

        LayoutParams titleParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = DensityUtils.dpToPx(context, 16);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleText.setTextColor(Color.BLACK);
        super.addView(titleText, -1, titleParams);

        Space spacer = new Space(context);
        LayoutParams spacerParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        spacerParams.weight = 1;
        // Zero width with weight 1 makes the spacer take all free width, pushing both buttons to
        // the right edge.
        super.addView(spacer, -1, spacerParams);

        int buttonHeightPx = DensityUtils.dpToPx(context, 40);
        int buttonPaddingPx = DensityUtils.dpToPx(context, 8);
        LayoutParams saveParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        saveDraftButton.setText(2131952342);
        // A minimum height rather than a fixed one keeps a 40dp touch target while still letting
        // taller text fit.
        saveDraftButton.setMinHeight(buttonHeightPx);
        saveDraftButton.setPadding(buttonPaddingPx, 0, buttonPaddingPx, 0);
        saveDraftButton.setGravity(Gravity.CENTER_VERTICAL);
        super.addView(saveDraftButton, -1, saveParams);

        LayoutParams nextParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nextButton.setText(2131952116);
        nextButton.setMinHeight(buttonHeightPx);
        nextButton.setPadding(buttonPaddingPx, 0, buttonPaddingPx, 0);
        nextButton.setGravity(Gravity.CENTER_VERTICAL);
        super.addView(nextButton, -1, nextParams);

        // setGravity is not overridden in this class, so this call applies normally and centers
        // every child vertically.
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(
                DensityUtils.dpToPx(context, 20),
                0,
                DensityUtils.dpToPx(context, 16),
                0);

        // Both buttons start enabled, with the enabled color.
        styleButton(saveDraftButton, true);
        styleButton(nextButton, true);

        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SaveAndNextBar);
            // Index 0 is an optional close-icon drawable; without it, the default image set above
            // stays.
            Drawable iconDrawable = arr.getDrawable(0);
            if (iconDrawable != null) {
                closeIcon.setImageDrawable(iconDrawable);
            }
            String title = arr.getString(2);
            // The title is set even when the attribute is missing, which leaves the title empty.
            titleText.setText(title);
            // Index 1 defaults to true, so the next button shows unless XML turns it off.
            boolean showNext = arr.getBoolean(1, true);
            nextButton.setVisibility(showNext ? VISIBLE : GONE);
            arr.recycle();
        }
    }

    /**
     * 写入保存草稿处理
     */
    public void setOnSaveClickListener(OnClickListener listener) {
        saveDraftButton.setOnClickListener(listener);
    }

    /**
     * 写入下一步处理
     */
    public void setOnNextClickListener(OnClickListener listener) {
        nextButton.setOnClickListener(listener);
    }

    /**
     * 写入关闭处理
     */
    public void setOnCloseClickListener(OnClickListener listener) {
        closeIcon.setOnClickListener(listener);
    }

    /**
     * Sets enabled state and its matching color in one step, so the two always agree after this
     * call.
     */
    public final void styleButton(TextView button, boolean enabled) {
        int color = getContext().getColor(
                enabled ? 2131099699 : 2131099886);
        button.setTextColor(color);
        button.setEnabled(enabled);
    }

    public void setSaveDraftButtonVisible(boolean visible) {
        saveDraftButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSaveDraftEnabled(boolean enabled) {
        // Restyles only on a change, comparing against the button's current enabled state, which
        // setSaving also changes.
        if (saveDraftButton.isEnabled() != enabled) {
            styleButton(saveDraftButton, enabled);
        }
    }

    public void setNextStepEnabled(boolean enabled) {
        if (nextButton.isEnabled() != enabled) {
            styleButton(nextButton, enabled);
        }
    }

    public void setSaving(boolean saving) {
        // Swaps the label and blocks clicks while saving; the text color is not changed here.
        saveDraftButton.setText(saving ? 2131952346 : 2131952342);
        saveDraftButton.setEnabled(!saving);
    }

    /**
     * All addView overloads end here, so children from XML or from callers are ignored.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // 不允许添加其他子View
    }
}
