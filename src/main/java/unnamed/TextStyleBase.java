/*
 * Draws its bounds as a filled rounded rectangle on every draw, taking the color from the color
 * field and combining its alpha with the drawable's own alpha. With cornerRadii null it rounds
 * every corner by radius; otherwise it builds a path from the eight-value radii array.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A filled rounded-rectangle background in one color. Either one radius for all corners, a top
 * and a bottom radius, or one radius per corner (top left, top right, bottom right, bottom left).
 * Subclasses may change radius and paint before drawing.
 */
public class TextStyleBase extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public final Path path = new Path();
    public int color;
    public int radius;
    public float[] cornerRadii;
    public int alpha = 255;

    public TextStyleBase(int color, int radius) {
        this.color = color;
        this.radius = radius;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    public TextStyleBase(int color, int topRadius, int bottomRadius) {
        this(color, topRadius, topRadius, bottomRadius, bottomRadius);
    }

    public TextStyleBase(int color, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        this(color, 0);
        // Path.addRoundRect takes an x and a y radius per corner, in the order top left, top
        // right, bottom right, bottom left. Each radius is therefore written twice, which keeps
        // the corners circular.
        cornerRadii = new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft};
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        paint.setColor(color);
        // Color alpha 200 with drawable alpha 128 gives round(200 × 128 / 255) = 100. The default
        // drawable alpha of 255 keeps the color's own alpha.
        paint.setAlpha(Math.round(Color.alpha(color) * alpha / 255f));
        if (cornerRadii == null) {
            canvas.drawRoundRect(rect, radius, radius, paint);
        } else {
            path.reset();
            path.addRoundRect(rect, cornerRadii, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
