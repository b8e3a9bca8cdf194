/*
 * Builds GlueBox spacing from tone entries chosen through a lookup table that GlueSettingsParser
 * fills once when the class loads. selectTone finds the entry for a cell and the current style,
 * and createColor scales that entry's three values by the current font's quad.
 */
package unnamed;

import maximsblog.blogspot.com.jlatexmath.core.Box;
import maximsblog.blogspot.com.jlatexmath.core.GlueBox;
import maximsblog.blogspot.com.jlatexmath.core.GlueSettingsParser;
import maximsblog.blogspot.com.jlatexmath.core.TeXEnvironment;
import maximsblog.blogspot.com.jlatexmath.core.TeXFont;

public class ColorTone {

    public final float rScale, sScale, tScale;

    public final String label;

    public static ColorTone[] tones;

    public static final int[][][] lookupTable;

    static {
        GlueSettingsParser builder = new GlueSettingsParser();
        tones = builder.getGlueTypes();
        lookupTable = builder.createGlueTable();
    }

    /**
     * Picks the tone for the given cell (out-of-range indices fall back to 0) and the request's level.
     */
    public static Box selectTone(int col, int row, TeXEnvironment dp) {
        // Only indices above 7 are reset; negative ones are used as given.
        if (col > 7) {
            col = 0;
        }
        if (row > 7) {
            row = 0;
        }
        // Integer division makes adjacent style numbers, such as 2 and 3, share one table entry.
        int lum = lookupTable[col][row][dp.getStyle() /2];
        ColorTone colorTone = tones[lum];
        return colorTone.createColor(dp);
    }

    public ColorTone(float rScale, float sScale, float tScale, String label) {
        this.rScale = rScale;
        this.sScale = sScale;
        this.tScale = tScale;
        this.label = label;
    }

    public final Box createColor(TeXEnvironment dp) {
        TeXFont session = dp.getTeXFont();
        float valueScale = session.getQuad(dp.getStyle(), session.getMuFontId());
        // Each value is in eighteenths of a quad; for example, 3 becomes a sixth of the quad
        // width.
        return new GlueBox(rScale /18f * valueScale,
                sScale /18f * valueScale, tScale /18f *valueScale);
    }

    public String getLabel() {
        return label;
    }
}
