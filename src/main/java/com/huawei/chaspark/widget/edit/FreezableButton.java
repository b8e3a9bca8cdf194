/*
 * Text button that can be frozen. While frozen it swallows every touch and shows a disabled text
 * colour; unfreezing restores the primary colour. setFrozen does work only when the state actually
 * changes.
 */
package com.huawei.chaspark.widget.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;

import unnamed.Freezable;

/**
 * FreezableButton - 可冻结按钮
 */
class FreezableButton extends AppCompatTextView implements Freezable {

    public boolean frozen;
    public int normalColor;
    public int frozenColor;

    public FreezableButton(Context context) {
        super(context);
        initColors(context);
    }

    public FreezableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    private void initColors(Context context) {
        normalColor = context.getColor(R.color.colorPrimary);
        frozenColor = context.getColor(R.color.post_next_disabled_text_color);
        // Applied after the super constructor, so it replaces any text colour given in XML.
        setTextColor(normalColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (frozen) {
            // Returning true consumes the event, so no click fires and the touch does not get
            // normal handling.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setFrozen(boolean frozen) {
        if (this.frozen != frozen) {
            this.frozen = frozen;
            if (frozen) {
                setTextColor(frozenColor);
            } else {
                setTextColor(normalColor);
            }
        }
    }

    public int getNormalColor() {
        return normalColor;
    }

    public boolean isFrozen() {
        return frozen;
    }
}
