/*
 * Draws one character from a jlatexmath Char as a formula box. The constructor copies the glyph's
 * font, size scale and box metrics, and draw renders the character with the shared library Paint
 * at the given position.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import maximsblog.blogspot.com.jlatexmath.core.AjLatexMath;
import maximsblog.blogspot.com.jlatexmath.core.Box;
import maximsblog.blogspot.com.jlatexmath.core.Char;
import maximsblog.blogspot.com.jlatexmath.core.CharFont;
import maximsblog.blogspot.com.jlatexmath.core.FontInfo;
import maximsblog.blogspot.com.jlatexmath.core.TeXFormula;

public class GlyphDrawable extends Box {
    public final CharFont glyphInfo;
    public final float scale;
    /**
     * Reused one-element buffer so each draw avoids allocating a new char array.
     */
    public final char[] charBuffer = new char[1];

    public GlyphDrawable(Char glyphSpec) {
        this.glyphInfo = glyphSpec.getCharFont();
        this.scale = glyphSpec.getMetrics().getSize();
        this.width = glyphSpec.getWidth();
        this.height = glyphSpec.getHeight();
        this.depth = glyphSpec.getDepth();
    }

    @Override
    public void draw(Canvas canvas, float scaledDensity, float baseline) {
        drawDebug(canvas, scaledDensity, baseline);
        canvas.save();
        // The canvas is moved by scaledDensity horizontally and baseline vertically, so the glyph
        // is drawn at the origin and the scale applies around that point.
        canvas.translate(scaledDensity, baseline);
        Typeface typeface = FontInfo.getFont(this.glyphInfo.fontId);
        float scale = this.scale;
        if (scale != 1.0f) {
            canvas.scale(scale, scale);
        }
        // The Paint is shared, so every field this draw depends on is set again on each call.
        Paint paint = AjLatexMath.getPaint();
        paint.setTextSize(TeXFormula.PIXELS_PER_POINT);
        paint.setTypeface(typeface);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(0.0f);
        char[] chars = this.charBuffer;
        chars[0] = this.glyphInfo.c;
        canvas.drawText(chars, 0, 1, 0.0f, 0.0f, paint);
        canvas.restore();
    }

    @Override
    public int getLastFontId() {
        return this.glyphInfo.fontId;
    }

    @Override
    public String toString() {
        return super.toString() + "=" + this.glyphInfo.c;
    }
}
