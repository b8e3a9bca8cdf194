package unnamed;

public class ImageTransformer extends BaseTransformation {
    @Override // unnamed.BaseTransformation
    public BaseDrawable transform(DecodeRequest request) {
        // The result takes the size of the 'o' glyph
        FontIcon icon = request.getFont();
        // Only the width and height are kept; the 'o' glyph serves as a size probe for the
        // requested font size.
        Glyph glyph = icon.getGlyph('o', request.getSize());
        BaseDrawable glyphBitmap = new GlyphDrawable(glyph);
        return new DecodedResource(glyphBitmap.width, glyphBitmap.height);
    }

    @Override // unnamed.BaseTransformation
    public int getOutputWidth() {
        // Zero here means no fixed output size; the size comes from the glyph in transform.
        return 0;
    }

    @Override // unnamed.BaseTransformation
    public int getOutputHeight() {
        return 0;
    }
}
