/*
 * Turns recommendation data into a clickable image carousel and routes a tapped slide to its
 * detail page. initBanner and initBaseBanner pick the recommendation group whose slot matches a
 * tag, and createBanner keeps only entries that have a cover, optionally capped to a count. A page
 * click passes through an action guard, then goDetailByRecommendList resolves the target link,
 * marks the content read, and hands off to DetailOpenDelegate, firing an analytics event when a
 * source name is given.
 */
package com.huawei.chaspark.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.huawei.chaspark.bean.BaseRecommend;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.ui.main.home.TopicActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.zhpan.bannerview.BannerViewPager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import unnamed.ActionGuard;
import unnamed.AnalyticsTracker;
import com.huawei.chaspark.SparkApplication;
import unnamed.BannerItemAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.TuplesKt;
import unnamed.RecommendLinkManager;

public final class BannerDelegate {
    /**
     * Created once per delegate from the same context and reused for every slide click.
     */
    private final DetailOpenDelegate detailOpenDelegate;

    private final Context context;

    public BannerDelegate(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        detailOpenDelegate = new DetailOpenDelegate(context);
    }

    public final void initBanner(@NotNull BannerViewPager<RecommendActivityList> mViewPager,
                           @NotNull String tags,
                           @Nullable List<? extends BaseRecommend<RecommendActivityList>> recommendLists,
                           String source, Lifecycle lifecycle) {
        // A size of 0 means no cap on the number of slides.
        initBaseBanner(mViewPager, 0, tags, recommendLists, source, lifecycle);
    }

    public final void initBaseBanner(@NotNull BannerViewPager<RecommendActivityList> mViewPager,
                               final int size,
                               @NotNull String tags,
                               @Nullable List<? extends BaseRecommend<RecommendActivityList>> recommendLists,
                               String source, Lifecycle lifecycle) {
        if (recommendLists == null || recommendLists.isEmpty()) {
            mViewPager.setVisibility(View.GONE);
            return;
        }
        int length = recommendLists.size();
        // The pager starts hidden; it only becomes visible again if a matching slot produces at
        // least one slide with a cover.
        mViewPager.setVisibility(View.GONE);

        for (int i = 0; i < length; i++) {
            BaseRecommend<RecommendActivityList> recommend = recommendLists.get(i);
            // Every slot equal to the tag rebuilds the same pager, so with several matches the
            // last one decides what is shown and whether the pager stays visible.
            if (Intrinsics.areEqual(tags, recommend.getSlot())) {
                createBanner(mViewPager, size, recommend.getContents(), source, lifecycle);
            }
        }
    }

