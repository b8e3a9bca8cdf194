/*
 * Groups fixed int constants named after font, coordinator and layout attributes, given as literal
 * values rather than computed.
 */
package unnamed;

/**
 * Abstract with no abstract members, so it is never instantiated and only its static fields are
 * read.
 */
public abstract class ResourceAttrs {
    public static final int alpha = 2130968627;
    public static final int ttcIndex = 2130970025;
    public static final int fontStyle = 2130969151;
    public static final int fontVariationSettings = 2130969152;
    public static final int fontWeight = 2130969153;
    public static final int font = 2130969142;
    public static final int fontProviderAuthority = 2130969144;
    public static final int fontProviderCerts = 2130969145;
    public static final int fontProviderFetchStrategy = 2130969146;
    public static final int fontProviderFetchTimeout = 2130969147;
    public static final int fontProviderPackage = 2130969148;
    public static final int fontProviderQuery = 2130969149;
    public static final int keylines = 2130969261;
    public static final int statusBarBackground = 2130969808;
    public static final int layout_behavior = 2130969279;
    public static final int layout_anchor = 2130969277;
    public static final int layout_keyline = 2130969342;
    public static final int layout_anchorGravity = 2130969278;
    public static final int layout_insetEdge = 2130969341;
    public static final int layout_dodgeInsetEdges = 2130969328;
    /**
     * Assigned in the static block instead of inline, so unlike the other fields it is not a
     * constant expression and cannot be used as a switch case label.
     */
    public static final int coordinatorLayoutStyle;

    static {
        coordinatorLayoutStyle = 2130968943;
    }
}
