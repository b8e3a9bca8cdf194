/*
 * List delegate that renders loading rows whose mode is TOP. isForViewType claims only those
 * items. onBindViewHolder finds the LoadingView, sets an optional tip title, starts its animation
 * and attaches a LoadingViewAttachListener. The layout comes from resLayoutId when given,
 * otherwise from the default top loading layout.
 */
package com.huawei.chaspark.base;

import com.huawei.chaspark.R;
import com.huawei.chaspark.widget.basewidget.LoadingView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DelegateViewHolder;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemDelegate;

public class TopLoadingAdapterItem extends ItemDelegate<LoadingItemData> {
    private final String title;

    private final Integer resLayoutId;

    public TopLoadingAdapterItem() {
        // Mask 3 sets both bits, so title and resLayoutId are null: no tip text and the default
        // layout.
        this(null, null, 3, null);
    }

    @Override
    public int getLayoutId() {
        Integer num = this.resLayoutId;
        if (num != null) {
            return num.intValue();
        }
        return R.layout.item_loading_top_view_layout;
    }

    @Override
    public boolean isForViewType(LoadingItemData item, int position) {

        // Throws on a null item before its mode is read.
        Intrinsics.checkNotNullParameter(item, "item");
        return item.getMode() == LoadingMode.TOP;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, LoadingItemData item, int position) {

        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        LoadingView loadingView = (LoadingView) holder.getView(R.id.loading);
        String title = this.title;
        // Each null check lets a layout without a loading view bind without error.
        if (title != null && loadingView != null) {
            loadingView.setTips(title);
        }
        if (loadingView != null) {
            loadingView.startAnimation();
        }
        if (loadingView != null) {
            loadingView.addOnAttachStateChangeListener(new LoadingViewAttachListener(loadingView));
        }
    }

    public TopLoadingAdapterItem(String title, Integer resLayoutId) {
        this.title = title;
        this.resLayoutId = resLayoutId;
    }

    public TopLoadingAdapterItem(String title, Integer resLayoutId, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 1 of the mask nulls the title, bit 2 the layout id; e.g. mask 2 keeps title and drops
        // resLayoutId.
        this((defaultsMask & 1) != 0 ? null : title, (defaultsMask & 2) != 0 ? null : resLayoutId);
    }
}
