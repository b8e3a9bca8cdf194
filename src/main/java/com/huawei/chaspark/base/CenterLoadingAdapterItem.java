/*
 * Loading-row delegate that matches only items in CENTER mode. It uses the given layout, or
 * item_loading_view_layout when none is given.
 */
package com.huawei.chaspark.base;

import com.huawei.chaspark.R;

import kotlin.jvm.internal.Intrinsics;

public final class CenterLoadingAdapterItem extends TopLoadingAdapterItem {
    private final Integer resLayoutId;

    public CenterLoadingAdapterItem(String tips, Integer resLayoutId) {
        super(tips, resLayoutId);
        this.resLayoutId = resLayoutId;
    }

    @Override
    public int getLayoutId() {
        return resLayoutId != null ? resLayoutId: R.layout.item_loading_view_layout;
    }

    @Override
    public boolean isForViewType(LoadingItemData loadingItemData, int position) {
        // Throws on a null item before its mode is read.
        Intrinsics.checkNotNullParameter(loadingItemData, "item");
        return loadingItemData.getMode() == LoadingMode.CENTER;
    }
}
