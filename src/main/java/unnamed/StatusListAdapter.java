/*
 * Keeps status rows as ordinary items of a paged list, alongside the content rows. Each show
 * method rebuilds the list from the loader's current content rows, which drops any old status row.
 * It then appends exactly one new status row and submits the result back through the loader. A
 * call therefore replaces whatever status row was there before.
 */
package unnamed;

import com.huawei.chaspark.base.EmptyAdapterItem;
import com.huawei.chaspark.base.EmptyItemData;
import com.huawei.chaspark.base.ErrorItemData;
import com.huawei.chaspark.base.LoadingAdapterItem;
import com.huawei.chaspark.base.LoadingItemData;
import com.huawei.chaspark.base.LoadingMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A MultiTypeAdapter that also draws the list's status rows: empty, loading, error and the
 * no-more footer. The content rows' delegates are registered by the screen.
 */
public class StatusListAdapter extends MultiTypeAdapter {

    /**
     * A factory rather than a constructor, so the returned adapter already knows the status row
     * types before any list is submitted.
     */
    public static StatusListAdapter create() {
        StatusListAdapter adapter = new StatusListAdapter();
        adapter.register(EmptyItemData.class, new EmptyAdapterItem());
        adapter.register(LoadingItemData.class, new LoadingAdapterItem());
        adapter.register(MoreFooterItem.class, new NoMoreDataItem());
        return adapter;
    }

    /**
     * contentRows uses this type test to tell status rows from content. A new status row type must
     * be added here, or it would be kept as content.
     */
    public static boolean isStatusRow(Object item) {
        return item instanceof EmptyItemData || item instanceof ErrorItemData
                || item instanceof LoadingItemData || item instanceof MoreFooterItem;
    }

    /**
     * The content rows currently shown, without any status row.
     */
    public final List<Object> contentRows(PagedListLoader loader) {
        // Builds a fresh list, so the loader's current list is never modified in place.
        List<Object> rows = new ArrayList<>();
        for (Object item : loader.getCurrentList()) {
            if (!isStatusRow(item)) {
                rows.add(item);
            }
        }
        return rows;
    }

    /**
     * Puts a loading row after the content rows while the next page is requested.
     */
    @SuppressWarnings("unchecked")
    public void showLoadingMore(PagedListLoader loader) {
        List<Object> rows = contentRows(loader);
        // For current rows [a, b, Loading], the old loading row is filtered out and a new one
        // appended, giving [a, b, Loading].
        rows.add(new LoadingItemData(LoadingMode.CENTER));
        loader.submitList(rows);
    }

    /**
     * Puts the error row after the content rows; its retry button is wired by
     * AdapterRetryHelper.bindRetry.
     */
    @SuppressWarnings("unchecked")
    public void showError(PagedListLoader loader) {
        // Any existing loading row is dropped first, so [a, b, Loading] becomes [a, b, Error].
        List<Object> rows = contentRows(loader);
        rows.add(new ErrorItemData());
        loader.submitList(rows);
    }
}
