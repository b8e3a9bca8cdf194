package unnamed;

/**
 * A list section (column, forum, tab) whose data change is reported when its list is shown.
 */
public interface ReportTarget {
}
