/*
 * Shows the spark shine list as a column fragment with voice playback. SparkShineListViewModel
 * supplies the display list, the load state and a has-next-page flag, and a PagedListLoader diffs
 * each new list into the MultiTypeAdapter. initView binds the views, creates the view model,
 * registers the delegates and sets up the observers; initData then starts the first refresh.
 * Pull-to-refresh and load-more log an analytics event and call the view model. SparkShineItem
 * wraps each SparkShine bean and keeps its own sound state, and getMediaDataList turns the entries
 * that have voice into audio items.
 */
package com.huawei.chaspark.ui.main.home.challenge;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.EmptyAdapterItem;
import com.huawei.chaspark.base.EmptyItemData;
import com.huawei.chaspark.base.SoundColumnStatefulFragment;
import com.huawei.chaspark.bean.ISoundAbleItem;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.bean.SparkShine;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.manager.AudioManager;
import com.huawei.chaspark.ui.puzzle.SparkShineActivity;
import com.huawei.chaspark.utilsecond.ShareUtil;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.widget.StatusExceptionView;
import com.huawei.chaspark.widget.basewidget.LoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.List;
import java.util.stream.Collectors;

import unnamed.AnalyticsTracker;
import unnamed.DateUtils;
import unnamed.LanguageProvider;
import unnamed.MoreFooterItem;
import unnamed.MultiTypeAdapter;
import androidx.lifecycle.Observer;
import unnamed.NoMoreDataItem;
import unnamed.PagedListLoader;
import com.google.common.base.Joiner;
import unnamed.RecommendLinkManager;
import unnamed.ShineListItemDelegate;
import unnamed.SparkShineHeaderDelegate;
import unnamed.SparkShineHeaderItem;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class SparkShineListFragment extends SoundColumnStatefulFragment {

    /**
     * Used as the column name, as the type of audio items and as the link type in toAudioItem.
     */
    private static final String TYPE_SHINE = "shine";

    public MultiTypeAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    public SparkShineListViewModel viewModel;
    public LoadingView headerView;
    public View actionBar;
    public RecyclerView recyclerView;
    public StatusExceptionView statusView;
    public View loadingView;
    /**
     * Created in initRecycler; submitItems relies on it, so the display list must not be observed
     * before initRecycler has run.
     */
    public PagedListLoader<ShineViewHolder.ShineItem> pagedHelper;

    public SparkShineListFragment() {
        adapter = MultiTypeAdapter.create();
    }

    /**
     * Adapts a SparkShine bean to ShineItem and ISoundAbleItem. Counts are formatted by
     * StringUtils, and the flag getters are true only when the flag is exactly 1; any other value
     * reads as false.
     */
    public static class SparkShineItem implements ShineViewHolder.ShineItem, ISoundAbleItem {
        public SparkShine sparkShine;
        /**
         * Null until setSoundState is first called.
         */
        public RecommendActivityList.SoundState soundState;

        public SparkShineItem(SparkShine sparkShine) {
            this.sparkShine = sparkShine;

        }


        @Override
        public String getContent() {
            return sparkShine.getTitle();
        }

        @Override
        public String getAvatar() {
            // getAvatar, getUserName, getUserId and getSignature all dereference getCreator(), so
            // each needs a non-null creator.
            return sparkShine.getCreator().getHeadImg();
        }

        @Override
        public String getViewCount() {
            return StringUtils.formatCount(sparkShine.getViews());
        }

        @Override
        public String getCommentCount() {
            return StringUtils.formatCount(sparkShine.getComments());
        }

        @Override
        public String getLikeCount() {
            return StringUtils.formatCount(sparkShine.getLikes());
        }

        @Override
        public String getUserName() {
            return sparkShine.getCreator().getName();
        }

        @Override
        public String getUserId() {
            return sparkShine.getCreator().getNid();
        }

        @Override
        public boolean isTop() {
            return sparkShine.getIsTop() == 1;
        }


        @Override
        public String getContentId() {
            return sparkShine.getContentId();
        }

        @Override
        public String getPublishTime() {
            // Unlike AwardItem, the publish time goes to formatYearMonthDay unchanged.
            return DateUtils.formatYearMonthDay(sparkShine.getPublishTime());
        }

        @Override
        public boolean hasImage() {
            return sparkShine.getIsIncludeImage() == 1;
        }

        @Override
        public List getCommentList() {
            List<String> comments = sparkShine.getCommentList();
            System.out.println("comment list size: " + (comments != null ? comments.size() : null));
            return comments;
        }

        @Override
        public boolean hasAttachment() {
            return sparkShine.getHasAttachment() == 1;
        }

        @Override
        public boolean hasVoice() {
            return sparkShine.hasVoice();
        }

        @Override
        public RecommendActivityList.SoundState getSoundState() {
            return soundState;
        }

        @Override
        public void setSoundState(RecommendActivityList.SoundState state) {
            soundState = state;
        }

        @Override
        public String getSignature() {
            return sparkShine.getCreator().getSignature();
        }
    }

    @Override
    public String getColumnName() {
        return TYPE_SHINE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_spark_shine_list;
    }


    /**
     * Used as the filter in getMediaDataList.
     */
    public static boolean hasPlayableVoice(SparkShineListFragment.SparkShineItem item) {
        return item.hasVoice();
    }


    /**
     * The deep link is built with type "shine", the content id and an empty sub value. The
     * AudioItem gets the content id, the title, "shine" as both of its type arguments, that link
     * and the author's name.
     */
    public static AudioManager.AudioItem toAudioItem(SparkShineListFragment.SparkShineItem item) {
        String deepLinkUrl = RecommendLinkManager.getInstance()
                        .buildLinkWithSub(TYPE_SHINE, item.getContentId(), "");
        return new AudioManager.AudioItem(item.getContentId(),
                item.getContent(), TYPE_SHINE, TYPE_SHINE, deepLinkUrl, item.getUserName());
    }

    @Override
    public List getMediaDataList() {
        // Works on the view model's copy of the items, keeps their order and includes only items
        // whose hasVoice is true.
        return viewModel.getItemsCopy().stream()
                .filter(SparkShineListFragment::hasPlayableVoice)
                .map(SparkShineListFragment::toAudioItem)
                .collect(Collectors.toList());
    }

    @Override
    public void initData() {
        // viewModel is assigned in bindViews, so initView must have run before this call.
        viewModel.refresh();
    }

    private void bindViews(View root) {
        // The view model, refreshLayout and headerView must exist before initRecycler, because
        // SparkShineHeaderDelegate is built with all three.
        viewModel = new ViewModelProvider(this).get(SparkShineListViewModel.class);
        actionBar = root.findViewById(R.id.action_bar);
        TextView title = root.findViewById(R.id.tv_title);
        title.setText(R.string.home_sparks);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        headerView = root.findViewById(R.id.refresh_header);
        Utils.setDoubleClickListener(actionBar, this::onTopClick);
        initRecycler(root);
        root.findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        refreshLayout.setOnRefreshListener(this::onRefreshListener);
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreListener);
    }

    @Override
    public void initView(View root) {
        bindViews(root);
        loadingView = root.findViewById(R.id.loading_view);
        // Each new display list is passed to pagedHelper, which diffs it into the adapter.
        viewModel.getDisplayList().observe(this, this::submitItems);
        // Page requests start only while their mediator has an observer.
        viewModel.pending.observe(this, value -> { });
        observeState();
        View publishFab = root.findViewById(R.id.fab_spark_shine);
        // The publish button is wired up only when the user has the "add" permission for this
        // column; otherwise it is hidden.
        if (LoginManager.getInstance().getColumnPermissions(getColumnName(), "add")){
            publishFab.setOnClickListener(this::onPublishClick);
        }else {
            publishFab.setVisibility(View.GONE);
        }

        root.findViewById(R.id.fab_share).setOnClickListener(this::onShareClick);

        bindStatusView(root);
    }

    public final void bindStatusView(View root) {
        statusView = root.findViewById(R.id.status_exception_view);
        statusView.showLoading();
        statusView.setReTryListener(new StatusExceptionView.RetryListener() {
            @Override
            public void onRetry() {
                statusView.showLoading();
                viewModel.refresh();
            }
        });

        // Same pattern as the loading observer in SparkAwardActivity, but driven by hasNextPage.
        // Once the adapter has items, every value forces the list visible and the status view
        // hidden. A false value also shows a network error toast and ends any running animation.
        viewModel.getHasNextPage().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasNextPage) {
                if (adapter.getItemCount() <= 0){
                    if(!hasNextPage && statusView.getVisibility() == View.VISIBLE){
                        statusView.showError();
                    }
                    statusView.setVisibility(hasNextPage ? View.GONE : View.VISIBLE);
                    refreshLayout.setVisibility(hasNextPage ? View.VISIBLE : View.GONE);
                }else{
                    statusView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    if(!hasNextPage){
                        ToastUtils.showToastRes(getContext(), R.string.common_network_error_try_later);
                        stopRefreshOrLoad();
                    }
                }

            }
        });
    }

    public final void initRecycler(View root) {
        recyclerView = root.findViewById(R.id.rv_spark_shine);
        adapter.register(SparkShineHeaderItem.class,
                        new SparkShineHeaderDelegate(viewModel, refreshLayout, headerView, getContext(),
                                this)
                )
                .register(EmptyItemData.class, new EmptyAdapterItem())
                .register(MoreFooterItem.class, new NoMoreDataItem())
                .register(ShineViewHolder.ShineItem.class, new ShineListItemDelegate(this, null));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // ChallengeDiffCallback decides which entries changed, so the adapter gets per-item
        // updates rather than a full reset.
        pagedHelper = new PagedListLoader<>(adapter, new ChallengeDiffCallback());

    }


    private void submitItems(List<ShineViewHolder.ShineItem> items) {
        pagedHelper.submitList(items);
    }

    public final void observeState() {
        viewModel.getLoadState().observe(this, this::handleState);
    }

    public final void onTopClick(View v) {
        recyclerView.scrollToPosition(0);
    }

    public final void onBackClick(View v) {
        AnalyticsTracker.traceFunctionEvent("app_challenges_function", "页面返回",
                0, "", "SparkShineList", "");
        getActivity().finish();
    }

    public final void onRefreshListener(RefreshLayout refreshLayout) {
        AnalyticsTracker.traceFunctionEvent("app_challenges_function", "火花闪耀列表下拉刷新", 0, "", "",
                Joiner.on(",").withKeyValueSeparator("=").join(viewModel.getQueryParam().toQueryMap()));
        viewModel.refresh();
    }

    public final void onLoadMoreListener(RefreshLayout refreshLayout) {
        AnalyticsTracker.traceFunctionEvent("app_challenges_function", "火花闪耀列表上拉加载", 0, "", "",
                Joiner.on(",").withKeyValueSeparator("=").join(viewModel.getQueryParam().toQueryMap()));
        viewModel.loadNextPage();
    }

    /**
     * Unlike the award screen, LOAD_NEXT_PAGE_STOP ends only the load-more animation and leaves
     * the loading view as it is. Any other state is ignored.
     */
    public final void handleState(SparkShineListViewModel.State it) {
        switch (it) {
            case REFRESHING:
                loadingView.setVisibility(View.VISIBLE);
                break;
            case NO_MORE:
                refreshLayout.setNoMoreData(true);
                loadingView.setVisibility(View.GONE);
                break;
            case REFRESH_STOP:
                refreshLayout.finishRefresh();
                loadingView.setVisibility(View.GONE);
                break;
            case LOAD_NEXT_PAGE_STOP:
                refreshLayout.finishLoadMore();
                break;
            default:
                break;
        }
    }

    private void onPublishClick(View view) {
        AnalyticsTracker.traceFunctionEventWithPosition("app_challenges_function", "点击发布",
                "", "", "");
        // Opens SparkShineActivity, where a new entry is published.
        startActivity(new Intent(getContext(), SparkShineActivity.class));
    }

    private void onShareClick(View view) {
        shareFragment();
    }


    private void shareFragment() {
        String shareTitle = getString(R.string.home_sparks);
        String desc = LanguageProvider.getString(getContext(), "home_shine_share_summary");
        // The share link points at the shine route under the environment's base URL.
        ShareUtil.create(getActivity(), shareTitle, EnvManager.getBaseUrl() + "#/questions/shine")
                .setShareSummary(desc)
                .setShareImgUrl(EnvManager.getBaseUrl() + "defaultShareLogo.jpg")
                .show();
        AnalyticsTracker.traceFunctionEventWithPosition("app_challenges_function", "分享按钮",
                "", "", "SparkShine");
    }

    private void stopRefreshOrLoad(){
        RefreshState refreshState = refreshLayout.getState();
        if(refreshState == RefreshState.Refreshing){
            // A running refresh closes after an 800 ms delay and a running load-more closes at
            // once.
            refreshLayout.finishRefresh(800);
        }else if(refreshState == RefreshState.Loading){
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onPlayStateChange(RecommendActivityList.SoundState soundState, String contentId) {
        // Playback changes are matched to items by content id in the view model.
        viewModel.updateSoundState(soundState, contentId);
    }

    @Override
    public boolean isPlayEnable() {
        // Playback is enabled unconditionally for this column.
        return true;
    }
}
