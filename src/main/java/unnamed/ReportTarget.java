/*
 * One-method contract for list sections that report when their view is shown.
 */
package unnamed;

import android.view.View;

/**
 * A list section (column, forum, tab) whose data change is reported when its list is shown.
 */
public interface ReportTarget {
    void report(View view);
}
