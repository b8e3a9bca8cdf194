/*
 * Builds the featured papers page: a banner, a row of sub-column tabs bound to a ViewPager2 of
 * FeaturedPapersSubFragment pages, a filter button and a pull-to-refresh layout, all fed by
 * LiveData from FeaturedPapersViewModel. initView wires the views; initData then either shows a
 * guest view or subscribes to banner, page name, loading status and sub-column data and starts
 * their loads. Each new sub-column list rebuilds the pager through updateSubColumns, and each page
 * selection runs switchSubFragment, which keeps subFragment pointing at the visible page. The
 * filter, refresh, loading-state and play-state paths act on that current subFragment. EventBus
 * registration spans onCreate to onDestroy, and event 10002 re-checks guest access.
 */
package com.huawei.chaspark.ui.main.home.paper;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.base.SoundColumnStatefulFragment;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.beansecond.SubColumnEntryData;
import com.huawei.chaspark.beansecond.SubColumnNew;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.common.LoadingState;
import com.huawei.chaspark.ui.main.home.widget.MasterRefreshLayout;
import com.huawei.chaspark.util.ListQueryParam;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.widget.FilterBar;
import com.huawei.chaspark.widget.MultiFilterDialog;
import com.huawei.chaspark.widget.StatusExceptionView;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.ContextUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.FeaturedPapersViewModel;
import unnamed.GlobalListAdapter;
import unnamed.ImageViewUtils;
import unnamed.AnalyticsTracker;
import unnamed.LoadingStatus;
import unnamed.Logger;
import androidx.lifecycle.Observer;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import unnamed.PageTimeTracker;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import io.reactivex.rxjava3.functions.Consumer;
import unnamed.SubColumnPagerAdapter;

public class FeaturedPapersFragment extends SoundColumnStatefulFragment {

    /**
     * Replaced by a new adapter on each initTabPager call; it holds the subColumns list object
     * itself, so that list is refilled in place rather than reassigned.
     */
    public SubColumnPagerAdapter pagerAdapter;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    /**
     * Page of the currently selected sub-column; null until the first page selection arrives, so
     * most callers check it before use.
     */
    public FeaturedPapersSubFragment subFragment;

    public BannerViewPager bannerViewPager;
    public MasterRefreshLayout refreshLayout;
    public AppBarLayout appBarLayout;
    public StatusExceptionView statusExceptionView;

    /**
     * Compared by reference in switchSubFragment to drop repeat selections of the same item.
     */
    public SubColumnNew currentSubColumn;

    /**
     * Shared instance, refreshed in onConfigurationChanged.
     */
    public GlobalListAdapter adapter = GlobalListAdapter.getInstance();

    /**
     * Created in onCreate; initData sets its page name from the view model, and each
     * pull-to-refresh stamps a refresh time on it.
     */
    public PageTimeTracker shareTracker;

    public final View.OnClickListener filterClickListener = v -> onFilterClick(v);

    /**
     * One dialog per column type, so a column's filter selections survive closing and reopening
     * the dialog.
     */
    public Map<String, MultiFilterDialog> filterDialogs = new HashMap<>();

    /**
     * Last source id from onPlayStateChange; replayed with mCurrentSoundState to each newly
     * selected page so its items show the right play state.
     */
    public String playSourceId = "";
    public FeaturedPapersViewModel viewModel;

