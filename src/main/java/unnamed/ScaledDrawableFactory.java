package unnamed;

import maximsblog.blogspot.com.jlatexmath.core.Atom;
import maximsblog.blogspot.com.jlatexmath.core.Box;
import maximsblog.blogspot.com.jlatexmath.core.FBoxAtom;
import maximsblog.blogspot.com.jlatexmath.core.FramedBox;
import maximsblog.blogspot.com.jlatexmath.core.ShadowBox;
import maximsblog.blogspot.com.jlatexmath.core.TeXEnvironment;

public class ScaledDrawableFactory extends FBoxAtom {

    public ScaledDrawableFactory(Atom transformation) {
        super(transformation);
    }

    @Override
    public Box createBox(TeXEnvironment request) {
        // Requires the parent factory to return a FramedBox, or the cast throws. The
        // style's scaled size is passed at four times its value.
        return new ShadowBox((FramedBox) super.createBox(request), request.getTeXFont().getDefaultRuleThickness(request.getStyle()) * 4f);
    }
}
