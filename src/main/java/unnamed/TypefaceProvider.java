/*
 * Holds one font's metrics, glyph tables, kerning pairs and ligatures for the LaTeX renderer, and
 * registers every instance in a static map keyed by font id. Glyph data lives in three parallel
 * arrays (glyphs, glyphWidths, glyphPoints). These are indexed directly by character, or through
 * charIndexMap, which gives each new character the next compact slot. The getters and setters
 * share one indexing scheme, so a character's slot is the same in all three arrays. The Typeface
 * itself is loaded from fontPath only on first request.
 */
package unnamed;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import maximsblog.blogspot.com.jlatexmath.core.CharFont;
import maximsblog.blogspot.com.jlatexmath.core.DefaultTeXFontParser;

public class TypefaceProvider {
    public int ascent;
    public int descent;
    public final int fontId;
    public final Map kernings;
    public final Map ligatures;
    public int underlinePosition;
    public int underlineThickness;
    public int width;
    /**
     * Static registry filled by every constructor. A later provider with the same id replaces the
     * earlier one.
     */
    public static Map instances = new HashMap();
    public final String familyName;
    public final float heightScale;
    public final String langName;
    public float[][] glyphWidths;
    public final String fontPath;
    public int[][] glyphPoints;
    public final String weightName;
    /**
     * Non-null only when the constructor got a non-zero character count. It then maps each
     * character to its slot, in the order characters were first set.
     */
    public HashMap charIndexMap = null;
    public char replacementChar = 65535;
    public final Object owner;
    public CharFont[] glyphs;
    public final float widthScale;
    public Typeface typeface;
    public final float sizeScale;
    public final String styleName;
    public final String variantName;

    /**
     * Key for the kerning and ligature maps. Equality needs both characters in order, while
     * hashCode sums them modulo 128. For example, 'A' (65) and 'V' (86) give 151 % 128 = 23, and
     * the reversed pair lands in the same bucket without being equal.
     */
    public class CharPair {
        public final char first;
        public final char second;

        public CharPair(char first, char second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public boolean equals(Object obj) {
            boolean equal = false;
            if (!(obj instanceof CharPair)) {
                return false;
            }
            CharPair charPair = (CharPair) obj;
            if (this.first == charPair.first && this.second == charPair.second) {
                equal = true;
            }
            return equal;
        }

        @Override
        public int hashCode() {
            return (this.first + this.second) % 128;
        }
    }

    public TypefaceProvider(int fontId, Object owner, String fontPath, int charCount, float widthScale, float heightScale, float sizeScale, String familyName, String styleName, String variantName, String weightName, String langName) {
        this.ligatures = new HashMap();
        this.kernings = new HashMap();
        this.fontId = fontId;
        this.owner = owner;
        this.fontPath = fontPath;
        this.widthScale = widthScale;
        this.heightScale = heightScale;
        this.sizeScale = sizeScale;
        this.familyName = familyName;
        this.styleName = styleName;
        this.variantName = variantName;
        this.weightName = weightName;
        this.langName = langName;
        // A non-zero count maps characters to compact indices; otherwise characters index the tables directly
        if (charCount != 0) {
            this.charIndexMap = new HashMap(charCount);
        } else {
            // In direct mode the tables have 256 slots, so only characters 0 to 255 can be stored
            // or looked up.
            charCount = 256;
        }
        this.glyphWidths = new float[charCount][];
        this.glyphs = new CharFont[charCount];
        this.glyphPoints = new int[charCount][];
        instances.put(Integer.valueOf(fontId), this);
    }

    public static Typeface getFontById(int fontId) {
        // The id must already be registered, because a missing id makes the cast value null and
        // getTypeface throws.
        return ((TypefaceProvider) instances.get(Integer.valueOf(fontId))).getTypeface();
    }

    public void addKerning(char first, char second, float kerning) {
        this.kernings.put(new CharPair(first, second), Float.valueOf(kerning));
    }

    public void addLigature(char first, char second, char ligature) {
        this.ligatures.put(new CharPair(first, second), Character.valueOf(ligature));
    }

    public int getAscent() {
        return this.ascent;
    }

    public int[] getGlyphBounds(char c) {
        HashMap map = this.charIndexMap;
        if (map == null) {
            return this.glyphPoints[c];
        }
        // In mapped mode the character must have been set before, or the null lookup fails when
        // unboxed.
        return this.glyphPoints[((Character) map.get(Character.valueOf(c))).charValue()];
    }

    public Typeface getTypeface() {
        if (this.typeface == null) {
            this.typeface = DefaultTeXFontParser.createFont(this.fontPath);
        }
        return this.typeface;
    }

    public int getWidth() {
        return this.width;
    }

