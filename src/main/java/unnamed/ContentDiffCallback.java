/*
 * DiffUtil item callback for a mixed feed list of follow-people entries, recommended
 * follow-people, recommended articles, and header, divider, empty and empty-state rows. Identity
 * is decided first: two items match only when they are the same reference or share one of the
 * listed types, and articles must also share a content id. The content comparison then decides
 * whether a matched row needs rebinding. Both methods throw when either argument is null.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import com.huawei.chaspark.bean.FollowPeople;
import com.huawei.chaspark.bean.RecommendFollowPeople;
import com.huawei.chaspark.bean.RecommendedArticles;

import kotlin.jvm.internal.Intrinsics;

public final class ContentDiffCallback extends DiffUtil.ItemCallback<Object> {

    /**
     * Any two rows of the same marker or people type count as one item, so a header replaced by a
     * new header instance updates in place instead of being removed and inserted. A pair of
     * differing types, such as FollowPeople and RecommendFollowPeople, returns false.
     */
    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        Intrinsics.checkParameterIsNotNull(oldItem, "oldItem");
        Intrinsics.checkParameterIsNotNull(newItem, "newItem");
        // 引用相等直接判定为同一项
        if (oldItem == newItem) {
            return true;
        }
        if (oldItem instanceof FollowPeople& newItem instanceof FollowPeople) {
            return true;
        }
        if (oldItem instanceof RecommendFollowPeople && newItem instanceof RecommendFollowPeople) {
            return true;
        }
        if (oldItem instanceof HeaderItem&& newItem instanceof HeaderItem) {
            return true;
        }
        if (oldItem instanceof DividerItem && newItem instanceof DividerItem) {
            return true;
        }
        if (oldItem instanceof EmptyItem && newItem instanceof EmptyItem) {
            return true;
        }
        if (oldItem instanceof EmptyItem && newItem instanceof EmptyItem) {
            return true;
        }
        if (oldItem instanceof EmptyStateItem && newItem instanceof EmptyStateItem) {
            return true;
        }
        // Articles are matched by content id through a null-safe equality, so two articles that
        // both lack an id also count as the same item.
        if (oldItem instanceof RecommendedArticles && newItem instanceof RecommendedArticles) {
            return Intrinsics.areEqual(((RecommendedArticles) oldItem).getContentId(), ((RecommendedArticles) newItem).getContentId());
        }
        return false;
    }

    /**
     * DiffUtil only asks this for pairs that areItemsTheSame accepted, and false here makes the
     * row rebind.
     */
    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        Intrinsics.checkParameterIsNotNull(oldItem, "oldItem");
        Intrinsics.checkParameterIsNotNull(newItem, "newItem");
        // 引用完全相同则内容必然相同
        if (oldItem == newItem) {
            return true;
        }
        // People entries delegate to their own isSameContent check.
        if (oldItem instanceof FollowPeople && newItem instanceof FollowPeople) {
            return ((FollowPeople) oldItem).isSameContent(((FollowPeople) newItem));
        }
        if (oldItem instanceof RecommendFollowPeople && newItem instanceof RecommendFollowPeople) {
            return ((RecommendFollowPeople) oldItem).isSameContent((RecommendFollowPeople) newItem);
        }
        if (oldItem instanceof HeaderItem&& newItem instanceof HeaderItem) {
            // 能确保是同一种类型，直接认为一样
            return true;
        }
        if (oldItem instanceof DividerItem && newItem instanceof DividerItem) {
            // 能确保是同一种类型，直接认为一样
            return true;
        }
        if (oldItem instanceof EmptyItem && newItem instanceof EmptyItem) {
            // 能确保是同一种类型，直接认为一样
            return true;
        }
        if (oldItem instanceof EmptyItem && newItem instanceof EmptyItem) {
            // 能确保是同一种类型，直接认为一样
            return true;
        }
        if (oldItem instanceof EmptyStateItem && newItem instanceof EmptyStateItem) {
            // 能确保是同一种类型，直接认为一样
            return true;
        }
        // An article counts as unchanged only when all seven compared fields match. For example, a
        // new cover with the same content id rebinds the row while keeping its position.
        if (oldItem instanceof RecommendedArticles && newItem instanceof RecommendedArticles) {
            return Intrinsics.areEqual(((RecommendedArticles) oldItem).getContentId(), ((RecommendedArticles) newItem).getContentId()) &&
                    Intrinsics.areEqual(((RecommendedArticles) oldItem).getParentContentId(), ((RecommendedArticles) newItem).getParentContentId()) &&
                    Intrinsics.areEqual(((RecommendedArticles) oldItem).getColumnType(), ((RecommendedArticles) newItem).getColumnType()) &&
                    Intrinsics.areEqual(((RecommendedArticles) oldItem).getCover(), ((RecommendedArticles) newItem).getCover()) &&
                    Intrinsics.areEqual(((RecommendedArticles) oldItem).getCreateTime(), ((RecommendedArticles) newItem).getCreateTime()) &&
                    Intrinsics.areEqual(((RecommendedArticles) oldItem).getCreatorNid(), ((RecommendedArticles) newItem).getCreatorNid()) &&
                    Intrinsics.areEqual(((RecommendedArticles) oldItem).getPublishTime(), ((RecommendedArticles) newItem).getPublishTime());
        }
        return false;
    }
}
