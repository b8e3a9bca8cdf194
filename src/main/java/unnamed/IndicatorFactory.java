package unnamed;

public final class IndicatorFactory {
    public static final IndicatorFactory INSTANCE = new IndicatorFactory();

    public final IndicatorDrawer createIndicator(IndicatorConfig config) {
        // Style 3 and any unknown style share the default drawer; only 2 and 4 get their own
        // drawers.
        switch (config.getStyle()) {
            case 1:
                return new DefaultIndicatorDrawer(config);
            case 2:
                return new StyleTwoIndicatorDrawer(config);
            case 3:
            default:
                return new DefaultIndicatorDrawer(config);
            case 4:
                return new StyleFourIndicatorDrawer(config);
        }
    }
}
