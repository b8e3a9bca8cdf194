package unnamed;

public class ScaledDrawableFactory extends DrawableFactory {

    public ScaledDrawableFactory(BaseTransformation transformation) {
        super(transformation);
    }

    @Override
    public BaseDrawable create(DecodeRequest request) {
        // Requires the parent factory to return a BorderedDrawable, or the cast throws. The
        // style's scaled size is passed at four times its value.
        return new ScaledDrawable((BorderedDrawable) super.create(request), request.getStyle().getScaledSize(request.getKey()) * 4f);
    }
}
