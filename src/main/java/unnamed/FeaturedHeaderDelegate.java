/*
 * Lets a delegate adapter pick recommendation items that carry two or more images and bind them
 * through RecommendItemHolder on the three-picture layout. isForViewType casts each offered item
 * and defers to matchesItem. createViewHolder hands the adapter, lifecycle owner and flag given at
 * construction to every holder it makes.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.ItemPlayer;
import com.huawei.chaspark.bean.RecommendActivityList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Binds recommendation items with more than one image, using the featured_general_threepic layout.
 */
public final class FeaturedHeaderDelegate extends BaseActivityItemBinder {
    public final RecyclerView.Adapter adapter2;
    public final LifecycleOwner lifecycleOwner;
    /**
     * Passed unchanged to every view holder this binder creates.
     */
    public final boolean enabled;

    public FeaturedHeaderDelegate(ItemPlayer itemPlayer, RecyclerView.Adapter adapter, LifecycleOwner lifecycleOwner, boolean enabled) {
        super(itemPlayer, adapter);
        // A null lifecycle owner makes the Kotlin check throw, so construction fails before any
        // field is set.
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        // The same adapter also goes to the superclass; this reference is the one the holders
        // receive.
        this.adapter2 = adapter;
        this.lifecycleOwner = lifecycleOwner;
        this.enabled = enabled;
    }

    @Override
    public BaseViewHolder createViewHolder(DelegateViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        return new RecommendItemHolder(holder.getRootView(), adapter2, lifecycleOwner, enabled);
    }

    public boolean matchesItem(RecommendActivityList item, int position) {
        Intrinsics.checkNotNullParameter(item, "item");
        // A null image list or a single image fails the test, so three images match while one does
        // not.
        return item.getImages() != null && item.getImages().size() > 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.featured_general_threepic;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The cast assumes the adapter offers only RecommendActivityList items here; any other
        // type throws ClassCastException.
        return matchesItem((RecommendActivityList) item, position);
    }
}
