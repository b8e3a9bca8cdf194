/*
 * A FrameLayout that drops to half opacity while pressed and returns to full opacity otherwise;
 * its shorter constructors default the attributes and style.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PressStatusView extends FrameLayout {

    public PressStatusView(Context context) {
        // Mask 6 sets bits 2 and 4, so both attrs and defStyleAttr take their defaults.
        this(context, null, 0, 6, null);
    }

    public PressStatusView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Bits in defaultsMask pick defaults: 2 makes attrs null and 4 makes defStyleAttr 0.
     */
    public PressStatusView(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        this(context,
                (defaultsMask & 2) != 0 ? null : attrs,
                (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public PressStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on every drawable-state change, so the alpha follows the pressed state both when it
        // is set and when it is cleared.
        setAlpha(isPressed() ? 0.5f :1.0f );
    }
}