    public float getKerning(char first, char second, float size) {
        Object value = this.kernings.get(new CharPair(first, second));
        if (value == null) {
            return 0.0f;
        }
        // Stored kerning is relative to the font size. For example, 0.5 at size 10 returns 5.0.
        // Pairs without an entry return 0.
        return ((Float) value).floatValue() * size;
    }

    public CharFont getLigature(char first, char second) {
        Object value = this.ligatures.get(new CharPair(first, second));
        if (value == null) {
            return null;
        }
        // The ligature glyph is always attributed to this provider's own font id.
        return new CharFont(((Character) value).charValue(), this.fontId);
    }

    public float[] getGlyphPoints(char c) {
        HashMap map = this.charIndexMap;
        if (map == null) {
            return this.glyphWidths[c];
        }
        return this.glyphWidths[((Character) map.get(Character.valueOf(c))).charValue()];
    }

    public CharFont getGlyph(char c) {
        HashMap map = this.charIndexMap;
        if (map == null) {
            return this.glyphs[c];
        }
        return this.glyphs[((Character) map.get(Character.valueOf(c))).charValue()];
    }

    public float scaleBySize(float value) {
        return this.sizeScale * value;
    }

    public int getDescent() {
        return this.descent;
    }

    public char getReplacementChar() {
        return this.replacementChar;
    }

    public float scaleByHeight(float value) {
        return this.heightScale * value;
    }

    public int getUnderlinePosition() {
        return this.underlinePosition;
    }

    public int getUnderlineThickness() {
        return this.underlineThickness;
    }

    public float scaleByWidth(float value) {
        return this.widthScale * value;
    }

    public boolean isScaled() {
        // Any height scale at or below 1e-7, including zero, counts as unscaled.
        return this.heightScale > 1.0E-7f;
    }

    public void setAscent(int value) {
        if (value == -1) {
            value = this.fontId;
        }
        this.ascent = value;
    }

    public void setGlyphBounds(char c, int[] bounds) {
        HashMap map = this.charIndexMap;
        if (map == null) {
            this.glyphPoints[c] = bounds;
            return;
        }
        // A new character takes the next free slot, equal to the map size. After 'a' and 'b' take
        // slots 0 and 1, 'c' gets slot 2. The arrays hold charCount slots, so at most that many
        // distinct characters fit.
        if (!map.containsKey(Character.valueOf(c))) {
            char size = (char) this.charIndexMap.size();
            this.charIndexMap.put(Character.valueOf(c), Character.valueOf(size));
            this.glyphPoints[size] = bounds;
            return;
        }
        this.glyphPoints[((Character) this.charIndexMap.get(Character.valueOf(c))).charValue()] = bounds;
    }

    public void setWidth(int value) {
        if (value == -1) {
            value = this.fontId;
        }
        this.width = value;
    }

    public void setGlyphPoints(char c, float[] points) {
        HashMap map = this.charIndexMap;
        if (map == null) {
            this.glyphWidths[c] = points;
            return;
        }
        // Uses the same map as setGlyphBounds and setGlyph, so a character registered by any of
        // them reuses its existing slot here.
        if (!map.containsKey(Character.valueOf(c))) {
            char size = (char) this.charIndexMap.size();
            this.charIndexMap.put(Character.valueOf(c), Character.valueOf(size));
            this.glyphWidths[size] = points;
            return;
        }
        this.glyphWidths[((Character) this.charIndexMap.get(Character.valueOf(c))).charValue()] = points;
    }

    public void setGlyph(char c, char glyphChar, int glyphFontId) {
        HashMap map = this.charIndexMap;
        if (map == null) {
            this.glyphs[c] = new CharFont(glyphChar, glyphFontId);
            return;
        }
        // The slot is allocated once per character and then shared by all three tables, so setting
        // the glyph, widths and bounds in any order keeps them aligned.
        if (!map.containsKey(Character.valueOf(c))) {
            char size = (char) this.charIndexMap.size();
            this.charIndexMap.put(Character.valueOf(c), Character.valueOf(size));
            this.glyphs[size] = new CharFont(glyphChar, glyphFontId);
            return;
        }
        this.glyphs[((Character) this.charIndexMap.get(Character.valueOf(c))).charValue()] = new CharFont(glyphChar, glyphFontId);
    }

    public void setDescent(int value) {
        if (value == -1) {
            value = this.fontId;
        }
        this.descent = value;
    }

    public void setReplacementChar(char c) {
        this.replacementChar = c;
    }

    public void setUnderlinePosition(int value) {
        if (value == -1) {
            value = this.fontId;
        }
        this.underlinePosition = value;
    }

    public void setUnderlineThickness(int value) {
        if (value == -1) {
            value = this.fontId;
        }
        this.underlineThickness = value;
    }
}
