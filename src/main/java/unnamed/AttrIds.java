/*
 * Holds named integer constants for other code to use by name; the class is abstract and has only
 * static final fields, so it cannot be instantiated directly.
 */
package unnamed;

public abstract class AttrIds {
    public static final int alpha = 2130968627;
    public static final int font = 2130969142;
    /**
     * Values from here through fontWeight run consecutively, each one more than the last, and the
     * file's values ascend in declaration order.
     */
    public static final int fontProviderAuthority = 2130969144;
    public static final int fontProviderCerts = 2130969145;
    public static final int fontProviderFetchStrategy = 2130969146;
    public static final int fontProviderFetchTimeout = 2130969147;
    public static final int fontProviderPackage = 2130969148;
    public static final int fontProviderQuery = 2130969149;
    public static final int fontProviderSystemFontFamily = 2130969150;
    public static final int fontStyle = 2130969151;
    public static final int fontVariationSettings = 2130969152;
    public static final int fontWeight = 2130969153;
    public static final int lStar = 2130969262;
    public static final int nestedScrollViewStyle = 2130969526;
    public static final int queryPatterns = 2130969610;
    public static final int shortcutMatchRequired = 2130969679;
    public static final int ttcIndex = 2130970025;
}
