/*
 * Tells RecyclerView's DiffUtil which old and new list entries are the same row and whether a
 * matched row needs rebinding. Placeholder entries all count as one interchangeable item with
 * unchanged content. SparkShineItem rows are matched by content id and then compared field by
 * field. Any other pairing of different objects is treated as a different item.
 */
package com.huawei.chaspark.ui.main.home.challenge;

import androidx.recyclerview.widget.DiffUtil;

import com.huawei.chaspark.base.EmptyItemData;

import kotlin.jvm.internal.Intrinsics;
import unnamed.PlaceholderItemData;

public final class ChallengeDiffCallback extends DiffUtil.ItemCallback<Object> {

    @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Identical references short-circuit both checks before any type tests run.
        if (oldItem == newItem) {
            return true;
        }
        if ((oldItem instanceof PlaceholderItemData) && (newItem instanceof PlaceholderItemData)) {
            return true;
        }
        // DiffUtil only asks this for pairs that areItemsTheSame already matched, so contentId is
        // normally equal here; the avatar, content, publish time and user id then decide whether
        // the row is redrawn.
        if ((oldItem instanceof SparkShineListFragment.SparkShineItem) && (newItem instanceof SparkShineListFragment.SparkShineItem)) {
            return (!Intrinsics.areEqual(((SparkShineListFragment.SparkShineItem) oldItem).getContentId(),
                    ((SparkShineListFragment.SparkShineItem) newItem).getContentId()) ||
                    !Intrinsics.areEqual(((SparkShineListFragment.SparkShineItem) oldItem).getAvatar(), ((SparkShineListFragment.SparkShineItem) newItem).getAvatar()) ||
                    !Intrinsics.areEqual(((SparkShineListFragment.SparkShineItem) oldItem).getContent(), ((SparkShineListFragment.SparkShineItem) newItem).getContent()) ||
                    !Intrinsics.areEqual(((SparkShineListFragment.SparkShineItem) oldItem).getPublishTime(), ((SparkShineListFragment.SparkShineItem) newItem).getPublishTime()) ||
                    !Intrinsics.areEqual(((SparkShineListFragment.SparkShineItem) oldItem).getUserId(), ((SparkShineListFragment.SparkShineItem) newItem).getUserId())) ?
                    false : true;
        }
        return false;
    }

    @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        if (oldItem == newItem) {
            return true;
        }
        // Any two empty-state markers count as one item. Since areContentsTheSame has no case for
        // them, distinct instances are reported as changed and rebound in place.
        if ((oldItem instanceof EmptyItemData) && (newItem instanceof EmptyItemData)) {
            return true;
        }
        if ((oldItem instanceof PlaceholderItemData) && (newItem instanceof PlaceholderItemData)) {
            return true;
        }
        return (oldItem instanceof SparkShineListFragment.SparkShineItem) && (newItem instanceof SparkShineListFragment.SparkShineItem) &&
                Intrinsics.areEqual(((SparkShineListFragment.SparkShineItem)oldItem).getContentId(), (((SparkShineListFragment.SparkShineItem)newItem).getContentId()));
    }
}
