package unnamed;

public class ScaledTransform extends DelegatingTransform {
    public float scale;

    public ScaledTransform(BaseTransformation baseTransformation, float scale) {
        super(baseTransformation, scale, scale);
        this.scale = scale;
    }

    @Override
    public BaseDrawable transform(DecodeRequest request) {
        // The scale is set on a copy, so the caller's request keeps its own scale.
        DecodeRequest copy = request.copy();
        float originalScale = copy.getScale();
        copy.setScale(this.scale);
        // The ratio maps the delegate's output to the requested scale: asked at 0.5, this scale
        // 2.0 gives 4.
        return new ScaledDrawable(delegate.transform(copy), this.scale / originalScale);
    }
}
