/*
 * A JLaTeXMath atom whose box is a HorizontalRule with three lengths. Each length is a scale
 * multiplied by SpaceAtom.getFactor for its unit in the current TeXEnvironment.
 */
package unnamed;

import maximsblog.blogspot.com.jlatexmath.core.Atom;
import maximsblog.blogspot.com.jlatexmath.core.Box;
import maximsblog.blogspot.com.jlatexmath.core.HorizontalRule;
import maximsblog.blogspot.com.jlatexmath.core.SpaceAtom;
import maximsblog.blogspot.com.jlatexmath.core.TeXEnvironment;

public class TriAxisScaleEffect extends Atom {
    public int axisAUnit;
    public int axisBUnit;
    public int axisCUnit;

    public float axisAScale;
    public float axisBScale;
    public float axisCScale;

    public TriAxisScaleEffect(int axisAUnit, float axisAScale, int axisBUnit, float axisBScale, int axisCUnit, float axisCScale) {

        this.axisAUnit = axisAUnit;
        this.axisBUnit = axisBUnit;
        this.axisCUnit = axisCUnit;
        this.axisAScale = axisAScale;
        this.axisBScale = axisBScale;
        this.axisCScale = axisCScale;
    }

    @Override
    public Box createBox(TeXEnvironment decodeRequest) {
        float valueB = this.axisBScale
                * SpaceAtom.getFactor(this.axisBUnit, decodeRequest);
        float valueA = this.axisAScale
                * SpaceAtom.getFactor(this.axisAUnit, decodeRequest);
        float valueC = this.axisCScale
                * SpaceAtom.getFactor(this.axisCUnit, decodeRequest);
        // The B value is passed first, then A and C, so the constructor order differs from the
        // field order. For example, axisBScale 2 with a unit factor of 0.5 gives 1.0 as the first
        // argument.
        return new HorizontalRule(valueB, valueA, valueC);
    }
}
