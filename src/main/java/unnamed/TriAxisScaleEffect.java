package unnamed;

/**
 * Scales three configured values by the unit factor that the decode request gives for each unit.
 */
public class TriAxisScaleEffect extends BaseTransformation {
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
    public BaseDrawable createTransform(DecodeRequest decodeRequest) {
        float valueB = this.axisBScale
                * SpecialDelegate.unitFactor(this.axisBUnit, decodeRequest);
        float valueA = this.axisAScale
                * SpecialDelegate.unitFactor(this.axisAUnit, decodeRequest);
        float valueC = this.axisCScale
                * SpecialDelegate.unitFactor(this.axisCUnit, decodeRequest);
        // The arguments go in as B, A, C; keep this order if the fields are rearranged.
        return new RoundedCornersParams(valueB, valueA, valueC);
    }
}
