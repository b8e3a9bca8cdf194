/*
 * Drawable that draws a pill shape scaled to its bounds. draw recomputes the shape from getBounds
 * each time and mixes the drawable's alpha into each paint colour. It adds the outline only while
 * selected is true and a stroke colour is set. Setters call invalidateSelf so the view holding the
 * drawable redraws.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A pill-shaped background: a filled shape whose ends are half circles, with an outline in the
 * stroke color while selected.
 */
public class RoundedBackground extends Drawable {
    /**
     * Outline width in dp, converted to pixels once in the constructor with the system display
     * density.
     */
    public static final float STROKE_WIDTH_DP = 1f;

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public int color;
    public int strokeColor;
    public boolean selected;
    /**
     * The drawable alpha from setAlpha, 0 to 255, applied on top of each colour's own alpha.
     */
    public int alpha = 255;

    public RoundedBackground() {
        this(0);
    }

    public RoundedBackground(int color) {
        this.color = color;
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(STROKE_WIDTH_DP * Resources.getSystem().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidateSelf();
    }

    public void setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            invalidateSelf();
        }
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        // Half the shorter side makes the ends half circles: bounds of 200 by 60 give a radius of
        // 30.
        float radius = Math.min(rect.width(), rect.height()) / 2f;
        fillPaint.setColor(color);
        // A colour with alpha 255 and a drawable alpha of 128 draws at round(255 * 128 / 255) =
        // 128.
        fillPaint.setAlpha(Math.round(Color.alpha(color) * alpha / 255f));
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        // A zero strokeColor skips the outline even while selected.
        if (selected && strokeColor != 0) {
            // A stroke is centred on its path, so the rect is shrunk by half the stroke width to
            // keep the outline inside the bounds. At density 3 the width is 3 px and the inset 1.5
            // px.
            float inset = strokePaint.getStrokeWidth() / 2f;
            rect.inset(inset, inset);
            strokePaint.setColor(strokeColor);
            strokePaint.setAlpha(Math.round(Color.alpha(strokeColor) * alpha / 255f));
            float strokeRadius = Math.min(rect.width(), rect.height()) / 2f;
            canvas.drawRoundRect(rect, strokeRadius, strokeRadius, strokePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners and the alpha leave some pixels see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
