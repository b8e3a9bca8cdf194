/*
 * Horizontal top bar for an editing screen: a close icon, a title and a weighted spacer, then a
 * save-draft button and a next-step button pushed to the right end. The save-draft button also
 * shows save progress. setSaveState, reached through showSaving, showSaved, showSaveFailed and
 * setSaving, swaps its text and enabled state, and after SAVED a posted runnable hides it one
 * second later. Whether each button is enabled and visible comes from XML attributes or setters,
 * and setFrozen freezes both buttons together.
 */
package com.huawei.chaspark.widget.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;

import unnamed.DensityUtils;
import unnamed.Freezable;

/**
 * 包含保存和下一步按钮的栏位
 */
public final class SaveAndNextBar extends LinearLayoutCompat implements Freezable {

    /**
     * 保存草稿状态
     */
    public enum SaveState {
        /**
         *  保存草稿状态
         */
        NONE(false),
        /**
         * 保存中状态
         */
        SAVING(false),
        /**
         * 已保存状态
         */
        SAVED(false),
        /**
         * Every constant passes false, so finishAfterSave starts false for all four states.
         */
        SAVE_FAILED(false);

        /**
         *  保存后是否结束
         */
        public boolean finishAfterSave;

        SaveState(boolean b) {
            this.finishAfterSave = b;
        }
    }

    /**
     * 关闭图标按钮
     */
    public final FreezableImageView closeButton;
    /**
     * 控件标题
     */
    public final TextView titleView;
    /**
     * 草稿按钮
     */
    public FreezableButton saveDraftButton;
    /**
     * 下一步按钮
     */
    public final FreezableButton nextButton;
    /**
     * 保存草稿文本
     */
    public final String saveDraftText;
    /**
     * 正在保存文本
     */
    public final String savingText;
    /**
     * 已经自动保存文本
     */
    public final String autoSavedText;
    /**
     * 保存失败文本
     */
    public final String saveFailedText;

    /**
     * Hides the save-draft button. SAVED posts it, reposting first removes any earlier pending
     * run, and detaching cancels it.
     */
    public final Runnable hideSaveStateRunnable = new Runnable() {
        @Override
        public void run() {
            saveDraftButton.setVisibility(View.GONE);
        }
    };
    /**
     * Reflects only calls to this class's setFrozen. setNextStepEnabled and setSaveDraftEnabled
     * change a button's frozen state without updating this flag.
     */
    public boolean frozen;


    public SaveAndNextBar(Context context) {
        this(context, null);
    }

