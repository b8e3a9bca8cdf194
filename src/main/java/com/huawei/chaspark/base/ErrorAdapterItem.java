/*
 * Adapter delegate for ErrorItemData rows. It shows item_net_error_layout unless another layout id
 * is given, and sends taps on btn_retry to the RetryCallBack.
 */
package com.huawei.chaspark.base;

import com.huawei.chaspark.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DelegateViewHolder;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemDelegate;

public final class ErrorAdapterItem extends ItemDelegate<ErrorItemData> {
    private final RetryCallBack retryCallBack;
    private final Integer layoutId;

    /**
     * When bit 2 of defaultsMask is set, resLayoutId is replaced by null, which selects the default error
     * layout.
     */
    public ErrorAdapterItem(RetryCallBack retryCallBack, Integer resLayoutId, int defaultsMask, DefaultConstructorMarker marker) {
        this(retryCallBack, (defaultsMask & 2) != 0 ? null : resLayoutId);
    }

    public void onBindViewHolder(DelegateViewHolder delegateViewHolder, ErrorItemData errorItemData,
                                 int position) {
        Intrinsics.checkNotNullParameter(delegateViewHolder, "holder");
        Intrinsics.checkNotNullParameter(errorItemData, "item");
        // Sets a new listener on every bind; each tap calls onRetryClick with no per-item data.
        delegateViewHolder.setOnClickListener(R.id.btn_retry, view -> retryCallBack.onRetryClick());
    }

    @Override
    public int getLayoutId() {
        return layoutId != null ? layoutId.intValue() : R.layout.item_net_error_layout;
    }

    public ErrorAdapterItem(RetryCallBack retryCallBack, Integer resLayoutId) {
        // A null retryCallBack throws here, while a null resLayoutId only selects the default
        // layout.
        Intrinsics.checkNotNullParameter(retryCallBack, "retryCallBack");
        this.retryCallBack = retryCallBack;
        this.layoutId = resLayoutId;
    }
}
