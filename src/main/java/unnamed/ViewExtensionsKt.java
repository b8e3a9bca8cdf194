/*
 * Stores a FullyDrawnReporterOwner on a view as a tag under the report_drawn id.
 */
package unnamed;

import android.view.View;
import androidx.activity.FullyDrawnReporterOwner;

public abstract class ViewExtensionsKt {

    public static final void setFullyDrawnReporterOwner(View view, FullyDrawnReporterOwner
            fullyDrawnReporterOwner) {
        view.setTag(ViewIdConstants.report_drawn, fullyDrawnReporterOwner);
    }

}
