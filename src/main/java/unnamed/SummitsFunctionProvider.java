/*
 * Supplies a column description whose adapter is a new ColumnGeneralAdapter over an empty list. It
 * also hides the sticky stub view under a page, choosing how based on the adapter's item count.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.huawei.chaspark.R;

import java.util.ArrayList;

public class SummitsFunctionProvider {

    public SortColumnInfo createFunctionProvider(Context context) {
        SortColumnInfo functionProvider = new SortColumnInfo() {
            @Override
            public ItemListUpdater createAdapter() {
                return new ColumnGeneralAdapter(new ArrayList(),
                        6,
                        context,
                        "app_summits_function");
            }

            @Override
            public String getColumnType() {
                return null;
            }
        };
        return functionProvider;
    }

    public void updateStickyStubVisibility(View parent, ColumnPage mAdapter) {
        // A missing view, page or adapter leaves the stub as it is.
        if (parent == null || mAdapter == null || mAdapter.getAdapter() == null) {
            return;
        } else {
            // An empty adapter makes the stub INVISIBLE, which keeps its space in the layout.
            // Otherwise the stub becomes GONE, which removes it from the layout.
            if (mAdapter.getAdapter().getItemCount() == 0) {
                parent
                        .findViewById(R.id.sticky_stub)
                        .setVisibility(View.INVISIBLE);
            } else {
                parent
                        .findViewById(R.id.sticky_stub)
                        .setVisibility(View.GONE);
            }
        }
    }
}
