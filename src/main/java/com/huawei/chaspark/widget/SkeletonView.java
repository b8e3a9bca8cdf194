/*
 * Draws placeholder bars in onDraw and fades them with one shared ValueAnimator that sets the
 * paint alpha and redraws on each frame. The animator runs only while the view is attached and
 * shown: attach and visibility changes both go through updatePulse, and detaching cancels it.
 */
package com.huawei.chaspark.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading placeholder: grey rounded bars in the shape of list rows, pulsing while the view is
 * shown, until the real content replaces it.
 */
public class SkeletonView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private final float density;
    /**
     * Alpha goes from 255 to 110 and, with reverse repeat, back again, 800 ms each way, without
     * end.
     */
    private final ValueAnimator pulse = ValueAnimator.ofInt(255, 110);

    public SkeletonView(Context context) {
        this(context, null);
    }

    public SkeletonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkeletonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
        pulse.setDuration(800);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.addUpdateListener(animation -> {
            paint.setAlpha((Integer) animation.getAnimatedValue());
            invalidate();
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All sizes are in dp scaled by density; each 96dp row holds three 14dp bars one line
        // apart: full width, then 70% and 40% of it.
        float padding = 16 * density;
        float lineHeight = 14 * density;
        float radius = 4 * density;
        float rowHeight = 96 * density;
        float left = getPaddingLeft() + padding;
        float right = getWidth() - getPaddingRight() - padding;
        // Only rows that fit whole are drawn; e.g. at density 1, height 400 and no padding, rows
        // start at 16, 112, 208 and 304, and 304 + 96 = 400 still fits.
        for (float top = getPaddingTop() + padding; top + rowHeight <= getHeight(); top += rowHeight) {
            bar.set(left, top, right, top + lineHeight);
            canvas.drawRoundRect(bar, radius, radius, paint);
            bar.set(left, top + 2 * lineHeight, left + (right - left) * 0.7f, top + 3 * lineHeight);
            canvas.drawRoundRect(bar, radius, radius, paint);
            bar.set(left, top + 4 * lineHeight, left + (right - left) * 0.4f, top + 5 * lineHeight);
            canvas.drawRoundRect(bar, radius, radius, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updatePulse();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before detaching so the animator stops invalidating a view that is off screen.
        pulse.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updatePulse();
    }

    private void updatePulse() {
        if (isAttachedToWindow() && isShown()) {
            // The isStarted check keeps the pulse from restarting at full alpha when both the
            // attach and the visibility callbacks fire.
            if (!pulse.isStarted()) {
                pulse.start();
            }
        } else {
            pulse.cancel();
        }
    }
}
