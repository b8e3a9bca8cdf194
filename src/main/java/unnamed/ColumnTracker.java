/*
 * Process-wide single instance holding one string, which any thread may read or write.
 */
package unnamed;

/**
 * Remembers the column type of the home tab the user is on, for the pages that report or act by
 * column.
 */
public final class ColumnTracker {
    private static final ColumnTracker INSTANCE = new ColumnTracker();

    /**
     * volatile makes a value set on one thread visible to reads on others; null is stored as an
     * empty string.
     */
    private volatile String currentColumn = "";

    private ColumnTracker() {
    }

    public static ColumnTracker getInstance() {
        return INSTANCE;
    }

    public void setCurrentColumn(String columnType) {
        currentColumn = columnType == null ? "" : columnType;
    }

    public String getCurrentColumn() {
        return currentColumn;
    }
}