    public SaveAndNextBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaveAndNextBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        saveDraftText = context.getString(R.string.publish_save_draft);
        savingText = context.getString(R.string.publish_saving);
        autoSavedText = context.getString(R.string.publish_auto_saved);
        saveFailedText = context.getString(R.string.publish_save_failed);
        closeButton = new FreezableImageView(context);
        titleView = new AppCompatTextView(context);
        saveDraftButton = new FreezableButton(context);
        nextButton = new FreezableButton(context);
        // The close button is a 32dp square with 4dp of padding around its icon.
        int circleSize =  DensityUtils.dp2px(context, 32);
        int padding = DensityUtils.dp2px(context, 4);
        LayoutParams closeParams =  new LayoutParams(circleSize, circleSize);
        closeButton.setPadding(padding, padding, padding, padding);
        closeButton.setImageResource(R.drawable.ic_public_cancel);
        super.addView(closeButton, -1, closeParams);
        LayoutParams titleParams =  new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = DensityUtils.dp2px(context, 16);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTextColor(Color.BLACK);
        super.addView(titleView, -1, titleParams);
        Space space = new Space(context);
        LayoutParams spaceParams =  new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        // A zero width with weight 1 makes the space take all leftover width, which pushes the
        // buttons to the right end.
        spaceParams.weight = 1;
        super.addView(space, -1, spaceParams);
        // setupButtons adds the save-draft button and then the next button after the space. The
        // final child order is close, title, space, save, next.
        setupButtons(context);
        if (attrs != null) {
            // Index 0 holds the close icon and index 5 the title. Indices 3 and 4 give the save
            // button's enabled and visible flags, and 1 and 2 the next button's. Each boolean
            // defaults to true, so a missing attribute leaves that button enabled and visible.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EditSaveAndNextBar);
            Drawable closeIcon = ta.getDrawable(0);
            if (closeIcon != null) {
                closeButton.setImageDrawable(closeIcon);
            }
            // An absent title attribute yields null here and clears the title text.
            titleView.setText(ta.getString(5));
            boolean isSaveEnabled = ta.getBoolean(3, true);
            // The enabled flag maps to the inverse of frozen.
            saveDraftButton.setFrozen(!isSaveEnabled);
            boolean isSaveVisible = ta.getBoolean(4, true);
            saveDraftButton.setVisibility(
                    isSaveVisible ? View.VISIBLE : View.GONE);
            boolean isNextEnabled = ta.getBoolean(1, true);
            nextButton.setFrozen(!isNextEnabled);
            boolean isNextVisible = ta.getBoolean(2, true);
            nextButton.setVisibility( isNextVisible ? View.VISIBLE : View.GONE);
            ta.recycle();
        }
    }

    public final void setupButtons(Context context) {
        // Both buttons get a 40dp minimum height and 8dp of horizontal padding.
        int size = DensityUtils.dp2px(context, 40);
        int padding = DensityUtils.dp2px(context, 8);
        LayoutParams saveDraftParams =  new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        saveDraftButton.setText(R.string.publish_save_draft);
        saveDraftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        saveDraftButton.setMinHeight(size);
        saveDraftButton.setPadding(padding, 0, padding, 0);
        saveDraftButton.setGravity(Gravity.CENTER_VERTICAL);
        super.addView(saveDraftButton, -1, saveDraftParams);
        LayoutParams nextParams =  new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nextButton.setText(R.string.publish_next_step);
        nextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nextButton.setMinHeight(size);
        nextButton.setPadding(padding, 0, padding, 0);
        nextButton.setGravity(Gravity.CENTER_VERTICAL);
        super.addView(nextButton, -1, nextParams);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(DensityUtils.dp2px(context, 20), 0, DensityUtils.dp2px(context, 16), 0);
    }

    /**
     * ViewGroup's other addView overloads route here, so children from XML or from callers are
     * dropped. The constructor and setupButtons use super.addView instead.
     */
    @Override
    public void addView(@NonNull View child, int index, @NonNull ViewGroup.LayoutParams params) {

    }

    /**
     * 显示保存失败按钮状态
     */
    public void showSaveFailed() {
        setSaveState(SaveState.SAVE_FAILED);
    }

    /**
     * 显示已保存按钮状态
     */
    public void showSaved() {
        setSaveState(SaveState.SAVED);
    }

    /**
     * 显示保存中按钮状态
     */
    public void showSaving() {
        setSaveState(SaveState.SAVING);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending hide so that it does not run after the view has left the window.
        removeCallbacks(hideSaveStateRunnable);
    }

    @Override
    public void setFrozen(boolean frozen) {
        // Only the two action buttons are frozen; the close button stays usable.
        if (this.frozen != frozen) {
            this.frozen = frozen;
            saveDraftButton.setFrozen(frozen);
            nextButton.setFrozen(frozen);
        }
    }

    public void setNextStepButtonVisible(boolean visible) {
        nextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置"下一步"按钮是否可用
     * @param active 是否可用
     */
    public void setNextStepEnabled(boolean active) {
        // Calls setFrozen only when the state differs. active = true with a frozen button gives
        // false != true, so the button is unfrozen. active = true with an unfrozen button makes no
        // call.
        if (!active != nextButton.isFrozen()) {
            nextButton.setFrozen(!active);
        }
    }

    public void setOnCloseClickListener(OnClickListener l) {
        closeButton.setOnClickListener(l);
    }

    public void setOnNextClickListener(OnClickListener l) {
        nextButton.setOnClickListener(l);
    }

    public void setOnSaveClickListener(OnClickListener l) {
        saveDraftButton.setOnClickListener(l);
    }

    public void setSaveDraftButtonVisible(boolean visible) {
        saveDraftButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置保存按钮是否可用
     */
    public void setSaveDraftEnabled(boolean active) {
        if (!active != saveDraftButton.isFrozen()) {
            saveDraftButton.setFrozen(!active);
        }
    }

    /**
     * 设置保存草稿按钮状态
     * @param state 保存状态
     */
    public void setSaveState(SaveState state) {
        // NONE restores only the text and the enabled state. It leaves the visibility and text
        // color as they were, so after SAVED has hidden the button, it stays gone until something
        // else makes it visible.
        switch (state) {
            case NONE:
                saveDraftButton.setText(saveDraftText);
                saveDraftButton.setEnabled(true);
                break;
            case SAVING:
                saveDraftButton.setVisibility(View.VISIBLE);
                saveDraftButton.setText(savingText);
                // While busy, failed or saved, the button keeps its normal text color but is
                // disabled, so the status text cannot be clicked.
                saveDraftButton.setTextColor(saveDraftButton.getNormalColor());
                saveDraftButton.setEnabled(false);
                break;
            case SAVED:
                saveDraftButton.setVisibility(View.VISIBLE);
                saveDraftButton.setText(autoSavedText);
                saveDraftButton.setTextColor(saveDraftButton.getNormalColor());
                saveDraftButton.setEnabled(false);
                // Removing any earlier pending hide first makes a repeated SAVED restart the 1000
                // ms timer instead of stacking two hides.
                removeCallbacks(hideSaveStateRunnable);
                postDelayed(hideSaveStateRunnable, 1000L);
                break;
            case SAVE_FAILED:
                saveDraftButton.setVisibility(View.VISIBLE);
                saveDraftButton.setText(saveFailedText);
                saveDraftButton.setTextColor(saveDraftButton.getNormalColor());
                saveDraftButton.setEnabled(false);
                break;
            default:
        }
    }

    /**
     * 设置保存状态
     * @param saving 是否保存中
     */
    public void setSaving(boolean saving) {
        // false returns the button to NONE, not to SAVED, so no timed hide is scheduled.
        if (saving) {
            setSaveState(SaveState.SAVING);
        } else {
            setSaveState(SaveState.NONE);
        }
    }


}