    /**
     * Moves the active flag from the old page to the new one, replays the play state, and, except
     * on the very first selection, pushes the new page's position into the view model. Example:
     * opening the page selects tab 0 with currentSubColumn null, so no position is pushed; later
     * switching to tab 2 pushes that page's getCurrentPosition().
     */
    private void switchSubFragment(SubColumnNew item, int pos) {
        // Selecting the sub-column that is already current is a no-op, which also absorbs the
        // repeated page callbacks ViewPager2 can send.
        if (this.currentSubColumn != null
                && this.currentSubColumn == item) {
            return;
        }

        // Read before currentSubColumn is overwritten below, since afterwards it can no longer
        // tell first selection from later ones.
        boolean isFirstSelection = (this.currentSubColumn == null);

        if (subFragment != null) {
            subFragment.setActive(false);
        }

        // Reuses the attached page when one exists, so its presenter and list state are kept.
        subFragment = (FeaturedPapersSubFragment) findOrCreateFragment(pos);
        this.currentSubColumn = item;

        subFragment.setActive(true);
        subFragment.onPlayStateChange(mCurrentSoundState, playSourceId);
        if (isFirstSelection) return;
        // A page without a presenter reports 0 here.
        int currentItemPosition = subFragment.getCurrentPosition();
        viewModel.setCurrentPosition(currentItemPosition);
    }

