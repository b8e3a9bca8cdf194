/*
 * Shows the featured-papers screen: a banner carousel above a list that switches between a thesis
 * adapter and an arXiv adapter through two radio buttons, with pull-to-refresh, load-more and a
 * per-column filter dialog. The view model is created in onCreate, before the initView helpers and
 * initData observe its banner, loading-state and network-state LiveData. Every list operation goes
 * through currentAdapter: filter confirmations, load-more, sound-state updates and the media list
 * for playback. Guests without thesis permission see the guest view instead of content, both at
 * initData and when event code 10002 arrives over EventBus.
 */
package com.huawei.chaspark.ui.main.home;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.base.SoundColumnStatefulFragment;
import com.huawei.chaspark.bean.BaseRecommend;
import com.huawei.chaspark.bean.ColumnList;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.manager.AudioManager;
import com.huawei.chaspark.ui.common.LoadingState;
import com.huawei.chaspark.util.ColumnListManager;
import com.huawei.chaspark.util.ListQueryParam;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.FilterBar;
import com.huawei.chaspark.widget.MultiFilterDialog;
import com.huawei.chaspark.widget.StatusExceptionView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.DataHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.ArxivPaperAdapter;
import unnamed.GlobalListAdapter;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import io.reactivex.rxjava3.functions.Consumer;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import unnamed.PaperListAdapter;
import unnamed.Logger;
import unnamed.ThesisPaperAdapter;
import unnamed.DateUtils;
import androidx.lifecycle.Observer;
import unnamed.ImageViewUtils;
import unnamed.AnalyticsTracker;
import unnamed.FeaturedPapersViewModel;
import org.greenrobot.eventbus.EventBus;

public class FeaturedPapersFragmentNew extends SoundColumnStatefulFragment {

	public SmartRefreshLayout refreshLayout;

	public BannerViewPager bannerViewPager;

	public RecyclerView recyclerView;

	public StatusExceptionView statusExceptionView;

	public final DataHolder<RecommendActivityList> recommendActivityData = new DataHolder<>();

	public FeaturedPapersViewModel viewModel;

	/**
	 * Shared instance from getInstance; here it is only notified to redraw after a configuration
	 * change.
	 */
	public GlobalListAdapter adapter = GlobalListAdapter.getInstance();

	public ThesisPaperAdapter paperAdapter;

	public ArxivPaperAdapter arXivAdapter;

	/**
	 * Adapter of the checked radio button; null until the first check in initContentList, after
	 * which filtering, load-more, sound updates and the media list all go to it.
	 */
	public PaperListAdapter currentAdapter;

	/**
	 * One dialog per column type, created on first use, so each column keeps its own filter
	 * selections between openings.
	 */
	public Map<String, MultiFilterDialog> filterDialogs = new HashMap<>();

	public String currentSoundId = "";

	/**
	 * A single listener is shared by both radio buttons, so onTypeChecked fires for the newly
	 * checked button and again for the unchecked one.
	 */
	public CompoundButton.OnCheckedChangeListener checkedChangeListener = this::onTypeChecked;


