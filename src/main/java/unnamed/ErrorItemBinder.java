/*
 * Supplies the error layout of the ErrorItem row to the delegate adapter and fills its text on
 * each bind.
 */
package unnamed;

import android.widget.TextView;

import com.huawei.chaspark.R;

/**
 * Draws the ErrorItem row of a video list, shown when a page of records could not be loaded.
 */
public final class ErrorItemBinder extends ItemDelegate<ErrorItem> {
    @Override
    public int getLayoutId() {
        return R.layout.item_video_list_error;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, ErrorItem item, int position) {
        // The view is looked up on every bind rather than cached, and the text is the same
        // resource whatever the item.
        TextView text = (TextView) holder.itemView.findViewById(R.id.tv_error);
        text.setText(R.string.common_network_error_try_later);
    }
}
