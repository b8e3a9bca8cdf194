/*
 * A search result holder that shows a fixed empty-result message from its own layout.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.chaspark.R;

/**
 * The row a result list shows in place of its results when a search found nothing.
 */
public final class EmptyViewHolder extends SearchItemHolder {
    public final TextView emptyText;

    public EmptyViewHolder(ViewGroup parent) {
        super(parent);
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty_tips);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_search_empty;
    }

    /**
     * Ignores position and item: every bind sets the same string resource.
     */
    @Override
    public void bind(int position, Object item) {
        emptyText.setText(R.string.empty_tips);
    }
}