	/**
	 * Builds a fresh query starting at page 1 on every confirmation; any filter group missing from
	 * the map leaves its query fields at their defaults.
	 */
	public MultiFilterDialog.OnConfirmListener filterListener = new MultiFilterDialog.OnConfirmListener() {
		@Override
		public void onConfirm(Map<String, MultiFilterDialog.SelectedOption> filterStates) {
			ListQueryParam queryParam = new ListQueryParam().setCurrent(1);
			MultiFilterDialog.SelectedOption domainItem = filterStates.get("domain");
			MultiFilterDialog.SelectedOption dateItem = filterStates.get("date");
			MultiFilterDialog.SelectedOption ownerTypeItem = filterStates.get("ownerType");
			MultiFilterDialog.SelectedOption signTypeItem = filterStates.get("signType");
			if (domainItem != null) {
				String s = "";
				String industryCode = "";
				// Domain index order matches loadDomainFilters: 0 is "all", and 1 is "my
				// interested domains" only for a logged-in user, so a logged-in user picking index
				// 1 gets follow "1" and an empty domain id, while a guest's index 1 is already a
				// real field whose id is used.
				if (domainItem.index <= 0) {
					// "all domains": no domain filter
				} else if (LoginManager.getInstance().getUserIsLogin() && domainItem.index == 1) {
					industryCode = "1";
				} else {
					FieldType grade = (FieldType) domainItem.value;
					s = grade == null ? "" : grade.getId();
				}
				queryParam.setDomainId(s).setFollow(industryCode);
			}
			if (dateItem != null) {
				long endTime = 0;
				long startTime = 0;
				// Index 0 leaves both times at 0 (no date range); otherwise the start is offset
				// from now by the selected index, and both bounds are sent in seconds since the
				// epoch.
				if (dateItem.index > 0) {
					Date currentDay = new Date();
					startTime = DateUtils.offsetDate(dateItem.index, currentDay) / 1000;
					endTime = currentDay.getTime() / 1000;
				}
				queryParam.setStartTime(startTime).setEndTime(endTime);
			}

			if (ownerTypeItem != null) {
				String ownerType = "";
				// Option indexes are shifted down by one, so index 1 sends "0" and index 2 sends
				// "1", while index 0 sends an empty string.
				if (ownerTypeItem.index > 0) {
					ownerType = ownerTypeItem.index - 1 + "";
				}
				queryParam.setOwnerType(ownerType);
			}
			if (signTypeItem != null) {
				if (signTypeItem.value != null) {
					// Sign type is only set when an option with a value and index above 0 is
					// chosen; the index selects the entry in ListQueryParam.DEFAULT_VALUES.
					if (signTypeItem.index > 0) {
						queryParam.setSignType(((Integer) ListQueryParam.DEFAULT_VALUES.get(signTypeItem.index)).intValue());
					}
				}
			}
			if (FeaturedPapersFragmentNew.this.currentAdapter != null) {
				FeaturedPapersFragmentNew.this.currentAdapter.setQueryParam(queryParam);
				FeaturedPapersFragmentNew.this.currentAdapter.refresh();
			}
		}


	};

	/**
	 * Reuses the dialog already built for the current column type, keeping its selections;
	 * otherwise builds, caches and shows a new one.
	 */
	private void showFilterDialog(View view) {
		PaperListAdapter paperAdapter = this.currentAdapter;
		if (filterDialogs.containsKey(paperAdapter.getColumnType())) {
			filterDialogs.get(paperAdapter.getColumnType()).show();
		} else {
			MultiFilterDialog dialog = createFilterDialog(paperAdapter);
			filterDialogs.put(paperAdapter.getColumnType(), dialog);
			dialog.show();
		}

	}

	/**
	 * A REFRESHING header shows the loading view; any other header state ends both refresh and
	 * load-more animations before the footer state is applied.
	 */
	private void applyLoadingState(View noDataView, Integer state) {
		if (LoadingState.getHeaderState(state) == LoadingState.REFRESHING) {
			noDataView.setVisibility(View.VISIBLE);
		} else {
			refreshLayout.finishLoadMore();
			refreshLayout.finishRefresh();
		}
		LoadingState footState = LoadingState.getFootState(state);
		Logger.info(FeaturedPapersFragmentNew.class.getName(), "initLoadingState");
		// NO_DATA and NO_MORE both stop further load-more and hide the view; a stopped next page
		// and all other states re-enable load-more and show it.
		if (footState == LoadingState.NO_DATA) {
			refreshLayout.setNoMoreData(true);
			noDataView.setVisibility(View.GONE);
		} else if (footState == LoadingState.NO_MORE) {
			refreshLayout.setNoMoreData(true);
			noDataView.setVisibility(View.GONE);
		} else if (footState == LoadingState.LOAD_NEXT_PAGE_STOP) {
			refreshLayout.finishLoadMore();
			noDataView.setVisibility(View.VISIBLE);
			refreshLayout.setNoMoreData(false);
		} else {
			noDataView.setVisibility(View.VISIBLE);
			refreshLayout.setNoMoreData(false);
		}
	}

