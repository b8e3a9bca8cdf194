/*
 * Process-wide holder of the column list; set and get are synchronized, so a thread never sees a
 * list that is only partly replaced.
 */
package unnamed;

import com.huawei.chaspark.bean.ColumnList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The columns the signed-in user may see, as last loaded after sign-in.
 */
public final class ColumnCache {
    private static final ColumnCache INSTANCE = new ColumnCache();

    private List<ColumnList> columns = Collections.emptyList();

    private ColumnCache() {
    }

    public static ColumnCache getInstance() {
        return INSTANCE;
    }

    public synchronized void setColumns(List<ColumnList> list) {
        // Copies on write, and getColumns copies on read, so neither the setter's list nor a
        // reader's list can change the cache; null stores an empty list.
        columns = list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    public synchronized List<ColumnList> getColumns() {
        return new ArrayList<>(columns);
    }
}
