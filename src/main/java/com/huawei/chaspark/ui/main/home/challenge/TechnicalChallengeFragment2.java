/*
 * Renders the challenge tab: a banner carousel, a row of navigator tiles, a card for the newest
 * challenge with its numbered sub-puzzles, and a paged interest list. onCreate gets the view
 * model, initView binds views and wires refresh and load-more to it, and initData subscribes to
 * its LiveData and starts the first refresh. Taps open activities or H5 pages and send analytics
 * events. The tab-refresh and repeat-tap hooks reload data or scroll back to the top, and interest
 * items with voice feed the audio player list.
 */
package com.huawei.chaspark.ui.main.home.challenge;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.ITabRefresh;
import com.huawei.chaspark.base.SoundColumnStatefulFragment;
import com.huawei.chaspark.beansecond.PuzzleSub;
import com.huawei.chaspark.bean.RecommendActivityList;
import unnamed.LanguageProvider;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.manager.AudioManager;
import unnamed.RecommendLinkManager;
import com.huawei.chaspark.utilsecond.ShareUtil;
import unnamed.StringUtils;
import unnamed.DateUtils;
import unnamed.AnalyticsTracker;
import unnamed.DensityUtils;
import com.huawei.chaspark.utilsecond.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.zhpan.bannerview.BannerViewPager;

import java.util.List;
import java.util.stream.Collectors;

public class TechnicalChallengeFragment2 extends SoundColumnStatefulFragment implements ITabRefresh {
    public TechnicalChallengeViewModel2 viewModel;
    public RefreshLayout refreshLayout;
    public BannerViewPager<RecommendActivityList> bannerView;
    public LinearLayout navigatorContainer;
    public NestedScrollView scrollView;
    public RecyclerView recyclerView;
    public RecyclerView sublistView;
    public TextView titleView;
    public TextView dateView;
    public View latestCard;
    public View firstButton;
    public View secondButton;

    /**
     * Called by a sub-puzzle row with the latest challenge's id, the tapped item and its list
     * position, so the handler can build the item's page URL.
     */
    public interface ItemClickListener {
        /**
         * 列表点击
         *
         */
        void onItemClick(String challengeId, PuzzleSub item, int index);
    }

