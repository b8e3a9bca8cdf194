/*
 * Composite loading-row delegate that registers a TopLoadingAdapterItem and a
 * CenterLoadingAdapterItem as children. Both children get the same tips text, and each gets its
 * own optional layout id.
 */
package com.huawei.chaspark.base;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DelegateViewHolder;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemDelegate;

public final class LoadingAdapterItem extends ItemDelegate<LoadingItemData> {

    /**
     * Bits 1, 2 and 4 of defaultsMask replace the tips, top layout and centre layout with null. The no-arg
     * constructor passes 7, so all three defaults apply.
     */
    public LoadingAdapterItem(String tips, Integer topResId, Integer centerResId, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? null : tips, (defaultsMask & 2) != 0 ? null : topResId, (defaultsMask & 4) != 0 ? null : centerResId);
    }

    public LoadingAdapterItem() {
        this(null, null, null, 7, null);
    }

    @Override
    public int getLayoutId() {
        // Returns 0 because this delegate has no layout of its own; the layouts belong to the two
        // children added in the constructor.
        return 0;
    }

    public void onBindViewHolder(DelegateViewHolder delegateViewHolder, LoadingItemData loadingItemData,
                                 int position) {
        Intrinsics.checkNotNullParameter(delegateViewHolder, "holder");
        Intrinsics.checkNotNullParameter(loadingItemData, "item");
    }

    /**
     * A null centerResId makes the centre child use item_loading_view_layout.
     */
    public LoadingAdapterItem(String tips, Integer topResId, Integer centerResId) {
        addChildItemView(new TopLoadingAdapterItem(tips, topResId));
        addChildItemView(new CenterLoadingAdapterItem(tips, centerResId));
    }
}
