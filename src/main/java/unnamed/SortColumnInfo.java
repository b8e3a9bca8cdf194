/*
 * Gives a column type (none by default) and a new adapter on each call.
 */
package unnamed;

/**
 * Describes a sorted column to SortPageController: its column type and a fresh adapter for each
 * sort state.
 */
public interface SortColumnInfo {
    default String getColumnType() {
        return null;
    }

    ItemListUpdater createAdapter();
}
