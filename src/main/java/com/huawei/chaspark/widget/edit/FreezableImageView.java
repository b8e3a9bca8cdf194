/*
 * Image view that ignores touches while frozen: onTouchEvent consumes them without running the
 * normal click handling.
 */
package com.huawei.chaspark.widget.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.Freezable;

/**
 * FreezableImageView - 可冻结图片视图
 */
class FreezableImageView extends AppCompatImageView implements Freezable {

    public boolean frozen;

    public FreezableImageView(Context context) {
        super(context);
    }

    public FreezableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setFrozen(boolean frozen) {
        // Unlike the other freezable views, it changes no appearance, only touch handling.
        this.frozen = frozen;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (frozen) {
            // True reports the touch as handled, so it goes no further.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
