/*
 * Maps the indicator style number in IndicatorOptions to a drawer: 2 gives a dash drawer, 4 a
 * rounded-rectangle drawer, and 1, 3 or any other value a circle drawer. Each call returns a new
 * drawer bound to the given options.
 */
package unnamed;

import com.zhpan.indicator.drawer.CircleDrawer;
import com.zhpan.indicator.drawer.DashDrawer;
import com.zhpan.indicator.drawer.IDrawer;
import com.zhpan.indicator.drawer.RoundRectDrawer;
import com.zhpan.indicator.option.IndicatorOptions;

public final class IndicatorFactory {
    public static final IndicatorFactory INSTANCE = new IndicatorFactory();

    public final IDrawer createIndicator(IndicatorOptions config) {
        switch (config.getIndicatorStyle()) {
            case 1:
                return new CircleDrawer(config);
            case 2:
                return new DashDrawer(config);
            case 3:
            default:
                return new CircleDrawer(config);
            case 4:
                return new RoundRectDrawer(config);
        }
    }
}
