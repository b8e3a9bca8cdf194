/*
 * Binds featured rows in a text-only article layout: createViewHolder wraps the delegate holder's
 * root view in an ArticleViewHolder2 and hands it the enabled flag, and getLayoutId names
 * column_general_notpic.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.ItemPlayer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Binds the recommendation items no other featured binder takes as a plain text article row,
 * using the column_general_notpic layout.
 */
public final class FeaturedTitleDelegate extends BaseActivityItemBinder {
    /**
     * Passed unchanged to every view holder this binder creates.
     */
    public final boolean enabled;

    public FeaturedTitleDelegate(ItemPlayer itemPlayer, RecyclerView.Adapter adapter, boolean enabled) {
        super(itemPlayer, adapter);
        this.enabled = enabled;
    }

    @Override
    public BaseViewHolder createViewHolder(DelegateViewHolder holder) {
        // Fails at once with an exception naming the parameter when holder is null, before
        // getRootView would be reached.
        Intrinsics.checkNotNullParameter(holder, "holder");
        return new ArticleViewHolder2(holder.getRootView(), enabled);
    }

    @Override
    public int getLayoutId() {
        return R.layout.column_general_notpic;
    }
}
