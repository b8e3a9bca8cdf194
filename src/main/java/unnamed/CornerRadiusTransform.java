package unnamed;

/**
 * 圆角变换：根据请求的半径生成圆角参数
 */
public class CornerRadiusTransform extends BaseTransformation {

    public float cornerRadius;
    public float cornerSize;

    @Override
    public BaseDrawable transform(DecodeRequest req) {
        float borderRadius = req.getDisplay().dpToPx(req.getRadius());
        RoundedCornersParams corners = new RoundedCornersParams(borderRadius, this.cornerRadius, this.cornerSize, false);
        ImageTransformBuilder builder = new ImageTransformBuilder();
        builder.setParams(corners);
        // The type value 13 is set on the builder along with the corner parameters.
        builder.type = 13;
        return builder;
    }

    public void setCornerSize(float cornerSize) {
        // The parameter is already a float, so this cast does nothing.
        this.cornerSize = (float) cornerSize;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = (float) cornerRadius;
    }
}