    /**
     * Builds the custom tab view: the title is chosen by locale, and the text stays on one line
     * with an ellipsis so long titles cannot grow the 32 dp tab.
     */
    private TextView createSubColumnTab(SubColumnNew scn) {
        TextView tabView = new TextView(getContext());
        tabView.setText(ContextUtils.isChineseLocale() ? scn.getTitleZh() : scn.getTitleEn());
        tabView.setBackgroundResource(R.drawable.sub_column_button_bg);
        tabView.setTextColor(getContext().getColorStateList(R.color.sub_column_text_color));
        tabView.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.font_size16);
        tabView.setPadding(padding, 0, padding, 0);
        // getDimensionPixelSize already returns pixels, so the size is applied in COMPLEX_UNIT_PX
        // to avoid scaling it twice.
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size14));
        tabView.setMaxLines(1);
        tabView.setEllipsize(TextUtils.TruncateAt.END);
        return tabView;
    }

    /**
     * Looks up the child fragment by the tag "f" plus the adapter's item id for that position; if
     * none is found, a fresh fragment is created from the adapter and returned without being added
     * to the fragment manager here.
     */
    private Fragment findOrCreateFragment(int pos) {
        String name = "f" + pagerAdapter.getItemId(pos);
        Fragment fragment = getChildFragmentManager()
                .findFragmentByTag(name);

        if (fragment == null) {
            fragment = pagerAdapter.createFragment(pos);
        }

        return fragment;
    }

    /**
     * Current sub-column list, shared with pagerAdapter and the tab configuration callback;
     * updateSubColumns clears and refills this same object.
     */
    public List<SubColumnNew> subColumns = new ArrayList<>();

    private void initBannerView(View view) {
        bannerViewPager = view.findViewById(R.id.carousel);
        ImageViewUtils.setupBanner(bannerViewPager);
    }

    /**
     * The loading indicator follows the view model's header state for the life of the view.
     */
    private void initLoadingView(View view) {
        View loadingView = view.findViewById(R.id.loading_view);
        viewModel.getLoadingHeaderState()
                .observe(getViewLifecycleOwner(),
                        headState -> updateLoadingHeader(loadingView, headState));
    }

    /**
     * Existing listeners are cleared first so a repeated call does not stack handlers. Selected
     * and reselected tabs turn black, unselected tabs grey; tabs without a custom view are left
     * alone.
     */
    private void initTabLayout(View view) {

        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView()).setTextColor(getContext().getColor(R.color.black));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView()).setTextColor(getContext().getColor(R.color.black));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView()).setTextColor(getContext().getColor(R.color.normal_light_grey_font_color));
                }
            }
        });

    }

    /**
     * Runs on every new sub-column list: a new adapter replaces the old one, swiping is turned off
     * so pages change only by tab taps, and the mediator builds one custom tab view per
     * sub-column. Page selection then drives switchSubFragment.
     */
    private void initTabPager() {
        pagerAdapter = new SubColumnPagerAdapter(this, subColumns);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setUserInputEnabled(false);

        TabLayoutMediator mediator = new TabLayoutMediator(
                tabLayout, viewPager, (tab, position) -> {
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Utils.dpToPxRounded(32.0F));

            View view = createSubColumnTab(subColumns.get(position));
            view.setLayoutParams(params);
            tab.setCustomView(view);
        });
        mediator.attach();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Ignores positions past the list, which can be reported while the list is being
                // replaced.
                if (subColumns.size() <= position) return;
                SubColumnNew item = subColumns.get(position);
                // Deferred onto the view's message queue so the switch runs after the pager has
                // finished handling the selection.
                viewPager.post(() -> dispatchSelection(item, position));
            }

            private void dispatchSelection(SubColumnNew scn, int position) {
                switchSubFragment(scn, position);
            }
        });

        // The first tab view gets an extra left inset and the last one an extra right inset, both
        // app_margin24, reached through the tab strip that is the layout's first child; with a
        // single tab both insets go on the same view.
        ViewGroup firstTabGroup = ((ViewGroup) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(0));
        firstTabGroup.setPadding(
                getResources().getDimensionPixelSize(R.dimen.app_margin24),
                firstTabGroup.getPaddingTop(),
                firstTabGroup.getPaddingRight(),
                firstTabGroup.getPaddingBottom());

        ViewGroup lastTabGroup = ((ViewGroup) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tabLayout.getTabCount() - 1));
        lastTabGroup.setPadding(
                lastTabGroup.getPaddingLeft(),
                lastTabGroup.getPaddingTop(),
                getResources().getDimensionPixelSize(R.dimen.app_margin24),
                lastTabGroup.getPaddingBottom());
    }

    /**
     * Does nothing until a page is selected. Otherwise it shows the cached dialog for the page's
     * column type, or builds, caches and shows one on first use.
     */
    private void onFilterClick(View view) {
        if (subFragment == null) return;
        if (filterDialogs.containsKey(subFragment.getColumnType())) {
            filterDialogs.get(subFragment.getColumnType())
                    .show();
        } else {
            MultiFilterDialog dialog = createFilterDialog();
            filterDialogs.put(subFragment.getColumnType(), dialog);
            dialog.show();
        }
    }

    /**
     * Turns the dialog's selected indexes into a ListQueryParam starting at page 1 and hands it to
     * the current page, which refreshes with it. Index 0 in each group means no restriction.
     */
    public MultiFilterDialog.OnConfirmListener filterConfirmListener = new MultiFilterDialog.OnConfirmListener() {
        @Override
        public void onConfirm(Map<String, MultiFilterDialog.SelectedOption> selected) {
            ListQueryParam param = new ListQueryParam().setCurrent(1);
            MultiFilterDialog.SelectedOption selectedDomain = selected.get("domain");
            MultiFilterDialog.SelectedOption selectedDate = selected.get("date");
            MultiFilterDialog.SelectedOption selectedOwner = selected.get("ownerType");

            String domainId = "";
            String follow = "";

            if (selectedDomain != null) {
                int index = selectedDomain.index;
                if (index > 0) {
                    // For a logged-in user, index 1 is the "my interested domain" entry added by
                    // fillDomainFilter, so it sends follow = "1" with an empty domain id instead
                    // of a domain.
                    if (LoginManager.getInstance().getUserIsLogin() && index == 1) {
                        follow = "1";
                    } else if (selectedDomain.value == null) {
                        domainId = "";
                    } else {
                        // Any other domain option carries a FieldType, whose id is sent.
                        domainId = ((FieldType) selectedDomain.value).getId();
                    }
                }
                param.setDomainId(domainId)
                        .setFollow(follow);
            }
            if (selectedDate != null) {
                if (selectedDate.index > 0)
                    param.setPublishTime(selectedDate.index + "");
            }
            if (selectedOwner != null) {
                int index = selectedOwner.index;
                String ownerType = "";

                if (index > 0) {
                    // Owner options are shifted down by one: index 1 sends "0" and index 3 sends
                    // "2".
                    ownerType = (index - 1) + "";
                }

                param.setOwnerType(ownerType);
            }
            MultiFilterDialog.SelectedOption selectedSignItem = selected.get("signType");

            if (selectedSignItem != null && selectedSignItem.value != null) {
                int index = selectedSignItem.index;
                if (index > 0) {
                    // The sign-type index selects an Integer from ListQueryParam.DEFAULT_VALUES
                    // rather than being sent as is.
                    Object realValue = ListQueryParam.DEFAULT_VALUES.get(index);
                    param.setSignType((Integer) realValue);
                }
            }

            subFragment.applyQueryParam(param);
        }
    };

    /**
     * Builds a dialog with a domain group, a date group, an owner group only for the "thesis"
     * column, and a sign-type group. Domain items are laid out two per row, the domain options
     * load asynchronously after creation, and all dialogs share filterConfirmListener.
     */
    public final MultiFilterDialog createFilterDialog() {
        Context context = getContext();

        MultiFilterDialog filter = new MultiFilterDialog(context);
        String domainLabel = context.getString(R.string.home_academic_domain);
        MultiFilterDialog.FilterGroup domainFilter = new MultiFilterDialog.FilterGroup("domain", domainLabel) {
            @Override
            public String toLabel(Object o) {
                // Domain options are FieldType objects, so their label is the name.
                FieldType item = (FieldType) o;
                return item.getName();
            }
        };
        filter.addFilter(domainFilter);
        filter.addDateFilter("date");
        if (Objects.equals(subFragment.getColumnType(), "thesis")) {
            filter.addOwnerFeaturedFilter("ownerType");
        }
        filter.addSignTypeFilter();
        filter.setItemListener(new MultiFilterDialog.OnItemAddedListener() {
            @Override
            public void onItemAdded(
                    MultiFilterDialog.FilterGroup group, MultiFilterDialog.FilterItemLayout layout) {
                String key = group.key;
                if ("domain".equals(key)) {
                    layout.layoutManager.setSpanCount(2);
                }
            }
        });

        // The dialog can be shown before this load finishes; fillDomainFilter fills the domain
        // group when the result arrives.
        loadFilterOptions(filter);
        filter.setConfirmListener(filterConfirmListener);
        return filter;
    }

    /**
     * Fetches the field types through the view model; a result of any code goes to
     * fillDomainFilter, while a failure is only logged, so the domain group keeps the options it
     * had.
     */
    public final void loadFilterOptions(MultiFilterDialog dialog) {
        if (dialog == null) {
            return;
        }

        Consumer<BaseResultEntity> consumer = new Consumer<BaseResultEntity>() {
            @Override
            public void accept(BaseResultEntity result) {
                fillDomainFilter(result, dialog);
            }
        };
        Consumer<Throwable> onError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                Logger.errorFormat("PageRepository", "getPapers", e.getMessage());
            }
        };
        viewModel.loadFieldTypes(consumer, onError);
    }

    /**
     * Reloads the top banner and, when a page is selected, that page's content; other pages are
     * not refreshed.
     */
    private void onRefreshClick() {
        viewModel.loadBanner("selectedPapers", "selectedPapersTopBanner");
        if (subFragment != null) subFragment.refreshContent();
    }

    /**
     * Shows loading first. Retry reloads the sub-column list, the banner and the current page.
     */
    private void initStatusView(View view) {
        statusExceptionView = view.findViewById(R.id.status_exception_view);
        statusExceptionView.showLoading();
        statusExceptionView.setReTryListener(new StatusExceptionView.RetryListener() {
            @Override
            public void onRetry() {
                statusExceptionView.showLoading();
                viewModel.loadSubColumns("thesis", "papers_category");
                onRefreshClick();
            }
        });

        viewModel.getContentVisible()
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean visible) {
                        // When content is hidden, the status view shows its error message, whose
                        // tap retries, and any refresh in progress is stopped so the spinner does
                        // not hang.
                        if (!visible && statusExceptionView.getVisibility() == View.VISIBLE) {
                            statusExceptionView.showError();
                        }
                        refreshLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
                        if (!visible) finishRefresh();
                    }
                });
    }

    /**
     * Uses the same guest test as initData: a guest without "thesis" permission sees the guest
     * view and logs a login-entry exposure.
     */
    private void updateGuestState() {

        boolean isShouQuan = LoginManager.getInstance().getLoginState() == LoginManager.LoginState.GUEST &&
                !LoginManager.getInstance().getColumnPermissions(("thesis"));

        if (isShouQuan) {
            showGuestView();
            String app登录入口曝光 = "app登录入口曝光";
            // Page name stored for analytics, empty when none was saved.
            String shence_pagename = SharedPreferencesUtils.getString("shence_pagename", "");
            AnalyticsTracker.traceCommonFunctionEvent("page_view",
                    app登录入口曝光, shence_pagename);
        } else if (!viewModel.getSubColumnEntry().hasObservers()) {
            // A guest let in now: the page was never subscribed, so initData starts it.
            initData();
        } else {
            showContentView();
        }
    }

    @Subscribe
    public void MainEvent(BusEvent busEvent) {
        // Event code 10002 makes the fragment re-check guest access. It swaps views, and starts the
        // data loads of initData only if they were never started (the page opened as a guest).
        if (10002 == busEvent.getCode()) {
            updateGuestState();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_featured_papers_new;
    }

    @Override
    public String getColumnName() {
        return "thesis";
    }

    @Override
    public boolean isPlayEnable() {
        return true;
    }

    /**
     * Observers and the first loads are set up only when the user may see the content. A guest
     * without access subscribes to the data only once a 10002 event finds access granted.
     */
    @Override
    public void initData() {
        if (LoginManager.getInstance().getLoginState() == LoginManager.LoginState.GUEST &&
                !LoginManager.getInstance().getColumnPermissions(("thesis"))) {
            showGuestView();
            String app登录入口曝光 = "app登录入口曝光";
            String shence_pagename = SharedPreferencesUtils.getString("shence_pagename", "");
            AnalyticsTracker.traceCommonFunctionEvent("page_view",
                    app登录入口曝光, shence_pagename);
        } else {
            // The banner observer is registered before loadBanner is called, and each list it
            // receives rebuilds the banner.
            showContentView();
            viewModel.getBannerList()
                    .observe(getViewLifecycleOwner(),
                            new Observer<List>() {
                                @Override
                                public void onChanged(List banners) {
                                    initBanner(bannerViewPager, "selectedPapersTopBanner", banners, "app_paper_function");
                                }
                            });

            viewModel.loadBanner("selectedPapers", "selectedPapersTopBanner");

            viewModel.getPageName()
                    .observe(getViewLifecycleOwner(),
                            new Observer<String>() {
                                @Override
                                public void onChanged(String name) {
                                    // The tracker reports under the page name the view model
                                    // supplies.
                                    shareTracker.setPageName(name);
                                }
                            });
            viewModel.getLoadingStatus()
                    .observe(getViewLifecycleOwner(),
                            loadingStatus -> updateLoadingState(loadingStatus));

            viewModel.getSubColumnEntry()
                    .observe(getViewLifecycleOwner(),
                            entryData -> updateSubColumns(entryData));

            // The result arrives through updateSubColumns, which creates the tabs and pager.
            viewModel.loadSubColumns("thesis", "papers_category");
        }


    }

    /**
     * Wires the refresh layout, tabs, filter button, loading indicator and status view.
     * refreshLayout is assigned before initStatusView, whose visibility observer uses it.
     */
    @Override
    public void initView(View view) {

        appBarLayout = view.findViewById(R.id.app_bar);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {

                // Each pull stamps the refresh time, posts event 10006 on the bus, and reloads the
                // banner and current page.
                shareTracker.setRefreshTime(System.currentTimeMillis());

                EventBus.getDefault()
                        .post(new BusEvent(10006, ""));

                onRefreshClick();
            }
        });

        viewPager = view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.sub_column_tab_layout);

        initBannerView(view);
        // The banner is looked up in initBannerView first; the refresh layout is then given it as
        // its banner area.
        refreshLayout.setBannerAreaView(bannerViewPager);

        initTabLayout(view);
        initFilterButton(view);
        initLoadingView(view);
        initStatusView(view);

    }

    /**
     * Loading is only logged and Success shows the content. Any other status shows the no-network
     * view only when no page is selected yet or the current page's list has no items, so data
     * already on screen stays visible.
     */
    public final void updateLoadingState(LoadingStatus state) {
        if (state instanceof LoadingStatus.Loading) {
            Logger.info("FeaturedPapersFragment", "LoadingStatus.Loading");
        } else if (state instanceof LoadingStatus.Success) {
            statusExceptionView.showContent();
        } else {
            if (subFragment != null) {
                RecyclerView.Adapter<?> adapter = subFragment.getRecyclerAdapter();
                if (adapter != null && adapter.getItemCount() <= 0) {
                    statusExceptionView.showNoNetwork();
                }
            } else {
                statusExceptionView.showNoNetwork();
            }
        }
    }

    /**
     * A null list or a list equal element by element to the current one is ignored, which avoids
     * rebuilding the pager and resetting the tabs when the same data is delivered again.
     */
    public final void updateSubColumns(SubColumnEntryData entryData) {
        if (entryData.getList() == null) return;
        if (Objects.equals(subColumns, entryData.getList())) return;

        subColumns.clear();
        subColumns.addAll(entryData.getList());
        initTabPager();
    }

    public void initFilterButton(View view) {
        FilterBar.FilterItem filterButton = view.findViewById(R.id.filter_button);
        filterButton.setOnClickListener(filterClickListener);
    }

    /**
     * A running refresh is closed after a 500 ms delay and a running load-more at once; in any
     * other state nothing changes.
     */
    public void finishRefresh() {
        RefreshState state = refreshLayout.getState();
        if (state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(500);
        } else if (state == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * REFRESHING shows the loading view; any other header state hides it and closes both refresh
     * and load-more.
     */
    public final void updateLoadingHeader(View loadingView, Integer header) {

        LoadingState loadingState = LoadingState.getHeaderState(header);
        if (loadingState == LoadingState.REFRESHING) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skipped once the fragment is detached, when its views are gone.
        if (isAdded()) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // The tracker is created and its start time stamped before super.onCreate, so it exists
        // when later lifecycle steps use it.
        shareTracker = new PageTimeTracker(requireContext(), "论文分享");
        shareTracker.setStartTime(System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the view model outlives view recreation but not the
        // fragment.
        viewModel = new ViewModelProvider(this).get(FeaturedPapersViewModel.class);
        // Guarded so a repeated onCreate does not register the subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public List getMediaDataList() {
        return subFragment.getMediaDataList();
    }

    @Override
    public void onPlayStateChange(RecommendActivityList.SoundState currentSoundState, String id) {
        mCurrentSoundState = currentSoundState;
        playSourceId = id;
        if (subFragment != null) {
            subFragment.onPlayStateChange(currentSoundState, id);
        }
    }

    /**
     * Builds the domain options in order: "all" at index 0, "my interested domain" at index 1 only
     * when logged in, then the level-1 field types when the result code is "0". Example: a
     * logged-in user with three level-1 types gets five options, and index 1 means follow. A
     * failed code yields only the leading defaults.
     */
    public final void fillDomainFilter(BaseResultEntity result, MultiFilterDialog dialog) {
        List<FieldType> domainOptions = new ArrayList<>();

        FieldType all = new FieldType();
        all.setName(getString(R.string.home_all_domain));
        domainOptions.add(all);


        if (LoginManager.getInstance().getUserIsLogin()) {
            FieldType myField = new FieldType();
            myField.setName(getString(R.string.home_my_interested_domain));
            domainOptions.add(myField);
        }

        if ("0".equals(result.getCode())) {
            List<FieldType> data = (List<FieldType>) result.getData();
            if (data != null) {
                for (FieldType item : data) {
                    if (item.getLevel() == 1) {
                        domainOptions.add(item);
                    }
                }
            }
        }
        dialog.updateOptions("domain", domainOptions);
    }
}
