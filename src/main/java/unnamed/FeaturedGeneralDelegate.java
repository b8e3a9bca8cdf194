/*
 * Item binder for the featured no-picture layout. It claims the list items that
 * ArticleLinkBuilder.isNoPictureItem accepts and creates a RecommendColumnViewHolder for each one,
 * passing in the adapter, lifecycle owner and enabled flag given at construction.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.ItemPlayer;
import com.huawei.chaspark.bean.RecommendActivityList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.lifecycle.LifecycleOwner;

public final class FeaturedGeneralDelegate extends BaseActivityItemBinder {
    public final RecyclerView.Adapter adapter2;
    public final LifecycleOwner lifecycleOwner;
    public final boolean enabled;

    public FeaturedGeneralDelegate(ItemPlayer itemPlayer, RecyclerView.Adapter adapter, LifecycleOwner lifecycleOwner, boolean enabled) {
        super(itemPlayer, adapter);
        Intrinsics.checkNotNullParameter(itemPlayer, "itemPlayer");
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        // The adapter is passed to the superclass and also kept here, so that createViewHolder can
        // hand it to each holder.
        this.adapter2 = adapter;
        this.lifecycleOwner = lifecycleOwner;
        this.enabled = enabled;
    }

    // When bit 8 of defaultsMask is set, enabled falls back to false.
    public FeaturedGeneralDelegate(ItemPlayer itemPlayer, RecyclerView.Adapter adapter, LifecycleOwner lifecycleOwner, boolean enabled, int defaultsMask, DefaultConstructorMarker marker) {
        // Only the enabled argument depends on the mask: a mask of 8 passes false whatever enabled
        // was, while a mask of 0 passes enabled through unchanged. The marker is not read.
        this(itemPlayer, adapter, lifecycleOwner, (defaultsMask & 8) != 0 ? false : enabled);
    }

    @Override
    public BaseViewHolder createViewHolder(DelegateViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Each call creates a new holder around the root view of the holder passed in.
        return new RecommendColumnViewHolder(holder.getRootView(), adapter2, lifecycleOwner, enabled);
    }

    public boolean matchesItem(RecommendActivityList item, int position) {
        Intrinsics.checkNotNullParameter(item, "item");
        return ArticleLinkBuilder.isNoPictureItem(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.featured_general_nopic;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The cast expects only RecommendActivityList items here; any other item type throws
        // ClassCastException.
        return matchesItem((RecommendActivityList) item, position);
    }
}