	private void onTypeChecked(CompoundButton buttonView, boolean isChecked) {
		// Captured before switching, so the programmatic first check in initContentList does not
		// call setCurrentPosition; only later user switches report the column id.
		boolean first = currentAdapter == null;
		if (isChecked && buttonView.getId() == R.id.paper) {
			currentAdapter = paperAdapter;
			recyclerView.setAdapter(currentAdapter.getAdapter());
			paperAdapter.setActive(true);
			arXivAdapter.setActive(false);
		} else if (isChecked && buttonView.getId() == R.id.arXiv) {
			currentAdapter = arXivAdapter;
			recyclerView.setAdapter(currentAdapter.getAdapter());
			arXivAdapter.setActive(true);
			paperAdapter.setActive(false);
		}

		// Reapplies the last known playback state so the newly shown list marks the item that is
		// playing.
		if (isChecked) {
			currentAdapter.updateSoundState(mCurrentSoundState, currentSoundId);
			if (first) return;
			int columnAnalyticsId = currentAdapter.getColumnId();
			viewModel.setCurrentPosition(columnAnalyticsId);
		}
	}

	/**
	 * Returns false when no sorted tab has this column type; otherwise returns the first element
	 * of the permission array for the "list" action.
	 */
	public final boolean checkColumnPermission(String columnType) {
		long arxivColumn = ((List<ColumnList>) ColumnListManager.getSortedTabs()).stream().filter(e -> matchesColumnType(columnType, e)).count();
		if (arxivColumn == 0) {
			return false;
		}
		boolean[] flag = LoginManager.getInstance().getColumnPermissions(columnType, new String[]{"list"});
		return flag[0];
	}

	private static boolean matchesColumnType(String columnType, ColumnList e) {
		return columnType.equals(e.getColumnType());
	}

	/**
	 * Used by both pull-to-refresh and retry: clears view-model data, reloads the top banners and
	 * refreshes the active list with its current query.
	 */
	public final void reloadData() {
		viewModel.clearData();
		viewModel.loadBanners("selectedPapers", "selectedPapersTopBanner");
		if (this.currentAdapter != null) {
			currentAdapter.refresh();
		}
	}


