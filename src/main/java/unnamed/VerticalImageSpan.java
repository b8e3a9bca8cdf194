/*
 * Measures and draws a drawable inline in text. getSize reserves its width plus both margins and,
 * when asked for line metrics, widens them to fit a taller image around the text's middle. draw
 * translates the canvas to the reserved slot and places the image vertically by alignment. Both
 * read the drawable's bounds, so those must be set before the span is laid out.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span with extra space before and after the image, drawn centred on the text line when
 * aligned ALIGN_CENTER and on the baseline otherwise.
 */
public class VerticalImageSpan extends ImageSpan {
    private final int marginLeft;
    private final int marginRight;

    public VerticalImageSpan(Drawable drawable, int verticalAlignment, int marginLeft, int marginRight) {
        super(drawable, verticalAlignment);
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        int height = drawable.getBounds().height();
        // fm is non-null only when the layout asks for line metrics; changing it lets a taller
        // image enlarge the line.
        if (fm != null) {
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            int textHeight = textFm.descent - textFm.ascent;
            // Example: text ascent -20 and descent 5 (height 25) with a 40-pixel image give centre
            // -8, ascent -28 and descent 12, so the line grows evenly around the text's middle.
            if (height > textHeight) {
                int centre = textFm.ascent + textHeight / 2;
                fm.ascent = centre - height / 2;
                fm.descent = fm.ascent + height;
            } else {
                fm.ascent = textFm.ascent;
                fm.descent = textFm.descent;
            }
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The width includes both margins, so neighbouring text sits marginLeft before the image
        // and marginRight after it.
        return marginLeft + drawable.getBounds().width() + marginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        int height = drawable.getBounds().height();
        int transY;
        if (getVerticalAlignment() == ALIGN_BASELINE) {
            // Baseline alignment puts the image's bottom on the baseline y.
            transY = y - height;
        } else {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Any other alignment centres the image on the text: with ascent -20 and descent 5 the
            // middle is y-7, so a 40-pixel image starts at y-27.
            transY = y + (fm.descent + fm.ascent) / 2 - height / 2;
        }
        // Save and restore keep the translation from affecting anything drawn after the span.
        canvas.save();
        canvas.translate(x + marginLeft, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
