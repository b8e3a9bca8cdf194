/*
 * Maps DividerItem rows to their separator layout for the delegate adapter. Binding is empty
 * because the layout shows nothing that depends on data.
 */
package unnamed;

import com.huawei.chaspark.R;

/**
 * Draws the DividerItem row of the video follow list: the separator between the followed videos
 * and the recommended ones below them. A fixed layout with nothing to bind.
 */
public final class DividerItemBinder extends ItemDelegate<DividerItem> {
    @Override
    public int getLayoutId() {
        return R.layout.item_video_list_divider;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, DividerItem item, int position) {
    }
}
