/*
 * Keeps one internal listener registered with the base class and forwards its callbacks to the
 * listener callers set, so callers never replace it. setCheckedSilently detaches it around
 * setChecked, so a change made in code never reaches the caller's listener.
 */
package com.huawei.chaspark.ui.post.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Checkbox whose checked state can be changed without triggering the listener.
 */
public final class SilentCheckBox extends AppCompatCheckBox {

    public CompoundButton.OnCheckedChangeListener userCheckedListener;

    public final CompoundButton.OnCheckedChangeListener internalCheckedListener = (checkBox, checked) ->
            dispatchCheckedChange(checkBox, checked);

    public SilentCheckBox(Context context) {
        super(context);
        super.setOnCheckedChangeListener(internalCheckedListener);
    }

    public SilentCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        super.setOnCheckedChangeListener(internalCheckedListener);
    }

    public SilentCheckBox(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        super.setOnCheckedChangeListener(internalCheckedListener);
    }

    /**
     * The internal listener is put back afterwards, so later user clicks are forwarded again.
     */
    public void setCheckedSilently(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(internalCheckedListener);
    }

    /**
     * Stores the caller's listener instead of registering it; null stops forwarding.
     */
    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        userCheckedListener = listener;
    }

    private void dispatchCheckedChange(CompoundButton checkBox, boolean checked) {
        if (userCheckedListener != null) {
            userCheckedListener.onCheckedChanged(checkBox, checked);
        }
    }
}
