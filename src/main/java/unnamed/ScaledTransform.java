/*
 * Scales a jlatexmath atom by laying out its base in an environment copy whose scale factor is
 * replaced by scale, then wrapping that box to restore the ratio.
 */
package unnamed;

import maximsblog.blogspot.com.jlatexmath.core.Atom;
import maximsblog.blogspot.com.jlatexmath.core.Box;
import maximsblog.blogspot.com.jlatexmath.core.ScaleAtom;
import maximsblog.blogspot.com.jlatexmath.core.ScaleBox;
import maximsblog.blogspot.com.jlatexmath.core.TeXEnvironment;

public class ScaledTransform extends ScaleAtom {
    public float scale;

    public ScaledTransform(Atom baseTransformation, float scale) {
        super(baseTransformation, scale, scale);
        this.scale = scale;
    }

    @Override
    public Box createBox(TeXEnvironment request) {
        TeXEnvironment copy = request.copy();
        float originalScale = copy.getScaleFactor();
        copy.setScaleFactor(this.scale);
        // For an original factor of 2 and a scale of 1, the base is laid out at 1 and the box is
        // scaled by 0.5.
        return new ScaleBox(base.createBox(copy), this.scale / originalScale);
    }
}