    /**
     * Items count as the same only when they are the same object, so a freshly fetched list with
     * equal titles is still treated as all-new items; contents are compared by title alone.
     */
    public static final DiffUtil.ItemCallback<PuzzleSub> diffCallback = new DiffUtil.ItemCallback<PuzzleSub>() {
        @Override
        public boolean areItemsTheSame(@NonNull PuzzleSub oldItem, @NonNull PuzzleSub newItem) {
            return oldItem == newItem;
        }

        @Override
        public boolean areContentsTheSame(@NonNull PuzzleSub oldItem, @NonNull PuzzleSub newItem) {
            return oldItem.getTitle().equals(newItem.getTitle());
        }
    };

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View item) {
            super(item);
        }

        /**
         * The click handler captures the challenge id, item and index as they are at bind time, so
         * a later setChallengeId only reaches rows bound after it.
         */
        public void bind(String challengeId, PuzzleSub item, SpannableStringBuilder content, ItemClickListener l, int index) {
            ((TextView) itemView).setText(content);
            itemView.setOnClickListener(v -> {
                l.onItemClick(challengeId, item, index);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    public class ChallengeAdapter extends ListAdapter<PuzzleSub, ItemViewHolder> {
        public ItemClickListener mListener;
        public String challengeId;

        public ChallengeAdapter(ItemClickListener l) {
            super(diffCallback);
            mListener = l;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is a plain single-line TextView built in code, with 8dp vertical margins,
            // 12dp side padding and an end ellipsis for long titles.
            TextView item = new TextView(getContext());
            ViewGroup.MarginLayoutParams param = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.setMargins(0, DensityUtils.dpToPx(8f), 0, DensityUtils.dpToPx(8f));
            item.setLayoutParams(param);
            item.setMaxLines(1);
            item.setTextColor(Color.BLACK);
            item.setEllipsize(TextUtils.TruncateAt.END);
            item.setGravity(Gravity.CENTER_VERTICAL);
            int padding = DensityUtils.dpToPx(12f);
            item.setPadding(padding, 0, padding, 0);
            return new ItemViewHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {
            final PuzzleSub item = getItem(position);

            // These two dimensions set the text size of the index prefix and of the title text
            // respectively.
            final int largeSize = getResources().getDimensionPixelSize(R.dimen.text_18);
            final int smallSize = getResources().getDimensionPixelSize(R.dimen.text_20);

            final String originTitle = item.getTitle();
            // The one-based position is zero-padded to two digits and joined to the title with a
            // space; for position 0 and title "Cache" this gives "01 Cache", indexStr length 2 and
            // startImgPos 3.
            final String indexStr = String.format("%02d", (position + 1));
            final String title = String.format("%s %s", indexStr, originTitle);
            int startImgPos = indexStr.length() + 1;
            SpannableStringBuilder content = new SpannableStringBuilder(title);
            // The index span covers characters 0 to 2 ("01"), the title span covers 3 to the end,
            // and the separating space at 2 gets neither.
            content.setSpan(new AbsoluteSizeSpan(largeSize), 0, indexStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            content.setSpan(new AbsoluteSizeSpan(smallSize), startImgPos, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // A cover status of 1 inserts a cover icon at the start of the title, and startImgPos
            // moves past it so a solution icon goes after the cover icon rather than before it.
            if (item.getCoverStatus() == 1) {
                Drawable coveredIcon = getResources().getDrawable(R.drawable.ic_cover, getContext().getTheme());
                StringUtils.insertDrawable(content, startImgPos, coveredIcon);
                startImgPos += 1;
            }

            // The solution icon is shown only if the item has a solution and the logged-in user
            // may view the "solutions" column.
            boolean hasPermission = LoginManager.getInstance().getColumnPermissions("solutions", "view");
            if (item.isContainSolution() && hasPermission) {
                Drawable solutionIcon = getResources().getDrawable(R.drawable.ic_solution, getContext().getTheme());
                StringUtils.insertDrawable(content, startImgPos, solutionIcon);
            }
            // The row gets the adapter's current challengeId, so setChallengeId must run before
            // the list is submitted for rows to link to the right challenge.
            holder.bind(challengeId, item, content, mListener, position);
        }

        public void setChallengeId(String challengeId) {
            this.challengeId = challengeId;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tc_fragment_v2;
    }

    @Override
    public void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.layout_refresh);
        bannerView = rootView.findViewById(R.id.bannerView);
        navigatorContainer = rootView.findViewById(R.id.footLayout);
        scrollView = rootView.findViewById(R.id.scrollView);
        firstButton = rootView.findViewById(R.id.interestedHistory);
        secondButton = rootView.findViewById(R.id.helpAnswer);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        titleView = rootView.findViewById(R.id.challengeTitleText);
        latestCard = rootView.findViewById(R.id.card_late_tc);
        dateView = rootView.findViewById(R.id.challenge_date);
        sublistView = rootView.findViewById(R.id.puzzle_list);

        View noMore = rootView.findViewById(R.id.no_more_tip_group);
        View loading = rootView.findViewById(R.id.loading_tips);
        // The interest list adapter starts with no items; the interestList observer in initData
        // fills it later.
        adapter = new ChallengeItemAdapter(this, null);
        sublistView.setLayoutManager(new LinearLayoutManager(getContext()));
        sublistView.setAdapter(adapter);
        // A pull-to-refresh reloads banners, the latest challenge and the interest list's first
        // page together.
        refreshLayout.setOnRefreshListener(layout -> {
            viewModel.loadBanners();
            viewModel.getLatestChallenge();
            viewModel.refresh();
        });
        refreshLayout.setOnLoadMoreListener(layout -> viewModel.loadNextPage());
        // Both stop states close the refresh and load-more indicators together; NO_MORE disables
        // further loading and shows the end tip, and REFRESHING re-enables loading and shows the
        // loading tip.
        viewModel.getLoadState().observe(getViewLifecycleOwner(), state -> {
            switch (state) {
                case REFRESH_STOP:
                case LOAD_NEXT_PAGE_STOP:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    break;
                case NO_MORE:
                    refreshLayout.setNoMoreData(true);
                    noMore.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    break;
                case REFRESHING:
                    refreshLayout.setNoMoreData(false);
                    noMore.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        });

        // The share view exists in some layouts only, so the listener is attached only when it is
        // found.
        if (rootView.findViewById(R.id.share) != null) {
            rootView.findViewById(R.id.share).setOnClickListener(v -> {
                shareChallenge();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    @Override
    public String getColumnName() {
        return "shine";
    }

    @Override
    public boolean isPlayEnable() {
        return true;
    }

    /**
     * The view is added first so its layout params are the LinearLayout kind produced by the
     * parent; width 0 with weight 1 then gives every tile an equal share of the row.
     */
    public final void addWeightedView(View item, LinearLayout parent) {
        parent.addView(item);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) item.getLayoutParams();
        param.weight = 1;
        param.width = 0;
        item.setLayoutParams(param);
    }

    /**
     * The filler takes weight 4 minus the tile count so the row always sums to four units; with 3
     * tiles it takes one quarter, and with 4 tiles its weight is 0 and it takes no space.
     */
    public final void addSeparator(LinearLayout parent, int itemCount) {
        View lineView = new View(getContext());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, RecyclerView.LayoutParams.WRAP_CONTENT, 4 - itemCount);
        lineView.setLayoutParams(param);
        lineView.setBackgroundColor(Color.GRAY);
        parent.addView(lineView);
    }

    /**
     * Rebuilds the whole navigator row from scratch, so calling it again never leaves old tiles
     * behind.
     */
    public final void renderNavigator(List<TechnicalChallengeViewModel2.NavigatorItem> items) {
        navigatorContainer.removeAllViews();
        for (int i = 0; i < items.size(); ++i) {
            final TechnicalChallengeViewModel2.NavigatorItem item = items.get(i);
            NavigatorItemView view = new NavigatorItemView(getContext());
            view.setIconResource(item.iconRes);
            view.setTitle(item.label);
            // The loop index is copied to a final local so the click lambda can report the tile's
            // position to analytics.
            final int idx = i;
            view.setOnClickListener(v -> {
                AnalyticsTracker.traceFunctionEvent("app_challenges_function", "点击金刚区", idx, "", item.label, "");
                startActivity(new Intent(getContext(), item.activityClass));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            addWeightedView(view, navigatorContainer);
        }
        addSeparator(navigatorContainer, items.size());
    }

    public ChallengeItemAdapter adapter;

    @Override
    public void initData() {
        // The banner is shown and built only when at least one activity arrives; an empty list
        // hides it.
        viewModel.loadBanners().observe(getViewLifecycleOwner(), actList -> {
            if (((List<RecommendActivityList>) actList).size() > 0) {
                bannerView.setVisibility(View.VISIBLE);
                this.createBanner(bannerView, 0, (List<RecommendActivityList>) actList, "app_challenges_function");
            } else {
                bannerView.setVisibility(View.GONE);
            }
        });
        final List<TechnicalChallengeViewModel2.NavigatorItem> items = viewModel.loadNavigators(getContext());
        renderNavigator(items);
        // The rendered list is kept as the container's tag so onTabRefresh can compare a newly
        // loaded list against it.
        navigatorContainer.setTag(items);
        // Both buttons share one listener that opens the puzzle list activity and logs a navigator
        // click at position 0.
        View.OnClickListener listener = v -> {
            AnalyticsTracker.traceFunctionEvent("app_challenges_function", "点击金刚区", 0, "", "", "");
            Intent intent = new Intent(getContext(), PuzzleListActivity.class);
            getContext().startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
        firstButton.setOnClickListener(listener);
        secondButton.setOnClickListener(listener);
        ChallengeAdapter list = new ChallengeAdapter(((challengeId, item, index) -> {
            // Each sub-puzzle opens the challenge's question page with the sub-puzzle id as the
            // "sub" query parameter.
            final String itemUrl = "https://www.techpuzzle.example/#/questions/" + challengeId + "?sub=" + item.getContentId();
            Utils.openH5WebView(getContext(), itemUrl, "", 0);
            AnalyticsTracker.traceFunctionEvent("app_challenges_function", "点击最新难题", index, itemUrl, item.getTitle(), "");
        }));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(list);
        viewModel.getLatestChallenge().observe(getViewLifecycleOwner(), challenge -> {
            // The repository maps an empty challenge list to null, so the card keeps its previous
            // content in that case.
            if (challenge == null) {
                return;
            }
            titleView.setText(challenge.getTitle());
            String date = DateUtils.formatYearMonthDay(challenge.getPublishTime());
            dateView.setText(date);
            latestCard.setOnClickListener(v -> {
                final String url = "https://www.techpuzzle.example/#/questions/" + challenge.getContentId();
                // The card click is logged with index -1, which keeps it apart from the zero-based
                // indices of sub-puzzle rows.
                AnalyticsTracker.traceFunctionEvent("app_challenges_function", "点击最新难题", -1, url, challenge.getTitle(), "");
                Utils.openH5WebView(getContext(), url, "", 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // The challenge id is set before submitList so rows bound from the new list link to
            // this challenge.
            list.setChallengeId(challenge.getContentId());
            list.submitList(challenge.getPuzzleSubs());
        });
        viewModel.interestList.observe(getViewLifecycleOwner(), challenges -> {
            // The interest adapter is redrawn in full on every update instead of being diffed.
            adapter.setItems((List) challenges);
            adapter.notifyDataSetChanged();
        });
        // Starts the first page load after all observers are registered, so its results reach
        // them.
        this.viewModel.refresh();
    }

    public final void shareChallenge() {
        String title = getString(R.string.share_title);
        // The shared link is the questions page without any challenge id.
        String url = "https://www.techpuzzle.example/#/questions" + "";
        ShareUtil.ShareBuilder share = ShareUtil.create(getActivity(), title, url);
        String description = LanguageProvider.getString(getContext(), "home_shine_share_summary");
        share.setShareSummary(description);
        String logo = "https://www.techpuzzle.example/shareLogo.png";
        share.setShareImgUrl(logo);
        share.show();
        AnalyticsTracker.traceFunctionEventWithPosition("app_challenges_function", "分享按钮", "", "", "SparkShine");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is created here because initView and initData both dereference it and
        // need it to exist already.
        viewModel = new ViewModelProvider(this).get(TechnicalChallengeViewModel2.class);
    }

    @Override
    public List<AudioManager.AudioItem> getMediaDataList() {
        // Only interest items that have voice and belong to the "shine" column become audio items,
        // each with a link built from its column type and content id.
        return ((List<TechnicalChallengeViewModel2.InterestItem>) viewModel.getInterestItemsCopy()).stream().filter(item -> item.hasVoice()).filter(item -> "shine".equals(item.getColumnType())).map(item -> {
            String cdnUrl = RecommendLinkManager.getInstance().buildLinkWithSub(item.getColumnType(), item.getContentId(), "");
            return new AudioManager.AudioItem(
                    item.getContentId(), item.getContent(), item.getColumnType(), item.getColumnType(), cdnUrl, item.getUserName());
        }).collect(Collectors.toList());
    }

    @Override
    public void onTabRefresh() {
        final List<TechnicalChallengeViewModel2.NavigatorItem> items = viewModel.loadNavigators(getContext());
        Log.d("TechnicalChallengeFragment2", "new navigator item list size:" + items.size());
        // The navigator row is rebuilt only when the new list differs from the one stored in the
        // container's tag, which avoids redrawing unchanged tiles on every tab refresh.
        if (!isSameNavList(items, (List<TechnicalChallengeViewModel2.NavigatorItem>) navigatorContainer.getTag())) {
            renderNavigator(items);
            navigatorContainer.setTag(items);
        }
        viewModel.loadBanners();
        viewModel.getLatestChallenge();
        viewModel.refresh();
    }

    /**
     * Returns true for the same reference or for two lists of equal size whose elements are equal
     * in order; a null on only one side gives false.
     */
    public final boolean isSameNavList(List<TechnicalChallengeViewModel2.NavigatorItem> a, List<TechnicalChallengeViewModel2.NavigatorItem> b) {
        if (a == b) {
            return true;
        }
        if ((a == null) || (b == null)) {
            return false;
        }
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); ++i) {
            if (!a.get(i).equals(b.get(i))) {
                return false;
            }
        }
        return true;
    }

    public static DiffUtil.ItemCallback getDiffCallback() {
        return diffCallback;
    }

    @Override
    public boolean onRepeatCheck(View view) {
        // False means the views are not bound yet; otherwise the scroll view is moved back to the
        // top if it has scrolled, and the repeat tap is reported as handled.
        if (scrollView == null) {
            return false;
        }
        if (scrollView.getScrollY() > 0) {
            scrollView.smoothScrollTo(0, 0);
        }
        return true;
    }

    @Override
    public void onPlayStateChange(RecommendActivityList.SoundState state, String mediaDuration) {
        // The player's state and duration are passed on to the view model unchanged.
        viewModel.updateSoundFilter(state, mediaDuration);
    }
}
