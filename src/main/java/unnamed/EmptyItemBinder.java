package unnamed;

import com.huawei.chaspark.R;

/**
 * Draws the EmptyItem row of a feed: a fixed layout with nothing to bind.
 */
public final class EmptyItemBinder extends ItemDelegate<EmptyItem> {
    @Override
    public int getLayoutId() {
        return R.layout.item_empty_layout;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, EmptyItem item, int position) {
    }
}
