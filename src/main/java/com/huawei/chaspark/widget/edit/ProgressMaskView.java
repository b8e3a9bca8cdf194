/*
 * Draws a translucent dark overlay with a centered 40dp ring. On it, a white arc runs clockwise
 * from the top over progress percent of the ring, with the percent text in the middle. setProgress
 * stores the value and redraws only when it changes.
 */
package com.huawei.chaspark.widget.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;

import unnamed.DensityUtils;

/**
 * 进度遮罩层
 */
public final class ProgressMaskView extends View {


    public final Paint strokePaint;
    public final Paint textPaint;
    public final RectF arcRect;
    /**
     * Percent shown by the arc and the text. setProgress does not clamp it, so a value above 100
     * sweeps past a full turn and the text shows the raw number.
     */
    public int progress;
    public final int circleSize;
    public final int strokeWidth;
    public final int maskColor;
    public final int progressColor;
    public final Paint.FontMetrics fontMetrics;


    public ProgressMaskView(@NonNull Context context) {
        super(context);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcRect = new RectF();
        progress = 0;
        // An alpha of 102 out of 255, about 40% opaque white, used for the unfilled track of the
        // ring.
        maskColor = Color.argb(102, 255, 255, 255);
        progressColor = Color.WHITE;
        circleSize = DensityUtils.dp2px(context, 40);
        strokeWidth = DensityUtils.dp2px(context, 2.5f);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(strokeWidth);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtils.sp2px(context, 10));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The metrics are cached once because the text size never changes after construction.
        fontMetrics = textPaint.getFontMetrics();
        setBackgroundColor(Color.argb(51, 0, 0, 0));
    }



    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        // Centers the ring's square in the canvas. For example, w = 300 and circleSize = 120 give
        // left = 90, so the square spans 90 to 210.
        int left = (w - circleSize) / 2;
        int top = (h - circleSize) / 2;
        arcRect.set(left, top, left + circleSize, top + circleSize);
        strokePaint.setColor(maskColor);
        // The stroke is centered on the circle's path, so half of the 2.5dp stroke extends outside
        // the square.
        canvas.drawCircle(arcRect.centerX(), arcRect.centerY(), circleSize / 2, strokePaint);
        // Float division keeps fractions. For example, progress 25 gives 360 × 0.25 = 90°, whereas
        // integer division would give 0 for any value below 100.
        float sweepAngle = 360f * (progress / 100F);
        strokePaint.setColor(progressColor);
        // -90° starts the arc at 12 o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(arcRect, -90, sweepAngle, false, strokePaint);
        int textX = w / 2;
        // Puts the baseline so that the text is centered vertically; the ascent is negative. For
        // example, h = 100, ascent = -28 and descent = 7 give (100 + 28 - 7) / 2 = 60.
        int textY = (int) ((h - fontMetrics.ascent - fontMetrics.descent) / 2);
        canvas.drawText(progress + "%", textX, textY, textPaint);
    }


    public void setProgress(int progress) {
        if (this.progress != progress) {
            this.progress = progress;
            invalidate();
        }
    }
}
