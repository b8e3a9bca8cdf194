/*
 * Forwards a report to the target only when both view and target are present; otherwise nothing
 * happens.
 */
package unnamed;

import android.view.View;

/**
 * What a list page does after its data changed: hands the page's root view to the report target
 * so it can report what is now shown.
 */
public class DataChangeOptions implements DataReporter {
    @Override
    public void report(View view, ReportTarget target) {
        if (view != null && target != null) {
            target.report(view);
        }
    }
}
