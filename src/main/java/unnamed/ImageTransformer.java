package unnamed;

import maximsblog.blogspot.com.jlatexmath.core.Atom;
import maximsblog.blogspot.com.jlatexmath.core.Box;
import maximsblog.blogspot.com.jlatexmath.core.Char;
import maximsblog.blogspot.com.jlatexmath.core.CharBox;
import maximsblog.blogspot.com.jlatexmath.core.GeoGebraLogoBox;
import maximsblog.blogspot.com.jlatexmath.core.TeXEnvironment;
import maximsblog.blogspot.com.jlatexmath.core.TeXFont;

public class ImageTransformer extends Atom {
    @Override
    public Box createBox(TeXEnvironment request) {
        // The result takes the size of the 'o' glyph
        TeXFont icon = request.getTeXFont();
        // Only the width and height are kept; the 'o' glyph serves as a size probe for the
        // requested font size.
        Char glyph = icon.getDefaultChar('o', request.getStyle());
        Box glyphBitmap = new CharBox(glyph);
        return new GeoGebraLogoBox(glyphBitmap.width, glyphBitmap.height);
    }

    @Override
    public int getLeftType() {
        // Zero here means no fixed output size; the size comes from the glyph in createBox.
        return 0;
    }

    @Override
    public int getRightType() {
        return 0;
    }
}
