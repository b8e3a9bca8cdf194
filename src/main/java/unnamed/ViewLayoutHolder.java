/*
 * Wraps a view and its margin layout parameters so callers can change size and margins one value
 * at a time. Each setter writes one field and then passes the same parameters object back through
 * setLayoutParams, which makes the view request a new layout.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ViewLayoutHolder {

    public final ViewGroup.MarginLayoutParams layoutParams;

    public final View view;

    public ViewLayoutHolder(View view) {
        this.view = view;
        // Throws ClassCastException when the view's parameters are not margin parameters; a view
        // with no parameters leaves this null, and every setter then throws NullPointerException.
        this.layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (this.layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) this.layoutParams).gravity = Gravity.START;
        }
    }

    public void setHeight(float height) {
        // Fractional sizes are rounded to whole values: 12.5 becomes 13, and setWidth rounds the
        // same way.
        layoutParams.height = Math.round(height);
        view.setLayoutParams(layoutParams);
    }

    public void setLeftMargin(int leftMargin) {
        layoutParams.leftMargin = leftMargin;
        view.setLayoutParams(layoutParams);
    }

    public void setTopMargin(int topMargin) {
        layoutParams.topMargin = topMargin;
        view.setLayoutParams(layoutParams);
    }

    public void setWidth(float width) {
        layoutParams.width = Math.round(width);
        view.setLayoutParams(layoutParams);
    }
}
