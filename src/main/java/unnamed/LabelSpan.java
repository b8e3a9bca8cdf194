/*
 * ReplacementSpan that draws a label inside a rounded outline instead of the characters it spans.
 * getSize and draw both build the label paint through labelPaint, so the measured width and the
 * drawn box agree. Padding, corner radius and stroke width are converted from dp to pixels once,
 * in the constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws a short label (such as "original" or "reprint") in place of the text it covers: the label
 * text in the given colour inside a rounded outline of the same colour, at 0.8 of the line's text
 * size.
 */
public class LabelSpan extends ReplacementSpan {
    /**
     * The resolved colour value, not the resource id, used for both the outline and the text.
     */
    public final int color;
    public final String label;
    public final float padding;
    public final float radius;
    public final float strokeWidth;

    public LabelSpan(Context context, int colorRes, String label) {
        this.color = context.getColor(colorRes);
        // A null label becomes empty, so measuring and drawing never meet null; the box then has
        // only padding and stroke width.
        this.label = label == null ? "" : label;
        float density = context.getResources().getDisplayMetrics().density;
        // Example: at density 3 the padding is 12 px, the radius 6 px and the stroke 1.5 px.
        this.padding = 4.0f * density;
        this.radius = 2.0f * density;
        this.strokeWidth = 0.5f * density;
    }

    public final Paint labelPaint(Paint paint) {
        // A copy, so the text size, colour and style changes below never reach the paint that
        // draws the surrounding text.
        Paint labelPaint = new Paint(paint);
        labelPaint.setTextSize(paint.getTextSize() * 0.8f);
        labelPaint.setColor(color);
        labelPaint.setAntiAlias(true);
        return labelPaint;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            // The metrics come from the full-size paint, so the smaller label does not shrink the
            // line height.
            paint.getFontMetricsInt(fm);
        }
        // Example: a label 40 px wide with 12 px padding and a 1.5 px stroke gives round(40 + 24 +
        // 3) = 67 px of width.
        return Math.round(labelPaint(paint).measureText(label) + padding * 2 + strokeWidth * 2);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint labelPaint = labelPaint(paint);
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        float width = labelPaint.measureText(label) + padding * 2;
        float textHeight = metrics.descent - metrics.ascent;
        float centerY = (top + bottom) / 2.0f;
        // The box is shifted right by the stroke width, matching the stroke allowance counted in
        // getSize, and is centred vertically on the line.
        RectF box = new RectF(x + strokeWidth, centerY - textHeight / 2, x + strokeWidth + width, centerY + textHeight / 2);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(box, radius, radius, labelPaint);
        labelPaint.setStyle(Paint.Style.FILL);
        // The baseline is moved so that the middle of ascent and descent sits on centerY, which
        // centres the text inside the box.
        canvas.drawText(label, box.left + padding, centerY - (metrics.ascent + metrics.descent) / 2, labelPaint);
    }
}
