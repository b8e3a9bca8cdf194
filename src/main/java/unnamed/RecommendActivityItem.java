/*
 * A list item delegate for RecommendActivityList items that has no layout or binding of its own.
 * Instead it registers four child delegates, all built from the same player, adapter and lifecycle
 * owner.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.base.ItemPlayer;
import com.huawei.chaspark.bean.RecommendActivityList;
import androidx.lifecycle.LifecycleOwner;

public final class RecommendActivityItem extends ItemDelegate {
    
    public RecommendActivityItem(ItemPlayer itemPlayer, RecyclerView.Adapter adapter, LifecycleOwner lifecycleOwner) {
        super();
        this.addChildItemView(new FeaturedHeaderDelegate(itemPlayer, adapter, lifecycleOwner, true));
        this.addChildItemView(new FeaturedListDelegate(itemPlayer, adapter, lifecycleOwner, true));
        this.addChildItemView(new FeaturedGeneralDelegate(itemPlayer, adapter, lifecycleOwner, true));
        this.addChildItemView(new FeaturedTitleDelegate(itemPlayer, adapter, true));
    }
    
    public void bindItem(DelegateViewHolder holder, RecommendActivityList item, int position) {
    }
    
    @Override
    public int getLayoutId() {
        // Returns 0 instead of a layout resource ID.
        return 0;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, Object item, int position) {
        // Any item that is not a RecommendActivityList fails this cast with ClassCastException;
        // bindItem itself does nothing.
        bindItem(holder, (RecommendActivityList) item, position);
    }
    
}
