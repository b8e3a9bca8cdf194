/*
 * Declares setters for a view's anchor, offsets, colour, icon and alpha, each returning a
 * ViewConfigurer so calls can be chained.
 */
package unnamed;

import android.view.View;

public interface ViewConfigurer {

	ViewConfigurer setAnchorView(View view);

	ViewConfigurer setOffsets(float offsetX, float offsetY, boolean animate);

	ViewConfigurer setColorRes(int colorRes);
	
	ViewConfigurer setIconRes(int iconRes);

	ViewConfigurer setAlpha(float alpha, boolean animate);
}
