package unnamed;

/**
 * Wraps another transformation and groups its result with an offset drawable and a corner
 * parameter entry.
 */
public class DelegatingTransformation extends BaseTransformation {
	public BaseTransformation delegate;
	public DelegatingTransformation(BaseTransformation new_transformation) {
		delegate = new_transformation;
	}
	@Override
	public BaseDrawable transform(DecodeRequest request) {
		SessionRequest rezise_request = request.getSessionRequest();
		int resource_i = request.getIndex();
		// Sizes are read from the session request at this request's index before the delegate
		// runs.
		float width = rezise_request.getWidth(resource_i);
		float height = rezise_request.getHeight(resource_i);

		BaseDrawable bitmap_drawable = delegate.transform(request);
		// Example: width 100 and height 40 give a third argument of -100 + 40 = -60.
		RoundedCornersParams rounded_corners_params = new RoundedCornersParams(height, bitmap_drawable.getWidth(), -width + height, false);
		DrawableGroup result_drawable = new DrawableGroup();
		result_drawable.add(bitmap_drawable);
		// The negative horizontal offset equals the delegate drawable's width, shifting back by
		// that width.
		result_drawable.add(new OffsetDrawable(-bitmap_drawable.getWidth(), 0.0f, 0.0f, 0.0f));
		result_drawable.add(rounded_corners_params);
		return result_drawable;
	}
}
