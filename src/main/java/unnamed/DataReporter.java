/*
 * Implementations get the root view and the target to report to.
 */
package unnamed;

import android.view.View;

/**
 * Reports the data shown for a list section once its list view has been updated.
 */
public interface DataReporter {
    void report(View root, ReportTarget target);
}
