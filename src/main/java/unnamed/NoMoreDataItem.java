/*
 * A list delegate for the end-of-list footer. It supplies the no-more-data layout, and on bind it
 * only null-checks the holder and the item.
 */
package unnamed;

import com.huawei.chaspark.R;

import kotlin.jvm.internal.Intrinsics;

public final class NoMoreDataItem extends ItemDelegate {
    // The footer shows static content; nothing is bound.
    public void bind(DelegateViewHolder holder, MoreFooterItem item, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_no_more_data_layout;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder cachedViewHolder, Object item, int position) {
        // Items that are not MoreFooterItem throw ClassCastException at this cast.
        bind(cachedViewHolder, (MoreFooterItem) item, position);
    }
}
