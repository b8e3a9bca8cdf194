/*
 * Draws a row of vertical tick marks ending on a baseline, with an optional horizontal stroke at
 * half their height, using a shared pooled paint. The constructor sets the width in right from
 * count, stroke width and gap. draw sets its own stroke, then restores the paint's stroke width
 * and style so later users of the pool see it unchanged.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TickLine extends BaseDrawable {

    public int count;
    public boolean hasExtraLine;
    public float gap;
    public float thickness;

    public TickLine(int count, float halfHeight, float lineW, float lineG, boolean extraLine) {
        this.count = count;
        // One gap on each side plus a gap and a stroke per tick: 3 ticks, width 2, gap 4 give 8 +
        // 3 * 6 = 26.
        this.right = lineG * 2 + count * (lineW + lineG);
        this.halfHeight = halfHeight;
        this.offsetY = 0;
        this.hasExtraLine = extraLine;
        this.gap = lineG;
        this.thickness = lineW;
    }

    @Override
    public void draw(Canvas canvas, float x, float y) {
        Paint paint = PaintPool.getPaint();
        float strokeWidth = paint.getStrokeWidth();
        Paint.Style style = paint.getStyle();
        paint.setStrokeWidth(1.0f * thickness);
        paint.setStyle(Paint.Style.STROKE);

        // Vertical ticks, one every gap + thickness
        int leftSide = Math.round(1.0f * (gap + thickness));
        // Each tick is drawn at its stroke centre. With gap 4 and thickness 2 the step is 6 and
        // ticks fall at x+7, x+13 and x+19; _left ends at x+24.
        float _left = 1f * (x + gap) + 1.0f * gap / 2;
        for(int i = 0; i < count; i++) {
            // The step is rounded, so a fractional pitch such as 5.5 becomes 6 and later ticks
            // drift from the width set in the constructor.
            float end = _left + 1.0f * thickness / 2;
            canvas.drawLine(end, 1.f * (y - halfHeight), end, 1.f * y, paint);
            _left += leftSide;
        }

        // Optional horizontal line through the middle of the ticks
        if(hasExtraLine) {
            float _finish = gap;
            float _ty = halfHeight;
            // In the example above, the line runs from x+4 to x+22 at y minus half of halfHeight.
            canvas.drawLine(1.f * (x + _finish), 1.f * (y - _ty / 2), _left - _finish / 2 * 1.f,
                    1.0f * (y - _ty / 2), paint);
        }

        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(style);
    }

    @Override
    public int getType() {
        return -1;
    }

}
