/*
 * Shows a tappable checkbox as an image that swaps between a checked and an unchecked drawable. A
 * click flips the flag, redraws the image and then tells the registered listener, while setChecked
 * changes the flag and image without notifying anyone. The checked flag is also written into the
 * saved instance state and read back on restore, so it survives view recreation.
 */
package com.huawei.chaspark.widget.basewidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.chaspark.R;

public final class CommonCheckBox extends AppCompatImageView {
    public final Drawable checkedDrawable;
    public final Drawable uncheckedDrawable;
    public OnCheckChangeListener checkListener;
    public boolean checked;

    public CommonCheckBox(Context context) {
        this(context, null);
    }

    public CommonCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        checkedDrawable = context.getDrawable(R.drawable.ic_checkbox_selected);
        uncheckedDrawable = context.getDrawable(R.drawable.ic_checkbox_unselected);
        // The toggle handler is registered through super because this class's own
        // setOnClickListener ignores its argument, so later callers cannot replace it.
        super.setOnClickListener(this::onViewClicked);
        // In the layout editor preview the box is drawn checked.
        if (isInEditMode()) {
            checked = true;
        }
        updateImage();
    }

    /**
     * The image is updated before the listener runs, so a listener that reads the view already
     * sees the new drawable.
     */
    private void onViewClicked(View view) {
        checked = !checked;
        updateImage();
        if (checkListener != null) {
            checkListener.onCheckChanged(this, checked);
        }
    }

    private void updateImage() {
        if (checked) {
            setImageDrawable(checkedDrawable);
        } else {
            setImageDrawable(uncheckedDrawable);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Writing the same value does nothing, and no listener is called here, so listeners only hear
     * about user clicks.
     */
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            updateImage();
        }
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        checkListener = listener;
    }

    // Clicks are consumed internally to toggle the checked state.
    @Override
    public void setOnClickListener(OnClickListener listener) {
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state is cast straight to Bundle, so it must be the Bundle built by
        // onSaveInstanceState; a null state skips restoring but still redraws the image.
        if (state != null) {
            Bundle bundle = (Bundle) state;
            Parcelable parcelable = bundle.getParcelable("super_data");
            checked = bundle.getBoolean("checked");
            super.onRestoreInstanceState(parcelable);
        }
        updateImage();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The parent's state is nested under its own key next to the flag, so the parent's restore
        // still receives exactly what it saved.
        Bundle bundle = new Bundle();
        bundle.putParcelable("super_data", super.onSaveInstanceState());
        bundle.putBoolean("checked", checked);
        return bundle;
    }

    public interface OnCheckChangeListener {
        void onCheckChanged(CommonCheckBox checkBox, boolean checked);
    }
}
