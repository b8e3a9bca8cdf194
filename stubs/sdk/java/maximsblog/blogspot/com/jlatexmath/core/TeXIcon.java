// Stand-in for the Android JLaTeXMath fork (maximsblog.blogspot.com.jlatexmath, not served by Maven
// Central): the drawable form of a formula, here its text measured and drawn with one Paint.
package maximsblog.blogspot.com.jlatexmath.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** A formula ready to draw, with its size in pixels. */
public class TeXIcon {
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int width;
    private final int height;
    private final boolean debug;

    /**
     * The style argument is ignored, so every style draws alike; in the library it sets how the
     * formula is laid out.
     */
    TeXIcon(String text, int style, float size, boolean debug) {
        this.debug = debug;
        this.text = text;
        paint.setColor(Color.BLACK);
        paint.setTextSize(size);
        width = (int) Math.ceil(paint.measureText(text));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        height = (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    public int getIconWidth() {
        return width;
    }

    public int getIconHeight() {
        return height;
    }

    public void paintIcon(Canvas canvas, int x, int y) {
        canvas.drawText(text, x, y - paint.getFontMetrics().ascent, paint);
        if (debug) {
            Paint outline = new Paint(paint);
            outline.setStyle(Paint.Style.STROKE);
            canvas.drawRect(x, y, x + width, y + height, outline);
        }
    }
}
