/*
 * Holds charset constants resolved once at class load and a flag telling whether the platform
 * default is one of the two Japanese charsets held here.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public abstract class Charsets {
    public static final Charset DEFAULT_CHARSET = Charset.defaultCharset();
    public static final Charset SJIS_CHARSET = Charset.forName("SJIS");
    public static final Charset GB2312_CHARSET = getChartSet("GB2312");
    public static final Charset EUC_JP_CHARSET = Charset.forName("EUC_JP");

    private static boolean isDefaultJapanese() {
        return SJIS_CHARSET.equals(DEFAULT_CHARSET)
               || EUC_JP_CHARSET.equals(DEFAULT_CHARSET);
    }

    /**
     * Static fields initialise in text order, so this flag must stay below the three charsets it
     * compares.
     */
    public static final boolean IS_JAPANESE = isDefaultJapanese();

    // Returns null when the charset is not supported.
    private static Charset getChartSet(String name) {
        try {
            return Charset.forName(name);
        } catch (UnsupportedCharsetException ignored) {
            return null;
        }
    }
}