	public final void initStatusView(View rootView) {
		statusExceptionView = rootView.findViewById(R.id.status_exception_view);
		statusExceptionView.showLoading();
		statusExceptionView.setReTryListener(new StatusExceptionView.RetryListener() {
			@Override
			public void onRetry() {
				statusExceptionView.showLoading();
				reloadData();
			}
		});
		viewModel.getNetworkState().observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean aBoolean) {
				RecyclerView recyclerView = FeaturedPapersFragmentNew.this.recyclerView;
				RecyclerView.Adapter adapter = recyclerView.getAdapter();
				// With no adapter or a non-empty list, content stays visible; a failure only shows
				// a toast and ends any running refresh.
				if (adapter == null || adapter.getItemCount() > 0) {
					statusExceptionView.setVisibility(View.GONE);
					refreshLayout.setVisibility(View.VISIBLE);
					if (aBoolean) return;
					ToastUtils.showToastRes(getContext(), R.string.common_network_error_try_later);
					finishRefreshing();
					return;
				}
				// With an empty list, the error view is shown on failure only when the status view
				// is still visible, and success swaps the status view for the content.
				if (!aBoolean && statusExceptionView.getVisibility() == View.VISIBLE) {
					statusExceptionView.showError();
				}
				statusExceptionView.setVisibility(aBoolean ? View.GONE : View.VISIBLE);
				refreshLayout.setVisibility(aBoolean ? View.VISIBLE : View.GONE);

			}
		});
	}


	public final void updateContentState() {
		// Same gate as initData, re-run when a login-related bus event arrives.
		if (LoginManager.getInstance().getLoginState() == LoginManager.LoginState.GUEST && !LoginManager.getInstance().getColumnPermissions("thesis")) {
			showGuestView();
			//埋点
			AnalyticsTracker.traceCommonFunctionEvent("page_view", "app登录入口曝光", SharedPreferencesUtils.getString("shence_pagename", ""));
		} else {
			showContentView();
		}
	}

	@Subscribe

	public void MainEvent(BusEvent selectIndex) {
		// Only event code 10002 is handled; other codes are ignored.
		if (10002 == selectIndex.getCode()) {
			updateContentState();
		}
	}

	@Override
	public String getColumnName() {
		return "thesis";
	}

	@Override
	public List<AudioManager.AudioItem> getMediaDataList() {
		return currentAdapter.getMediaDataList();
	}

	@Override
	public boolean isPlayEnable() {
		return true;
	}

	@Override
	public void onPlayStateChange(RecommendActivityList.SoundState soundState, String id) {
		// Stored as well as forwarded, so a later tab switch can reapply it in onTypeChecked.
		mCurrentSoundState = soundState;
		currentSoundId = id;
		currentAdapter.updateSoundState(mCurrentSoundState, currentSoundId);
	}

	@Override
	public void initData() {
		// 未登录展示登录视图
		if (LoginManager.getInstance().getLoginState() == LoginManager.LoginState.GUEST && !LoginManager.getInstance().getColumnPermissions("thesis")) {
			showGuestView();
			//埋点
			AnalyticsTracker.traceCommonFunctionEvent("page_view", "app登录入口曝光", SharedPreferencesUtils.getString("shence_pagename", ""));

		} else {
			showContentView();
			// Bound to the view lifecycle so banner updates stop when the view is destroyed;
			// loadBanners below fills this LiveData.
			viewModel.getBannerList().observe(this.getViewLifecycleOwner(), new Observer<List<BaseRecommend<RecommendActivityList>>>() {
				@Override
				public void onChanged(List<BaseRecommend<RecommendActivityList>> arxivTopBannerList) {
					initBanner(bannerViewPager, "selectedPapersTopBanner", arxivTopBannerList, "app_paper_function");
				}
			});
			viewModel.loadBanners("selectedPapers", "selectedPapersTopBanner");
		}
	}

	@Override
	public void initView(View view) {
		refreshLayout = view.findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Posts event code 10006 before reloading this screen's data.
				EventBus.getDefault().post(new BusEvent(10006, ""));
				reloadData();
			}

			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				FeaturedPapersFragmentNew.this.currentAdapter.loadMore();
			}
		});
		initCarousel(view);
		initContentList(view);
		initFilterButton(view);
		initLoadingView(view);
		initStatusView(view);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_featured_papers_new;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Skips the redraw when the fragment is not attached to an activity.
		if (isAdded()) {
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewModel = new ViewModelProvider(this).get(FeaturedPapersViewModel.class);
		// EventBus throws when a subscriber registers twice, so registration is skipped if this
		// fragment is already registered.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public final void finishRefreshing() {
		// A refresh is finished after a 500 ms delay, a load-more immediately; any other state is
		// left alone.
		RefreshState state = refreshLayout.getState();
		if (state == RefreshState.Refreshing) {
			refreshLayout.finishRefresh(500);
		} else if (state == RefreshState.Loading) {
			refreshLayout.finishLoadMore();
		}
	}

	public final void initCarousel(View rootView) {
		bannerViewPager = rootView.findViewById(R.id.carousel);
		ImageViewUtils.setupBanner(bannerViewPager);
	}

	public final void initContentList(View rootView) {
		recyclerView = rootView.findViewById(R.id.content_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// Both adapters are built before any check because onTypeChecked touches both; each
		// listener is attached before setChecked so the check runs onTypeChecked and sets
		// currentAdapter.
		boolean thesisColumn = checkColumnPermission("thesis");
		RadioButton paperOption = rootView.findViewById(R.id.paper);
		RadioButton arXivOption = rootView.findViewById(R.id.arXiv);
		paperAdapter = new ThesisPaperAdapter(this, this);
		arXivAdapter = new ArxivPaperAdapter(this, this);
		if (thesisColumn) {
			paperOption.setOnCheckedChangeListener(checkedChangeListener);
			paperOption.setChecked(true);
		} else {
			paperOption.setVisibility(View.GONE);
		}
		arXivOption.setOnCheckedChangeListener(checkedChangeListener);
		// Without thesis permission the paper option is hidden and arXiv becomes the initial
		// selection.
		if (!thesisColumn) {
			arXivOption.setChecked(true);
		}

	}

	public void initFilterButton(View rootView) {
		FilterBar.FilterItem filterButton = rootView.findViewById(R.id.filter_button);
		filterButton.setOnClickListener(v -> showFilterDialog(v));
	}

	public final void initLoadingView(View rootView) {
		View loadingView = rootView.findViewById(R.id.loading_view);
		viewModel.getLoadingHeaderState().observe(this.getViewLifecycleOwner(), (state) -> {
			// The loading view passed here is the one shown or hidden by applyLoadingState.
			applyLoadingState(loadingView, state);
		});
	}


	/**
	 * Option order here fixes the indexes filterListener reads: "all" at 0, "my interested" at 1
	 * for logged-in users, then the level-1 fields returned with code "0".
	 */
	public final void loadDomainFilters(MultiFilterDialog filterDialog) {
		if (filterDialog == null) {
			return;
		}
		viewModel.loadFieldTypes(new Consumer<BaseResultEntity>() {
			@Override
			public void accept(BaseResultEntity result) throws Throwable {
				List<FieldType> fieldTypes = new ArrayList<>();
				FieldType allField = new FieldType();
				allField.setName(getString(R.string.home_all_domain));
				fieldTypes.add(allField);
				if (LoginManager.getInstance().getUserIsLogin()) {
					FieldType myField = new FieldType();
					myField.setName(getString(R.string.home_my_interested_domain));
					fieldTypes.add(myField);
				}
				String code = "0";
				// A non-"0" code still updates the dialog, but only with the fixed leading
				// entries; a failure only logs, and the options are left unchanged.
				if (code.equals(result.getCode())) {
					List<FieldType> data = (List<FieldType>) result.getData();
					if (data != null) {
						for (FieldType fieldType : data) {
							if (fieldType.getLevel() == 1) {
								fieldTypes.add(fieldType);
							}
						}
					}
				}

				filterDialog.updateOptions("domain", fieldTypes);
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Throwable {
				Logger.error("PageRepository", "getPapers", throwable.getMessage());
			}
		});
	}

	/**
	 * Filter keys added here must match the keys filterListener looks up; ownerType is offered
	 * only for the thesis column.
	 */
	public final MultiFilterDialog createFilterDialog(PaperListAdapter paperAdapter) {

		Context context = getContext();
		MultiFilterDialog dialog = new MultiFilterDialog(context);
		String domainTitle = context.getString(R.string.home_academic_domain);
		dialog.addFilter(new MultiFilterDialog.FilterGroup<FieldType>("domain", domainTitle) {
			@Override
			public String toLabel(FieldType item) {
				return item.getName();
			}
		});
		dialog.addDateFilter("date");
		if (Objects.equals(paperAdapter.getColumnType(), "thesis")) {
			dialog.addOwnerFeaturedFilter("ownerType");
		}
		dialog.addSignTypeFilter();
		dialog.setItemListener(new MultiFilterDialog.OnItemAddedListener() {
			@Override
			public void onItemAdded(MultiFilterDialog.FilterGroup filterType, MultiFilterDialog.FilterItemLayout view) {

				// Domain options are laid out in two columns.
				if ("domain".equals(filterType.key)) {
					view.layoutManager.setSpanCount(2);
				}
			}
		});
		// Domain options arrive asynchronously, so the dialog can be shown before they are filled
		// in.
		loadDomainFilters(dialog);
		dialog.setConfirmListener(filterListener);
		return dialog;
	}

}
