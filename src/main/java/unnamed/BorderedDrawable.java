/*
 * Decorates another drawable with an optional filled background and a rectangular border, growing
 * its bounds by the border width and padding. draw paints the fill and then the border with a
 * pooled paint, puts back that paint's stroke width and style, draws the inner drawable shifted
 * right past the border and padding, and only then puts back the paint's color.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class BorderedDrawable extends BaseDrawable {

    public BaseDrawable inner;
    public float borderWidth;
    public Integer strokeColor2;
    public Integer fillColor2;
    public float padding;

    public BorderedDrawable(BaseDrawable inner, float borderWidth, float padding) {
        this.inner = inner;
        // Width grows by border and padding on both sides: inner right 10, border 2, padding 3
        // gives 10 + 4 + 6 = 20.
        this.right = inner.right + borderWidth * 2 + padding * 2;
        // Height above the baseline grows by one border and one padding, for example 8 + 2 + 3 =
        // 13.
        this.halfHeight = inner.halfHeight + borderWidth + padding;
        this.offsetY = inner.offsetY + borderWidth + padding;
        this.paddingLeft = inner.paddingLeft;
        this.borderWidth = borderWidth;
        this.padding = padding;
    }

    public BorderedDrawable(BaseDrawable inner, float borderWidth, float padding, Integer strokeColor, Integer fillColor) {
        this(inner, borderWidth, padding);
        this.strokeColor2 = strokeColor;
        this.fillColor2 = fillColor;
    }

    @Override
    public void draw(Canvas canvas, float left, float bottom) {
        Paint paint = PaintPool.getPaint();
        float strokeWidth = paint.getStrokeWidth();
        Paint.Style prevStyle = paint.getStyle();
        int prevColor = paint.getColor();
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // A stroke is centred on the rectangle edge, so the rectangle is inset by half the border;
        // with border 2 and left 0 the edges are drawn at 1 and 19 and the stroke covers 0 to 20.
        float p = borderWidth / 2;
        // A null fill color skips the background, leaving only the border.
        if (fillColor2 != null) {
            paint.setColor(fillColor2);
            canvas.drawRect(left + p, bottom - halfHeight + p,
                    left + right - borderWidth + p,
                    bottom + offsetY - borderWidth + p,
                    paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        if (strokeColor2 != null) {
            paint.setColor(strokeColor2);
            canvas.drawRect(left + p, bottom - halfHeight + p,
                    left + right - borderWidth + p,
                    bottom + offsetY - borderWidth + p,
                    paint);
        } else {
            canvas.drawRect(left + p, bottom - halfHeight + p,
                    left + right - borderWidth + p,
                    bottom + offsetY - borderWidth + p,
                    paint);
        }
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(prevStyle);

        // Shifting by padding plus border puts the inner content just inside the left border and
        // padding.
        inner.draw(canvas, left + padding + borderWidth, bottom);

        // The color is put back only after the inner drawable has drawn.
        paint.setColor(prevColor);
    }

    @Override
    public int getType() {
        // Reports the inner drawable's type, so the border does not change how the item is
        // classified.
        return inner.getType();
    }
}
