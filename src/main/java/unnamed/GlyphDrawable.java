package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class GlyphDrawable extends BaseDrawable {
    public final GlyphInfo glyphInfo;
    public final float scale;
    public final char[] charBuffer = new char[1];

    public GlyphDrawable(GlyphSpec glyphSpec) {
        this.glyphInfo = glyphSpec.getGlyphInfo();
        this.scale = glyphSpec.getMetrics().getScale();
        this.width = glyphSpec.getWidth();
        this.height = glyphSpec.getHeight();
        this.depth = glyphSpec.getDepth();
    }

    @Override // unnamed.BaseDrawable
    public void draw(Canvas canvas, float scaledDensity, float baseline) {
        drawBounds(canvas, scaledDensity, baseline);
        canvas.save();
        // The glyph is drawn at the origin after this translate, so scaling applies around the
        // draw position and not around the canvas origin.
        canvas.translate(scaledDensity, baseline);
        Typeface typeface = TypefaceProvider.getTypeface(this.glyphInfo.fontId);
        float scale = this.scale;
        // Scaling is skipped at 1, which is the same as no change.
        if (scale != 1.0f) {
            canvas.scale(scale, scale);
        }
        // The paint comes from a shared pool, so every property that matters is set again on each
        // draw instead of relying on its earlier state.
        Paint paint = PaintPool.getPaint();
        paint.setTextSize(TextStyle.textSize);
        paint.setTypeface(typeface);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(0.0f);
        // A reused one-char buffer so that no String is allocated each time a frame is drawn.
        char[] chars = this.charBuffer;
        chars[0] = this.glyphInfo.character;
        canvas.drawText(chars, 0, 1, 0.0f, 0.0f, paint);
        canvas.restore();
    }

    @Override // unnamed.BaseDrawable
    public int getFontId() {
        return this.glyphInfo.fontId;
    }

    @Override
    public String toString() {
        return super.toString() + "=" + this.glyphInfo.character;
    }
}
