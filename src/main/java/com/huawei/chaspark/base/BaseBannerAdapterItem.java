/*
 * Binds a list item holding banner data to a BannerViewPager by passing the item's entries to a
 * shared BannerDelegate along with the lifecycle, source name and slide cap given at construction.
 */
package com.huawei.chaspark.base;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.BannerData;
import com.zhpan.bannerview.BannerViewPager;

import org.jetbrains.annotations.NotNull;

import unnamed.DelegateViewHolder;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemDelegate;

/**
 * 横向banner适配
 */
public class BaseBannerAdapterItem extends ItemDelegate<BannerData> {

    /**
     * Created on the first bind from that item view's context and reused for later binds.
     */
    private BannerDelegate bannerDelegate;

    private final Lifecycle lifecycle;

    private final String sources;

    /**
     * Maximum number of slides passed to createBanner; 0 or less shows every covered entry.
     */
    private final int size;

    public BaseBannerAdapterItem(@NotNull Lifecycle lifecycle, String sources, int size) {
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        this.lifecycle = lifecycle;
        this.sources = sources;
        this.size = size;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_banner_adapter_layout;
    }

    @Override
    public void onBindViewHolder(@NotNull DelegateViewHolder holder, @NotNull BannerData item, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        BannerViewPager viewPager = (BannerViewPager) holder.getView(R.id.banner_view);
        // An item view without the pager is left unbound.
        if (viewPager == null) {
            return;
        }
        if (bannerDelegate == null) {
            Context context = holder.getItemView().getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            bannerDelegate =  new BannerDelegate(context);
        }
        bannerDelegate.createBanner(viewPager, size, item.getList(), sources, lifecycle);
    }
}
