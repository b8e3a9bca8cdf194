/*
 * Image view that works as a checkbox: each click flips checked, shows the matching drawable and
 * notifies the listener, while setChecked changes the state without notifying. The checked state
 * is saved in a Bundle that wraps the superclass state.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.chaspark.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 通用复选框
 */
public final class CommonCheckBox extends AppCompatImageView {
    /**
     * Loaded once in the constructor; updateImage picks one of the two.
     */
    public final Drawable checkedDrawable;
    public final Drawable uncheckedDrawable;

    /**
     * The image follows this flag only through updateImage.
     */
    public boolean checked;
    /**
     * Called only from the click toggle.
     */
    public OnCheckChangeListener listener;

    public CommonCheckBox(Context context) {
        this(context, null);
    }

    public CommonCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        checkedDrawable = context.getDrawable(R.drawable.ic_check_box_on);
        uncheckedDrawable = context.getDrawable(R.drawable.ic_check_box_off);

        // Registered through super because this class's setOnClickListener ignores its argument,
        // so no caller can replace the toggle.
        super.setOnClickListener(view -> {
            checked = !checked;
            updateImage();
            if (listener != null) {
                listener.onCheckedChanged(checked);
            }
            // The view is passed to the analytics auto-track helper after the state has changed.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // The layout editor preview shows the checked drawable.
        if (isInEditMode()) {
            checked = true;
        }

        updateImage();
    }

    public boolean isChecked() {
        return checked;
    }

    public final void updateImage() {
        Drawable drawable = checked ? checkedDrawable : uncheckedDrawable;
        setImageDrawable(drawable);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle built by onSaveInstanceState. The checked value is restored and the
        // image refreshed without calling the listener.
        Bundle data = (Bundle) state;

        Parcelable superData = data.getParcelable("super_data");
        checked = data.getBoolean("checked");
        super.onRestoreInstanceState(superData);

        updateImage();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle data = new Bundle();
        Parcelable superData = super.onSaveInstanceState();

        data.putParcelable("super_data", superData);
        data.putBoolean("checked", checked);

        return data;
    }

    /**
     * Changes the state without calling the listener; only clicks notify it.
     */
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            updateImage();
        }
    }

    /**
     * Ignores all click listeners so that the internal toggle stays in place.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {

    }

    /**
     * 设置选中状态监听器
     */
    public void setOnCheckChangeListener(@Nullable OnCheckChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 复选框选中状态变更监听
     */
    public interface OnCheckChangeListener {
        /**
         * 选中状态被改变
         *
         * @param checked true被选中
         */
        void onCheckedChanged(boolean checked);
    }
}
