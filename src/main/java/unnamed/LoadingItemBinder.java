/*
 * Item delegate for the LoadingItem placeholder: it inflates the loading row layout and sets the
 * loading text on each bind. The item carries nothing, so the item and position arguments go
 * unused.
 */
package unnamed;

import android.widget.TextView;

import com.huawei.chaspark.R;

/**
 * Draws the LoadingItem row at the end of a video list while more pages can be loaded.
 */
public final class LoadingItemBinder extends ItemDelegate<LoadingItem> {
    @Override
    public int getLayoutId() {
        return R.layout.item_video_list_loading;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, LoadingItem item, int position) {
        TextView text = holder.itemView.findViewById(R.id.tv_loading);
        // The text is set on every bind, so a recycled view always shows the loading string.
        text.setText(R.string.home_loading);
    }
}
