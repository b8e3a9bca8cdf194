// Stand-in for the Android JLaTeXMath fork (maximsblog.blogspot.com.jlatexmath, not served by Maven
// Central). A plain stand-in for the renderer: it reads the formula's groups and draws its text on
// one line instead of typesetting it.
package maximsblog.blogspot.com.jlatexmath.core;

/** A LaTeX formula, read once when it is made. */
public class TeXFormula {
    final String text;
    private boolean debug;

    public TeXFormula(String latex) {
        this(latex, false);
    }

    private TeXFormula(String latex, boolean partial) {
        if (latex == null || latex.trim().isEmpty()) {
            if (partial) {
                text = "";
                return;
            }
            throw new ParseException("empty formula");
        }
        int depth = 0;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < latex.length(); i++) {
            char c = latex.charAt(i);
            // Only \{ and \} are unescaped here; any other command, such as \frac, stays in the
            // text as typed, where the library would typeset it or throw ParseException for an
            // unknown one.
            if (c == '\\' && i + 1 < latex.length() && "{}".indexOf(latex.charAt(i + 1)) >= 0) {
                out.append(latex.charAt(++i));
            } else if (c == '{') {
                depth++;
            } else if (c == '}') {
                if (--depth < 0 && !partial) {
                    throw new ParseException("unbalanced '}' at " + i);
                }
            } else {
                out.append(c);
            }
        }
        if (depth > 0 && !partial) {
            throw new ParseException("missing '}'");
        }
        text = out.toString();
    }

    /** Reads as much of the formula as it can; a formula that can't be read whole is not an error. */
    public static TeXFormula getPartialTeXFormula(String latex) {
        return new TeXFormula(latex, true);
    }

    /** Whether the formula's boxes are outlined when drawn. */
    public TeXFormula setDEBUG(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Builds the icon of this formula. */
    public class TeXIconBuilder {
        private int style;
        private float size = 12f;

        public TeXIconBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        public TeXIconBuilder setSize(float size) {
            this.size = size;
            return this;
        }

        public TeXIcon build() {
            return new TeXIcon(text, style, size, debug);
        }
    }
}
