/*
 * Makes a SortColumnInfo with no column type. Its adapter factory closes over the given context,
 * so each sort state gets its own empty FooterAdapter.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Makes the column info of a summit list: each sort gets a fresh footer adapter that shows its
 * rows as activities (a list that shows videos sets its adapter's display mode itself).
 */
public class SortColumnFactory {
    public SortColumnInfo create(final Context context) {
        return new SortColumnInfo() {
            @Override
            public String getColumnType() {
                return null;
            }

            // Each call returns a new adapter with a new empty list, so sort states never share
            // rows.
            @Override
            public ItemListUpdater createAdapter() {
                return new FooterAdapter(new ArrayList(), 6, context, "app_summits_function");
            }
        };
    }
}