    public final void createBanner(@NotNull BannerViewPager<RecommendActivityList> mViewPager,
                             final int size,
                             @Nullable final List<? extends RecommendActivityList> recommendLists,
                             String source, Lifecycle lifecycle) {
        // 只保留有封面的条目
        List<RecommendActivityList> recommendActivityLists = null;
        // A null list stays null and an all-uncovered list becomes empty; both end with the pager
        // hidden below.
        if (recommendLists != null) {
            recommendActivityLists = new ArrayList<>();
            for (RecommendActivityList recommendActivityList : recommendLists) {
                if (!TextUtils.isEmpty(recommendActivityList.getAppCover())) {
                    recommendActivityLists.add(recommendActivityList);
                }
            }
        }
        if (recommendActivityLists != null && !recommendActivityLists.isEmpty()) {
            // Example: with size 3 and five covered entries, only the first three become slides;
            // with size 0 or a list of three or fewer, nothing is cut.
            if (size > 0 && recommendActivityLists.size() > size) {
                recommendActivityLists = recommendActivityLists.subList(0, size);
            }
            // The click handler captures this exact (possibly trimmed) list, so the clicked
            // position indexes the same items the pager shows.
            final List<RecommendActivityList> finalRecommendActivityLists = recommendActivityLists;
            mViewPager.setLifecycleRegistry(lifecycle)
                    .setAdapter(new BannerItemAdapter(mViewPager.getContext(), false))
                    .setOnPageClickListener((view, position) -> onBannerPageClick(BannerDelegate.this,
                            finalRecommendActivityLists, source, view, position))
                    .create(recommendActivityLists);
        }

        boolean isVisible = !(recommendActivityLists == null || recommendActivityLists.isEmpty());
        mViewPager.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private static final void onBannerPageClick(BannerDelegate delegate, List finalRecommendActivityLists,
            String source, View view, int position) {
        Intrinsics.checkNotNullParameter(delegate, "this$0");
        Intrinsics.checkNotNullParameter(finalRecommendActivityLists, "$finalRecommendActivityLists");
        // If the guard intercepts the click, no navigation or tracking happens.
        if (ActionGuard.instance.shouldIntercept(delegate.context, true)) {
            return;
        }
        RecommendActivityList recommendActivityList = (RecommendActivityList) finalRecommendActivityLists.get(position);
        if (recommendActivityList == null) {
            return;
        }
        // Banner clicks always pass true for the login flag.
        delegate.goDetailByRecommendList(true, position, recommendActivityList, source);
    }

    public final void goDetailByRecommendList(boolean isLogin, int position, @NotNull RecommendActivityList recommendActivityList, String saEvent) {
        String thesisLink;
        Intrinsics.checkNotNullParameter(recommendActivityList, "recommendActivityList");
        String customLink = recommendActivityList.getCustomLink();
        // With no custom link, the target is derived: owner type 2 uses the thesis link, column
        // type "races" uses the races link, and other columns build a link from the column type
        // and IDs.
        if (customLink == null || customLink.length() == 0) {
            if (recommendActivityList.getOwnerType() == 2) {
                thesisLink = recommendActivityList.getThesisLink();
            } else if (Intrinsics.areEqual(recommendActivityList.getColumnType(), "races")) {
                thesisLink = recommendActivityList.getRacesLink();
            } else {
                // For "puzzleSub" the puzzle content ID is the main ID and the item's own content
                // ID the sub ID; all other types use the content ID with an empty sub ID.
                Pair pair = Intrinsics.areEqual(recommendActivityList.getColumnType(), "puzzleSub") ? TuplesKt.to(recommendActivityList.getPuzzleContentId(), recommendActivityList.getContentId()) : TuplesKt.to(recommendActivityList.getContentId(), "");
                thesisLink = RecommendLinkManager.getInstance().buildLinkWithSub(recommendActivityList.getColumnType(), (String) pair.component1(), (String) pair.component2());
            }
            customLink = thesisLink;
        } else if (Intrinsics.areEqual(customLink, TopicActivity.class.getSimpleName())) {
            startTopicsPage();
            return;
        }
        SharedPreferencesUtils.setRead(SparkApplication.getAppContext(), recommendActivityList.getContentId());
        String columnLabel = "";
        String columnType = recommendActivityList.getColumnType();
        if (columnType != null) {
            // Each hash branch is confirmed with equals, so a hash collision cannot pick the wrong
            // label; unknown or null column types keep an empty label.
            int hashCode = columnType.hashCode();
            if (hashCode != -976695234) {
                if (hashCode != 114230) {
                    if (hashCode == 3552428 && columnType.equals("talk")) {
                        columnLabel = "咖啡茶话栏目";
                    }
                } else if (columnType.equals("stw")) {
                    columnLabel = "高端论坛栏目";
                }
            } else if (columnType.equals("puzzle")) {
                columnLabel = "难题揭榜栏目";
            }
        }
        this.detailOpenDelegate.gotoDetailByUrl(isLogin, customLink, recommendActivityList.getTitle(), columnLabel, true);
        // Tracking only happens when a source event name is supplied; the position is sent as a
        // string, e.g. slide 2 becomes "2".
        if (saEvent == null || saEvent.length() == 0) {
            return;
        }
        AnalyticsTracker.traceFunctionEventWithPosition(saEvent, "轮播图", position + "", customLink, recommendActivityList.getCover());
    }

    private final void startTopicsPage() {
        Intent intent = new Intent(this.context, TopicActivity.class);
        this.context.startActivity(intent);
        // Opening the topic screen fires its own fixed analytics event with empty position, link
        // and cover.
        AnalyticsTracker.traceFunctionEventWithPosition("app_challenges_function", "查看课题找技术列表", "", "", "");
    }
}
