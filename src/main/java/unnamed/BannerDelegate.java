/*
 * Binds the banner row. Each bind finds the BannerViewPager in item_home_banner and has the base
 * BannerDelegate build it from the item's list, with the source and lifecycle given at
 * construction.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.BannerData;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.zhpan.bannerview.BannerViewPager;

/**
 * Draws the banner carousel row of a list from its BannerData; the carousel is built by the base
 * BannerDelegate, which also routes banner clicks under the given analytics source.
 */
public final class BannerDelegate extends ItemDelegate<BannerData> {
    public final Lifecycle lifecycle;
    public final String source;

    public BannerDelegate(Lifecycle lifecycle, String source) {
        this.lifecycle = lifecycle;
        this.source = source;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_banner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(DelegateViewHolder holder, BannerData item, int position) {
        // The unchecked cast relies on banner_view in this layout holding RecommendActivityList
        // pages.
        BannerViewPager<RecommendActivityList> bannerView = (BannerViewPager<RecommendActivityList>) holder.itemView.findViewById(R.id.banner_view);
        // A new base delegate is made on every bind from the holder's context, with 0 as the
        // second argument to createBanner.
        new com.huawei.chaspark.base.BannerDelegate(holder.getContext())
                .createBanner(bannerView, 0, item.getList(), source, lifecycle);
    }
}
