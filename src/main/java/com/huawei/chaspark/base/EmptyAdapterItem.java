/*
 * Adapter delegate for EmptyItemData rows that only provides a layout: the given resource id, or
 * item_empty_layout when it is null. Binding checks its arguments for null and sets nothing on the
 * view.
 */
package com.huawei.chaspark.base;

import com.huawei.chaspark.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DelegateViewHolder;
import unnamed.ItemDelegate;
import kotlin.jvm.internal.Intrinsics;

public final class EmptyAdapterItem extends ItemDelegate<EmptyItemData> {

    @Override
    public int getLayoutId() {
        return resLayoutId != null ? resLayoutId.intValue() : R.layout.item_empty_layout;
    }

    private final Integer resLayoutId;

    /**
     * Defaults-style constructor: when bit 1 of defaultsMask is set, resLayoutId is ignored and the default
     * layout is used.
     */
    public EmptyAdapterItem(Integer resLayoutId, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? null : resLayoutId);
    }

    public EmptyAdapterItem() {
        // Mask bit 1 discards the argument, so this always selects the default layout.
        this(null, 1, null);
    }

    public void onBindViewHolder(DelegateViewHolder delegateViewHolder, EmptyItemData emptyItemData,
                                 int position) {
        Intrinsics.checkNotNullParameter(delegateViewHolder, "holder");
        Intrinsics.checkNotNullParameter(emptyItemData, "item");
    }

    public EmptyAdapterItem(Integer resLayoutId) {
        this.resLayoutId = resLayoutId;
    }
}
