/*
 * Tells the delegate adapter which layout draws the EmptyItem row.
 */
package unnamed;

import com.huawei.chaspark.R;

/**
 * Draws the EmptyItem row of a feed, its footer: a short end-of-list row with nothing to bind.
 */
public final class EmptyItemBinder extends ItemDelegate<EmptyItem> {
    @Override
    public int getLayoutId() {
        return R.layout.item_no_more_data_layout;
    }

    /**
     * Binding does nothing, since the layout's content is fixed and EmptyItem holds no data.
     */
    @Override
    public void onBindViewHolder(DelegateViewHolder holder, EmptyItem item, int position) {
    }
}
