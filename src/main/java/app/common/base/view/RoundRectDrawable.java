/*
 * Draws a filled, anti-aliased rounded rectangle over whatever bounds the drawable is given. The
 * paint is set up once in the constructor and reused on every draw. Alpha and colour-filter
 * changes go to that same paint and ask for a redraw.
 */
package app.common.base.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A drawable filling its bounds with one colour and rounded corners of a fixed radius in pixels.
 */
public class RoundRectDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;

    public RoundRectDrawable(int color, float radius) {
        this.radius = radius;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        // Copied on every draw so the shape follows bounds changed since the last frame; rect is
        // reused so drawing allocates nothing.
        rect.set(getBounds());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the corners outside the rounded shape are never painted.
        return PixelFormat.TRANSLUCENT;
    }
}
