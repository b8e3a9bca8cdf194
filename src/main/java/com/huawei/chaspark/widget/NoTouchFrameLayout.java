/*
 * A FrameLayout that intercepts every touch event, so its children never receive touches; the
 * layout's own touch handling gets them instead.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NoTouchFrameLayout extends FrameLayout {

    public NoTouchFrameLayout(Context context) {
        this(context, null, 0, 6, null);
    }

    public NoTouchFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Bit 2 of defaultsMask replaces attrs with null and bit 4 replaces defStyleAttr with 0. The
     * one-argument constructor passes 6 to default both values, and the two-argument constructor
     * passes 4.
     */
    public NoTouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        this(context,
                (defaultsMask & 2) != 0 ? null : attrs,
                (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public NoTouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
