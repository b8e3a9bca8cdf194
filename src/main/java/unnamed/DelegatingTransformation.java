/*
 * Draws another atom's box with a horizontal rule laid over it: the box is added first, then a
 * negative strut of equal width steps back to its start, and then comes a rule of the same width.
 */
package unnamed;

import maximsblog.blogspot.com.jlatexmath.core.Atom;
import maximsblog.blogspot.com.jlatexmath.core.Box;
import maximsblog.blogspot.com.jlatexmath.core.HorizontalBox;
import maximsblog.blogspot.com.jlatexmath.core.HorizontalRule;
import maximsblog.blogspot.com.jlatexmath.core.StrutBox;
import maximsblog.blogspot.com.jlatexmath.core.TeXEnvironment;
import maximsblog.blogspot.com.jlatexmath.core.TeXFont;

public class DelegatingTransformation extends Atom {
	public Atom delegate;
	public DelegatingTransformation(Atom new_transformation) {
		delegate = new_transformation;
	}
	@Override
	public Box createBox(TeXEnvironment request) {
		TeXFont rezise_request = request.getTeXFont();
		int resource_i = request.getStyle();
		float width = rezise_request.getAxisHeight(resource_i);
		float height = rezise_request.getDefaultRuleThickness(resource_i);

		Box bitmap_drawable = delegate.createBox(request);
		// Despite the names, width holds the axis height and height holds the default rule
		// thickness, so the rule is one thickness thick and shifted by the axis height minus that
		// thickness.
		HorizontalRule rounded_corners_params = new HorizontalRule(height, bitmap_drawable.getWidth(), -width + height, false);
		HorizontalBox result_drawable = new HorizontalBox();
		result_drawable.add(bitmap_drawable);
		result_drawable.add(new StrutBox(-bitmap_drawable.getWidth(), 0.0f, 0.0f, 0.0f));
		result_drawable.add(rounded_corners_params);
		return result_drawable;
	}
}
