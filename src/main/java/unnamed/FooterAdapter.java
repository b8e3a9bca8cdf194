/*
 * Extends the column list adapter with a more-pages flag that has one visible effect: the no-more
 * tip in the last row. Callers clear the flag through setHasMore when paging ends, and binding
 * reads it for whichever row is last at that moment.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.huawei.chaspark.R;

import java.util.List;

/**
 * A column list adapter for paged columns: the rows of ColumnGeneralAdapter, and on the last row
 * the "no more" tip once the last page has loaded.
 *
 * @param <T> the row type
 */
public class FooterAdapter<T> extends ColumnGeneralAdapter {
    public boolean hasMore = true;

    public FooterAdapter(List<T> listData, int viewType, Context context, String tag) {
        super(listData, viewType, context, tag);
    }

    /**
     * Only a real change is acted on, and only the last row is redrawn, because no other row can
     * show the tip.
     */
    public void setHasMore(boolean hasMore) {
        if (this.hasMore != hasMore) {
            this.hasMore = hasMore;
            if (getItemCount() > 0) {
                notifyItemChanged(getItemCount() - 1);
            }
        }
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setDisplayMode(int viewType) {
        setFixedViewType(viewType);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        setItemClickListener(listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<T> getItems() {
        return super.getItems();
    }

    @Override
    public void bindItemAt(BaseViewHolder holder, int position) {
        super.bindItemAt(holder, position);
        View tipView = holder.findViewCached(R.id.no_more_tip_view);
        if (tipView != null) {
            // With 10 rows and no more pages, only position 9 shows the tip. Every other row hides
            // it, which also clears it from recycled views.
            tipView.setVisibility(position == getItemCount() - 1 && !hasMore ? View.VISIBLE : View.GONE);
        }
    }
}
