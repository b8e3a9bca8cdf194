/*
 * Shows two paged lists in one RecyclerView, one fed by the view model's activity list and one by
 * its video list, with a banner, a sort and filter bar, and pull-to-refresh with load-more. Each
 * ListTab subclass builds its own MultiFilterDialog: option lists arrive through view-model
 * observers, and the confirm callback writes the selections into the tab's QueryParams before
 * calling applyFilter. The fragment holds currentTab, which the tab group switches, and routes
 * refresh, load-more, sort and filter actions to it. Server records pass through toRecommendList
 * before reaching onDataLoaded. EventBus code 10002 resets the current tab and sets pendingReload;
 * the reload then runs on code 10003 or on the next onResume.
 */
package com.huawei.chaspark.ui.main.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseStatefulFragment;
import com.huawei.chaspark.bean.AcademicHotspot;
import com.huawei.chaspark.bean.AcademicHotspotList;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.beansecond.ActivityState;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.beansecond.RegionList;
import com.huawei.chaspark.beansecond.RegionList.RegionItem;
import com.huawei.chaspark.beansecond.SeriesList;
import com.huawei.chaspark.beansecond.SeriesList.SeriesItem;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.home.subpage.SortType;
import com.huawei.chaspark.util.ListQueryParam;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.FilterBar;
import com.huawei.chaspark.widget.MultiFilterDialog;
import com.huawei.chaspark.widget.basewidget.TabGroup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsTracker;
import unnamed.CoffeeTalkViewModel;
import unnamed.DateUtils;
import unnamed.DataChangeOptions;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.FooterAdapter;
import unnamed.ImageViewUtils;
import unnamed.ItemListUpdater;
import unnamed.LanguageProvider;
import unnamed.ListTab;
import unnamed.Logger;
import androidx.lifecycle.Observer;
import unnamed.QueryParams;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.RefreshStateHelper;
import unnamed.SortColumnInfo;
import unnamed.SortListener;
import unnamed.ListTabGroup;
import unnamed.ToastUtils;

public class CoffeeTeaTalkFragment extends BaseStatefulFragment {

    /**
     * Shared by both tabs: each tab's getRecyclerView and getRefreshLayout return these same
     * views, so only the current tab's data is shown at a time.
     */
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Passed to updateUiOnDataChanged after each data change and adapter swap.
     */
    public AppCompatTextView emptyView;

    public TabGroup tabGroup;
    public FilterBar filterBar;
    public BannerViewPager bannerPager;

    /**
     * Null until loadTabs selects the first tab, and replaced when the tab group checks another
     * tab; the refresh, sort, filter and scroll handlers test for null before using it.
     */
    public ListTab currentTab;

    /**
     * Assigned in onCreate. Every tab observer and load call goes through this one fragment-scoped
     * instance.
     */
    public CoffeeTalkViewModel viewModel;
    /**
     * Set when a 10002 event arrives and cleared right after loadTabs runs, so that pending reload
     * happens only once, on the next 10003 event or the next onResume, whichever comes first.
     */
    public boolean pendingReload;

    /**
     * Activity list tab. Its filter dialog has six groups: field type, date, region, state, series
     * and sign type. It loads pages through loadActivityList.
     */
    public final class ActivityTab extends ListTab {

        public ActivityTab(String pageName) {
            super(pageName);
        }

        @Override
        public MultiFilterDialog createFilterDialog() {
            MultiFilterDialog dialog = new MultiFilterDialog(getContext());
            String allRegions = getString(R.string.home_all_regions);
            String allDomains = getString(R.string.home_academic_domain);
            String allSeries = getString(R.string.home_all_series);
            String activityState = getString(R.string.home_activity_state);

            buildFilters(dialog, allDomains, allRegions, activityState, allSeries);
            loadRegionAndSeries(dialog, allRegions, allSeries);
            dialog.setConfirmListener(new MultiFilterDialog.OnConfirmListener() {
                @Override
                public void onConfirm(Map results) {
                    // The tab's own QueryParams object is changed in place. Groups with no
                    // selection, or a selection with a null value, leave their fields as they
                    // were.
                    QueryParams q = getQueryParams();

                    // Keys match those used in buildFilters: "fieldType", "region", "state" and
                    // "series" are passed to FilterGroup, "date" to addDateFilter. "signType" is
                    // read here under that name.
                    MultiFilterDialog.SelectedOption fieldTypeSel = (MultiFilterDialog.SelectedOption) results.get("fieldType");
                    MultiFilterDialog.SelectedOption dateSel = (MultiFilterDialog.SelectedOption) results.get("date");
                    MultiFilterDialog.SelectedOption regionSel = (MultiFilterDialog.SelectedOption) results.get("region");
                    MultiFilterDialog.SelectedOption stateSel = (MultiFilterDialog.SelectedOption) results.get("state");
                    MultiFilterDialog.SelectedOption seriesSel = (MultiFilterDialog.SelectedOption) results.get("series");
                    MultiFilterDialog.SelectedOption signTypeSel = (MultiFilterDialog.SelectedOption) results.get("signType");

                    applyQueryParams(fieldTypeSel, q, dateSel, regionSel, stateSel);

                    // Index 0 is the "all" series entry that the series observer inserts at
                    // position 0, so it clears the type id. Any later index sends that
                    // SeriesItem's id.
                    if (seriesSel != null && seriesSel.value != null) {
                        q.setTypeId(seriesSel.index <= 0 ? "" : ((SeriesItem) seriesSel.value).getId());
                    }

                    // The sign type is set for a positive index. Index 0 is the "all" entry and
                    // sends an empty sign type.
                    if (signTypeSel != null && signTypeSel.value != null) {
                        // The sent value comes from ListQueryParam.DEFAULT_VALUES at the option's
                        // index, not from the option's own value, so both must list sign types in
                        // the same order.
                        q.setSignType(signTypeSel.index <= 0 ? "" : String.valueOf(ListQueryParam.DEFAULT_VALUES.get(signTypeSel.index)));
                    }
                    // applyFilter runs after every selection has been copied into q, and before
                    // the analytics call, so a failure in that call cannot stop the filter.
                    applyFilter();
                    // The trace casts and dereferences every selected value. A group with no
                    // selection gives null and throws here, and the catch only logs it.
                    try {
                        // The detail is the five selected labels joined by commas, for example
                        // "all domains,<date text>,<region>,<state>,<series>". The tab label
                        // depends on whether currentTab is activityTab.
                        AnalyticsTracker.traceSeriesEvent("app_CoffeeTalk_function", "设置筛选", "", "",
                                ((FieldType) fieldTypeSel.value).getName()

                                + "," + ((MultiFilterDialog.FilterOption) dateSel.value).text

                                + "," + ((RegionItem) regionSel.value).getName()

                                + "," + ((ActivityState) stateSel.value).name
                                + "," + ((SeriesItem) seriesSel.value).getName(), (currentTab
                                == activityTab ? "活动预告" : "活动回顾"), "", "");

                    } catch (Exception e) {
                        Logger.errorThrowable("CoffeeTeaTalkFragment", e);
                    }
                }
            });

            // These fill the three observed lists; the state group needs no load because its
            // options are fixed in buildFilters.
            viewModel.loadActivityFieldList();
            viewModel.loadActivityRegionList();
            viewModel.loadActivitySeriesList();
            return dialog;

        }

        /**
         * The order of the addFilter calls sets the order of the groups in the dialog. Each label
         * function casts the option to the type its group holds.
         */
        public final void buildFilters(MultiFilterDialog dialog, String allDomains, String allRegions,
                                  String activityState, String allSeries) {

            dialog.addFilter(new MultiFilterDialog.FilterGroup("fieldType", allDomains) {
                @Override
                public String toLabel(Object option) {
                    return toFieldLabel((FieldType) option);
                }

                public String toFieldLabel(FieldType option) {

                    return option.getName();
                }
            });


            // The date options come from the dialog itself. applyQueryParams reads each one as a
            // MultiFilterDialog.FilterOption.
            dialog.addDateFilter("date");
            dialog.addFilter(new MultiFilterDialog.FilterGroup("region", allRegions) {
                @Override
                public String toLabel(Object option) {
                    return toRegionLabel((RegionItem) option);
                }

                public String toRegionLabel(RegionItem option) {
                    return option.getName();
                }
            });

            // Fixed options. Entry 0 uses the group title with an empty state code and stands for
            // no state filter. applyRegionAndState turns index 0 into "" without reading the code,
            // and sends the state string of any later entry.
            List<ActivityState> stateList = new ArrayList<>();
            stateList.add(new ActivityState(activityState, ""));
            stateList.add(new ActivityState(getString(R.string.home_live_state_not_started), "4"));
            stateList.add(new ActivityState(getString(R.string.home_live_state_ongoing), "5"));
            stateList.add(new ActivityState(getString(R.string.home_live_state_ended), "6"));

            dialog.addFilter(new MultiFilterDialog.FilterGroup("state", activityState, stateList) {
                @Override
                public String toLabel(Object option) {

                    return toStateLabel((ActivityState) option);
                }

                public String toStateLabel(ActivityState option) {

                    return option.name;
                }
            });
            dialog.addFilter(new MultiFilterDialog.FilterGroup("series", allSeries) {
                @Override
                public String toLabel(Object option) {

                    return toSeriesLabel((SeriesItem) option);
                }

                public String toSeriesLabel(SeriesItem option) {

                    return option.getName();
                }

            });
            dialog.addSignTypeFilter();
            // Only the field type group gets a two-column grid. The other groups keep whatever
            // layout the dialog gives them.
            dialog.setItemListener(new MultiFilterDialog.OnItemAddedListener() {
                @Override
                public void onItemAdded(MultiFilterDialog.FilterGroup group,
                                        MultiFilterDialog.FilterItemLayout itemLayout) {
                    if ("fieldType".equals(group.key)) {
                        itemLayout.layoutManager.setSpanCount(2);
                    }
                }
            });
        }

        /**
         * Field type mapping. Index 0 clears both domainId and follow. When logged in, index 1 is
         * the "my interested" entry, which sets follow to "1" with an empty domainId. Any other
         * index sends that FieldType's id. For example, logged out with options [all, A, B], index
         * 1 sends A's id. Logged in with [all, interested, A, B], index 1 sends follow=1 and index
         * 2 sends A's id.
         */
        public final void applyQueryParams(MultiFilterDialog.SelectedOption fieldTypeSel, QueryParams q,
                                      MultiFilterDialog.SelectedOption dateSel,
                                      MultiFilterDialog.SelectedOption regionSel,
                                      MultiFilterDialog.SelectedOption stateSel) {
            // 领域
            if (fieldTypeSel != null && fieldTypeSel.value != null) {
                String domainId = "";
                String follow = "";
                if (fieldTypeSel.index <= 0) {
                    domainId = "";
                    follow = "";
                } else if (LoginManager.getInstance().getUserIsLogin() && fieldTypeSel.index == 1) {
                    follow = "1";
                } else {
                    domainId = ((FieldType) fieldTypeSel.value).getId();
                }
                // Both fields are always written together, so a domain choice clears a follow flag
                // set earlier and the other way round.
                q.setDomainId(domainId).setFollow(follow);
            }

            // 日期
            if (dateSel != null && dateSel.value != null) {
                long start = 0, end = 0;
                if (dateSel.index > 0) {
                    int index = ((MultiFilterDialog.FilterOption) dateSel.value).index;
                    Date now = new Date();
                    start = DateUtils.offsetDate(index, now) / 1000;
                    end = now.getTime() / 1000;
                } else {
                    Logger.info("CoffeeTeaTalkFragment", "setQueryParam");
                }
                q.setBeginTime(start).setEndTime(end);
            }

            applyRegionAndState(q, regionSel, stateSel);
        }

        /**
         * For both region and state, index 0 is the "all" entry and sends "". A null selection or
         * null value leaves the field unchanged.
         */
        public final void applyRegionAndState(QueryParams q,
                                         MultiFilterDialog.SelectedOption regionSel,
                                         MultiFilterDialog.SelectedOption stateSel) {
            if (regionSel != null) {
                if (regionSel.value != null) {
                    q.setRegionId(regionSel.index <= 0 ? "" : ((RegionItem) regionSel.value).getId());

                }
            }
            if (stateSel != null) {
                if (stateSel.value != null) {
                    q.setActivityState(stateSel.index <= 0 ? "" : ((ActivityState) stateSel.value).state);

                }
            }

        }

        /**
         * Also attaches the field type observer. The region and series observers each rebuild the
         * option list on every emission and insert a synthetic "all" entry at position 0.
         */
        public final void loadRegionAndSeries(MultiFilterDialog dialog, String allRegions, String allSeries) {
            loadFieldTypes(dialog);

            viewModel.getActivityRegionList()
                    .observe(getViewLifecycleOwner(), new Observer<RegionList>() {
                        @Override
                        public void onChanged(RegionList regionData) {
                            // A null RegionList or a null region list becomes an empty list, so
                            // the dialog still gets the single "all" entry.
                            List<RegionItem> regionList = regionData == null ? null : regionData.getRegions();
                            if (regionList == null) {
                                regionList = new ArrayList<>();
                            }
                            Logger.info("CoffeeTeaTalkFragment", "coffeeTalkModel.getActivityRegionList()");
                            // Id "0" and type "0" mark the synthetic entry. Because it sits at
                            // position 0, selection index 0 always means this entry, and that is
                            // the case applyRegionAndState maps to "".
                            RegionItem regionItem = new RegionItem();
                            regionItem.setId("0");
                            regionItem.setName(allRegions);
                            regionItem.setType("0");
                            regionList.add(0, regionItem);
                            dialog.updateOptions("region", regionList);
                        }
                    });

            viewModel.getActivitySeriesList()
                    .observe(getViewLifecycleOwner(), new Observer<SeriesList>() {
                        @Override
                        public void onChanged(SeriesList t) {
                            // Same pattern as regions: a null list is replaced by an empty one and
                            // the "all" entry goes in at index 0, so confirm's index-0 check
                            // clears the type id.
                            List<SeriesItem> seriesList = t == null ? null : t.getSeries();
                            if (seriesList == null) {
                                seriesList = new ArrayList<>();
                            }
                            SeriesItem regionItem = new SeriesItem();
                            Logger.info("CoffeeTeaTalkFragment", "coffeeTalkModel.getActivitySeriesList()");
                            regionItem.setId("0");
                            regionItem.setName(allSeries);
                            regionItem.setType("0");
                            seriesList.add(0, regionItem);
                            dialog.updateOptions("series", seriesList);
                            Logger.info("CoffeeTeaTalkFragment", "coffeeTalkModel.getActivitySeriesList()----onChanged");

                        }

                    });
        }

        /**
         * The list is built fresh on each emission: a generic "all" entry, then a "my interested"
         * entry only while logged in, then only the level-1 entries from the server list. This
         * keeps index 1 meaning "interested" exactly when applyQueryParams checks the login state.
         */
        public final void loadFieldTypes(MultiFilterDialog dialog) {
            viewModel.getActivityFieldList()
                    .observe(getViewLifecycleOwner(), new Observer<List<FieldType>>() {
                        @Override
                        public void onChanged(List<FieldType> fieldTypeList) {
                            List<FieldType> fieldTypes = new ArrayList<>();
                            FieldType field = new FieldType();
                            field.setName(getString(R.string.home_all_domain));
                            fieldTypes.add(field);
                            if (LoginManager.getInstance().getUserIsLogin()) {
                                FieldType field2 = new FieldType();
                                field2.setName(getString(R.string.home_my_interested_domain));
                                fieldTypes.add(field2);
                            }
                            Logger.info("CoffeeTeaTalkFragment", "subscribeActivityFieldList");
                            for (FieldType fieldType : fieldTypeList) {
                                if (fieldType.getLevel() == 1) {
                                    fieldTypes.add(fieldType);
                                }
                            }
                            dialog.updateOptions("fieldType", fieldTypes);
                        }
                    });
        }

        /**
         * Both overrides hand the tab the fragment's shared views.
         */
        @Override
        public SmartRefreshLayout getRefreshLayout() {
            return refreshLayout;
        }

        @Override
        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        /**
         * Each emission first stops the refresh and load-more indicator, even when the data is
         * null, so a null emission cannot leave it spinning.
         */
        @Override
        public void observeData() {
            viewModel.getActivityList()
                    .observe(getViewLifecycleOwner(), new Observer<AcademicHotspotList>() {

                        @Override
                        public void onChanged(AcademicHotspotList t) {
                            dismissRefreshing();
                            if (t == null) return;
                            List<AcademicHotspot> academicHotspotList = t.getRecords();
                            // An empty converted page is passed as null rather than an empty list.
                            // The page number and page count go to onDataLoaded with it.
                            List<RecommendActivityList> recommendActivityLists = toRecommendList(academicHotspotList);
                            Logger.info("CoffeeTeaTalkFragment", "observerData");
                            if (recommendActivityLists.isEmpty()) {
                                onDataLoaded(t.getCurrent(), t.getPages(), null);
                            } else {
                                onDataLoaded(t.getCurrent(), t.getPages(), recommendActivityLists);
                            }
                            // Runs after onDataLoaded so the empty view reflects the adapter state
                            // just updated, together with whether the current tab has filters set.
                            updateUiOnDataChanged(recyclerView.getAdapter(), emptyView, currentTab, currentTab.isFiltered(), new DataChangeOptions());

                        }
                    });
        }

        /**
         * Sort key for time order on this tab. VideoTab does not override it.
         */
        @Override
        public String getTimeSortKey() {
            return "-2";
        }

        /**
         * The first page and later pages use the same load call. The page to fetch travels in the
         * QueryParams.
         */
        @Override
        public SortListener createSortListener() {
            return new SortListener() {
                @Override
                public void onLoadFirstPage(QueryParams params) {
                    viewModel.loadActivityList(params);
                }

                @Override
                public void onLoadMore(QueryParams params) {
                    viewModel.loadActivityList(params);
                }

                @Override
                public void applySort(QueryParams params, SortType type) {

                    // Resets paging to page "1" with size "10" before choosing the sort key, so a
                    // new sort always starts from the first page. This tab also sets timeType "0",
                    // which the video tab does not.
                    params.setCurrent("1")
                            .setSize("10")
                            .setOrder("0")
                            .setTimeType("0");

                    if (type == SortType.TIME) {
                        params.setSortBy(getTimeSortKey());
                    } else {
                        params.setSortBy(getHotSortKey());
                    }
                }
            };
        }

        /**
         * The two tabs differ only in the number given to FooterAdapter here: 6 for activities, 4
         * for videos.
         */
        @Override
        public SortColumnInfo createColumnInfo() {

            return new SortColumnInfo() {
                @Override
                public String getColumnType() {
                    return null;
                }

                @Override
                public ItemListUpdater createAdapter() {
                    return new FooterAdapter(new ArrayList(), 6, getContext(), "app_CoffeeTalk_function");
                }
            };
        }

    }

    /**
     * Video list tab. Its filter dialog is like the activity one without the state group, and it
     * loads pages through loadVideoList.
     */
    public final class VideoTab extends ListTab {

        public VideoTab(String pageName) {
            super(pageName);
        }

        @Override
        public MultiFilterDialog createFilterDialog() {
            MultiFilterDialog dialog = new MultiFilterDialog(getContext());
            String allRegions = getString(R.string.home_all_regions);
            String allDomains = getString(R.string.home_academic_domain);
            String allSeries = getString(R.string.home_all_series);

            // Groups come first, then the observers, then the confirm listener, and the load calls
            // last.
            buildFilters(dialog, allDomains, allRegions, allSeries);

            viewModel.getVideoFieldList()
                    .observe(getViewLifecycleOwner(), new Observer<List<FieldType>>() {
                        @Override
                        public void onChanged(List<FieldType> fieldTypes) {
                            // Built the same way as loadFieldTypes: "all", "my interested" only
                            // while logged in, then only level-1 server entries. The video
                            // applyQueryParams relies on the same index layout.
                            List<FieldType> fieldTypeList = new ArrayList<>();
                            FieldType field = new FieldType();
                            field.setName(getString(R.string.home_all_domain));
                            fieldTypeList.add(field);
                            if (LoginManager.getInstance().getUserIsLogin()) {
                                FieldType field2 = new FieldType();
                                Logger.info("CoffeeTeaTalkFragment", "coffeeTalkModel.getVideoFieldList()");
                                field2.setName(getString(R.string.home_my_interested_domain));
                                fieldTypeList.add(field2);
                            }
                            for (FieldType fieldType : fieldTypes) {
                                if (fieldType.getLevel() == 1) {
                                    fieldTypeList.add(fieldType);
                                }
                            }
                            dialog.updateOptions("fieldType", fieldTypeList);
                        }
                    });

            viewModel.getVideoRegionList()
                    .observe(getViewLifecycleOwner(), new Observer<RegionList>() {
                        @Override
                        public void onChanged(RegionList t) {
                            // Inserts the "all" region at position 0, as the activity tab does
                            // inline.
                            addAllRegion(t, allRegions, dialog);
                        }
                    });

            viewModel.getVideoSeriesList()
                    .observe(getViewLifecycleOwner(), new Observer<SeriesList>() {
                        @Override
                        public void onChanged(SeriesList t) {
                            // Null data gives an empty list. The synthetic "all" series at index 0
                            // is what the confirm callback maps to an empty type id.
                            List<SeriesItem> seriesList = t == null ? null : t.getSeries();
                            if (seriesList == null) {
                                seriesList = new ArrayList<>();
                            }
                            SeriesItem regionItem = new SeriesItem();
                            regionItem.setId("0");
                            regionItem.setName(allSeries);
                            regionItem.setType("0");
                            seriesList.add(0, regionItem);
                            dialog.updateOptions("series", seriesList);

                        }
                    });
            // Attached before the load calls, like the activity tab's confirm listener.
            applyFilterCallback(dialog);
            viewModel.loadVideoFieldList();
            viewModel.loadVideoRegionList();
            viewModel.loadVideoSeriesList();
            return dialog;
        }

        /**
         * Same groups and two-column field type layout as the activity tab, with no state group.
         */
        public final void buildFilters(MultiFilterDialog dialog, String allDomains, String allRegions, String allSeries) {
            dialog.addFilter(new MultiFilterDialog.FilterGroup("fieldType", allDomains) {
                @Override
                public String toLabel(Object option) {
                    return toFieldLabel((FieldType) option);
                }

                public String toFieldLabel(FieldType option) {

                    return option.getName();
                }
            });
            dialog.addDateFilter("date");
            dialog.addFilter(new MultiFilterDialog.FilterGroup("region", allRegions) {
                @Override
                public String toLabel(Object option) {
                    return toRegionLabel((RegionItem) option);
                }

                public String toRegionLabel(RegionItem option) {
                    return option.getName();
                }
            });
            dialog.addFilter(new MultiFilterDialog.FilterGroup("series", allSeries) {
                @Override
                public String toLabel(Object option) {
                    return toSeriesLabel((SeriesItem) option);
                }

                public String toSeriesLabel(SeriesItem option) {

                    return option.getName();
                }
            });
            dialog.addSignTypeFilter();
            dialog.setItemListener(new MultiFilterDialog.OnItemAddedListener() {
                @Override
                public void onItemAdded(MultiFilterDialog.FilterGroup group,
                                        MultiFilterDialog.FilterItemLayout itemLayout) {
                    if ("fieldType".equals(group.key)) {
                        itemLayout.layoutManager.setSpanCount(2);
                    }
                }
            });
        }

        /**
         * The confirm path matches the activity tab's, without state: copy each selection into the
         * tab's QueryParams, call applyFilter, then send a trace that is guarded by a catch
         * because a missing selection makes the casts throw.
         */
        public final void applyFilterCallback(MultiFilterDialog dialog) {
            dialog.setConfirmListener(new MultiFilterDialog.OnConfirmListener() {
                @Override
                public void onConfirm(Map results) {
                    QueryParams q = getQueryParams();
                    MultiFilterDialog.SelectedOption fieldTypeSel = (MultiFilterDialog.SelectedOption) results.get("fieldType");
                    MultiFilterDialog.SelectedOption dateSel = (MultiFilterDialog.SelectedOption) results.get("date");
                    MultiFilterDialog.SelectedOption regionSel = (MultiFilterDialog.SelectedOption) results.get("region");
                    MultiFilterDialog.SelectedOption seriesSel = (MultiFilterDialog.SelectedOption) results.get("series");
                    MultiFilterDialog.SelectedOption signTypeSel = (MultiFilterDialog.SelectedOption) results.get("signType");
                    applyQueryParams(q, fieldTypeSel, dateSel, regionSel);

                    if (seriesSel != null && seriesSel.value != null) {
                        q.setTypeId(seriesSel.index <= 0 ? "" : ((SeriesItem) seriesSel.value).getId());
                    }

                    if (signTypeSel != null && signTypeSel.value != null) {
                        // As in the activity tab, the sign type is read from
                        // ListQueryParam.DEFAULT_VALUES by the selection index.
                        q.setSignType(signTypeSel.index <= 0 ? "" : String.valueOf(ListQueryParam.DEFAULT_VALUES.get(signTypeSel.index)));
                    }
                    applyFilter();
                    try {
                        // The tab label is still chosen by comparing currentTab with activityTab,
                        // so from this tab it is normally the second label.
                        AnalyticsTracker.traceSeriesEvent("app_CoffeeTalk_function", "设置筛选", "", "",
                                ((FieldType) fieldTypeSel.value).getName()
                                + "," + ((MultiFilterDialog.FilterOption) dateSel.value).text
                                + "," + ((RegionItem) regionSel.value).getName()
                                + "," + ((SeriesItem) seriesSel.value).getName(),
                                (currentTab == activityTab ? "活动预告" : "活动回顾"), "", "");
                    } catch (Exception e) {
                        Logger.errorThrowable("CoffeeTeaTalkFragment", e);
                    }
                }
            });
        }

        /**
         * Field type and region follow the same index rules as the activity tab. The date option
         * index is read before the dateSel.index check, but it is only used when that index is
         * positive; index 0 writes 0 for both times.
         */
        public final void applyQueryParams(QueryParams q, MultiFilterDialog.SelectedOption fieldTypeSel,
                                      MultiFilterDialog.SelectedOption dateSel,
                                      MultiFilterDialog.SelectedOption regionSel) {
            if (fieldTypeSel != null && fieldTypeSel.value != null) {
                String domainId = "";
                String follow = "";
                if (fieldTypeSel.index <= 0) {
                    domainId = "";
                    follow = "";
                } else if (LoginManager.getInstance().getUserIsLogin() && fieldTypeSel.index == 1) {
                    follow = "1";
                } else {
                    domainId = ((FieldType) fieldTypeSel.value).getId();
                }
                q.setDomainId(domainId).setFollow(follow);
            }
            if (dateSel != null && dateSel.value != null) {
                Logger.info("CoffeeTeaTalkFragment", "setQueryParams");
                long start = 0, end = 0;
                int index = ((MultiFilterDialog.FilterOption) dateSel.value).index;
                if (dateSel.index > 0) {
                    Date now = new Date();
                    start = DateUtils.offsetDate(index, now) / 1000;
                    end = now.getTime() / 1000;
                }
                q.setBeginTime(start).setEndTime(end);
            }
            if (regionSel != null) {
                if (regionSel.value != null) {
                    q.setRegionId(regionSel.index <= 0 ? "" : ((RegionItem) regionSel.value).getId());
                }
            }
        }


        /**
         * Null data or a null list gives an empty list. The "all" region with id and type "0" is
         * inserted at position 0, so region index 0 always clears the region filter.
         */
        public final void addAllRegion(RegionList regionList, String allRegions, MultiFilterDialog dialog) {
            List<RegionItem> list = regionList == null ? null : regionList.getRegions();
            if (list == null) {
                list = new ArrayList<>();
            }
            RegionItem regionItem = new RegionItem();
            regionItem.setId("0");
            regionItem.setName(allRegions);
            regionItem.setType("0");
            list.add(0, regionItem);
            dialog.updateOptions("region", list);
        }

        @Override
        public SmartRefreshLayout getRefreshLayout() {
            return refreshLayout;
        }

        @Override
        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        /**
         * Same flow as the activity tab: stop the refresh indicator, skip null, convert, pass null
         * for an empty page, then refresh the empty view.
         */
        @Override
        public void observeData() {
            viewModel.getVideoList()
                    .observe(getViewLifecycleOwner(), new Observer<AcademicHotspotList>() {
                        @Override
                        public void onChanged(AcademicHotspotList t) {
                            dismissRefreshing();
                            if (t == null) return;
                            List<AcademicHotspot> academicHotspotList = t.getRecords();
                            List<RecommendActivityList> recommendActivityLists = toRecommendList(academicHotspotList);
                            if (recommendActivityLists.isEmpty()) {
                                onDataLoaded(t.getCurrent(), t.getPages(), null);
                            } else {
                                onDataLoaded(t.getCurrent(), t.getPages(), recommendActivityLists);
                            }
                            updateUiOnDataChanged(recyclerView.getAdapter(), emptyView, currentTab, currentTab.isFiltered(), new DataChangeOptions());
                        }
                    });
        }

        /**
         * Shared page size and first-page reset. This tab leaves timeType unset and uses the
         * ListTab default time sort key.
         */
        @Override
        public SortListener createSortListener() {
            return new SortListener() {
                @Override
                public void onLoadFirstPage(QueryParams params) {
                    viewModel.loadVideoList(params);
                }


                @Override
                public void onLoadMore(QueryParams params) {
                    viewModel.loadVideoList(params);
                }

                @Override
                public void applySort(QueryParams params, SortType type) {
                    params.setCurrent("1")
                            .setSize("10")
                            .setOrder("0");

                    if (type == SortType.TIME) {
                        params.setSortBy(getTimeSortKey());
                    } else {
                        params.setSortBy(getHotSortKey());
                    }
                }
            };
        }

        @Override
        public SortColumnInfo createColumnInfo() {

            return new SortColumnInfo() {
                @Override
                public String getColumnType() {
                    return null;
                }

                @Override
                public ItemListUpdater createAdapter() {
                    // Same adapter as the activity tab, with 4 in place of 6.
                    return new FooterAdapter(new ArrayList(), 4, getContext(), "app_CoffeeTalk_function");
                }
            };
        }
    }


    /**
     * Both tabs are built when the fragment instance is created. Their page names also pick the
     * banner in loadTabs.
     */
    public final ListTab activityTab = new ActivityTab("talkActivity");
    public final ListTab videoTab = new VideoTab("talkVideo");

    /**
     * Decides which tabs are shown. loadTabs reads its tab list and titles after update().
     */
    public final ListTabGroup tabPair = new ListTabGroup(activityTab, videoTab);


    @Override
    public int getLayoutId() {
        return R.layout.fragment_coffeeteatalk;
    }

    /**
     * Both tabs are initialized before loadTabs, which may select and refresh either of them.
     */
    @Override
    public void initData() {
        activityTab.initialize();
        videoTab.initialize();

        loadTabs();
    }

    /**
     * If update leaves no tabs, the login-state layout is shown with the stored page name.
     * Otherwise the titles are set, the first tab becomes current and is selected, and then it is
     * refreshed and the banner loaded. currentTab must be set before loadCurrentTab, which does
     * nothing while it is null.
     */
    private void loadTabs() {
        tabPair.update();
        List<ListTab> tabList = tabPair.getTabs();
        if (tabList.isEmpty()) {
            updateLayoutWithLoginState(true, SharedPreferencesUtils.getString("shence_pagename", ""));
        } else {
            showContentView();
            CharSequence[] titles = tabPair.getTitles();
            tabGroup.setTabs(titles);

            currentTab = tabList.get(0);
            currentTab.select();

            loadCurrentTab();
            viewModel.loadBanner("talkActivity", "talkLatestActivityBanner");

        }
    }

    @Override
    public void initView(View inflate) {

        bindViews(inflate);
        setupFilterAndBanner();

        updateLayoutWithLoginState(false, SharedPreferencesUtils.getString("shence_pagename", ""));

        // Shows the "all loaded" toast on any scroll callback where the current tab has nothing
        // left to load and the last adapter position is visible. For example, with 20 items it
        // fires when position 19 is on screen.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (null == CoffeeTeaTalkFragment.this.currentTab) return;
                if (!CoffeeTeaTalkFragment.this.currentTab.isAllLoaded())
                    return;
                // The cast holds because bindViews installs a LinearLayoutManager subclass.
                LinearLayoutManager layoutManager = (LinearLayoutManager) CoffeeTeaTalkFragment.this.recyclerView.getLayoutManager();
                if (null == layoutManager) return;
                int pos = layoutManager.findLastVisibleItemPosition();

                if (CoffeeTeaTalkFragment.this.recyclerView.getAdapter() == null) return;
                // last item visible and nothing more to load
                if (pos == (CoffeeTeaTalkFragment.this.recyclerView.getAdapter().getItemCount() - 1)) {
                    ToastUtils.showToastRes(getContext(), com.huawei.chaspark.R.string.home_all_loaded);
                }
            }
        });
    }

    /**
     * Pull-down reloads the current tab from its first page, posts BusEvent 10006 and reloads the
     * banner. Pull-up asks the current tab for its next page. Both send an analytics event first.
     */
    public final class RefreshListener implements OnRefreshLoadMoreListener {

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            AnalyticsTracker.traceCommonFunctionEvent("app_common_function", "下滑刷新", SharedPreferencesUtils.getString("shence_pagename", ""));
            CoffeeTeaTalkFragment.this.loadCurrentTab();
            EventBus.getDefault().post(new BusEvent(10006, ""));
            //换一换banner
            CoffeeTeaTalkFragment.this.viewModel.loadBanner("talkActivity", "talkLatestActivityBanner");
        }

        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            AnalyticsTracker.traceCommonFunctionEvent("app_common_function", "上滑加载", SharedPreferencesUtils.getString("shence_pagename", ""));
            if (null != currentTab) {
                currentTab.loadMore();
            }
        }
    }

    private void bindViews(View inflate) {
        refreshLayout = inflate.findViewById(R.id.refresh_layout);
        // The refresh listener is attached before any tab is loaded, because loadTabs runs later
        // from initData.
        refreshLayout.setOnRefreshLoadMoreListener(new RefreshListener());
        recyclerView = inflate.findViewById(R.id.recycler_papers);
        // Overridden so that any adapter swap also refreshes the empty view for the current tab's
        // filter state.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public void onAdapterChanged(RecyclerView.Adapter oldA, RecyclerView.Adapter newA) {
                super.onAdapterChanged(oldA, newA);
                CoffeeTeaTalkFragment.this.updateUiOnDataChanged(newA, CoffeeTeaTalkFragment.this.emptyView,
                        CoffeeTeaTalkFragment.this.currentTab, CoffeeTeaTalkFragment.this.currentTab.isFiltered(), new DataChangeOptions());
            }
        });
        tabGroup = inflate.findViewById(R.id.tab_group);

        filterBar = inflate.findViewById(R.id.filter_bar);
        emptyView = inflate.findViewById(R.id.empty_view);
        bannerPager = inflate.findViewById(R.id.banner_papers);

        setUnauthorizedContent(LanguageProvider.getString(getActivity(), "home_coffee_talk_introduction"));

        // Out-of-range indexes are ignored. Checking another tab makes it current, selects it and
        // moves the filter bar highlight to that tab's sort mode. Re-checking the current tab only
        // sends the trace.
        tabGroup.setOnTabCheckedListener(new TabGroup.OnTabCheckedListener() {
            @Override
            public void onTabChecked(int index) {
                List<ListTab> tabList = tabPair.getTabs();
                if (null == tabList || index < 0 || index >= tabList.size()) {
                    return;
                }
                ListTab fragment = tabList.get(index);
                if (currentTab != fragment) {
                    currentTab = fragment;
                    currentTab.select();

                    if (currentTab.isSortByTime()) {
                        filterBar.selectTime();
                    } else {
                        filterBar.selectPopularity();
                    }
                }
                AnalyticsTracker.traceFunctionEventWithPosition("app_CoffeeTalk_function", "切换列表菜单", "" + index, "", currentTab == activityTab ? "活动预告" : "活动回顾");
            }
        });
    }

    /**
     * Sort choices are sent to the current tab and traced with "1" for popularity and "0" for
     * time. A filter click opens the current tab's dialog, and the dynamic choice does nothing
     * here.
     */
    private void setupFilterAndBanner() {
        filterBar.setOnFilterActionListener(new FilterBar.FilterActionListener() {
            @Override
            public void onPopularitySelected() {
                if (currentTab != null) {
                    currentTab.sortByPopularity();
                }
                AnalyticsTracker.traceSeriesEvent("app_CoffeeTalk_function", "设置列表顺序", "1", "",
                        "按热度", currentTab == activityTab ? "活动预告" : "活动回顾", "", "");

            }

            @Override
            public void onTimeSelected() {
                if (currentTab != null) {
                    currentTab.sortByTime();
                }
                AnalyticsTracker.traceSeriesEvent("app_CoffeeTalk_function", "设置列表顺序", "0", "", "按时间"
                        , currentTab == activityTab ? "活动预告" : "活动回顾", "", "");

            }

            @Override
            public void onFilterClick() {
                releaseCurrentTab();
            }

            @Override
            public void onDynamicSelected() {
            }
        });
        // The banner is sized once here and again after each configuration change.
        ImageViewUtils.resizeBanner(bannerPager);

        // Every new banner list from the view model rebuilds the pager under the banner key also
        // used in loadBanner.
        viewModel.getBannerList()
                .observe(getViewLifecycleOwner(), new Observer<List>() {
                    @Override
                    public void onChanged(List banners) {
                        initBanner(bannerPager, "talkLatestActivityBanner", banners,
                                "app_CoffeeTalk_function");
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The resize is skipped when the fragment is not attached.
        if (isAdded()) {
            ImageViewUtils.resizeBanner(bannerPager);
        }
    }

    /**
     * A refresh of the current tab, used by loadTabs and pull-to-refresh. It does nothing before a
     * tab is selected.
     */
    private void loadCurrentTab() {
        if (null != currentTab) {
            currentTab.refresh();
        }
    }

    /**
     * Opens the current tab's filter dialog. Each tab builds its dialog in createFilterDialog.
     */
    private void releaseCurrentTab() {
        if (null != currentTab) {
            currentTab.openFilter();
        }
    }

    /**
     * Called first in both list observers, so the indicator stops whatever the data holds.
     */
    private void dismissRefreshing() {
        new RefreshStateHelper().finish(refreshLayout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so both tabs and the banner share one view model for as long as
        // the fragment lives.
        viewModel = new ViewModelProvider(this).get(CoffeeTalkViewModel.class);
        fromFragment = 2;
        // The guard avoids a second registration if onCreate runs again on the same instance. The
        // registration lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a reload asked for while the fragment was in the background: a 10002 event
        // without a later 10003 is settled here.
        if (pendingReload) {
            loadTabs();
            pendingReload = false;
        }
    }

    /**
     * Code 10002 updates the login-state layout, resets the current tab and marks a reload. Code
     * 10003 runs that reload only if one is pending. For example, 10002 then 10003 calls loadTabs
     * once, and a 10003 alone does nothing.
     */
    @Subscribe
    public void MainEvent(BusEvent event) {
        if (10002 == event.getCode()) {
            updateLayoutWithLoginState(false, SharedPreferencesUtils.getString("shence_pagename", ""));
            if (null != currentTab) {
                currentTab.reset();
            }
            pendingReload = true;
        }
        if (10003 == event.getCode()) {
            if (pendingReload) {
                loadTabs();
                pendingReload = false;
                Logger.info("CoffeeTeaTalkFragment", "MainEvent");
            }
        }
    }

    /**
     * Returns a new list with one entry per record, in the same order. For a null or empty input
     * it returns an empty list, which the observers then turn into null.
     */
    public final List<RecommendActivityList> toRecommendList
            (List<AcademicHotspot> academicHotspotList) {
        List<RecommendActivityList> ah = new ArrayList<>();
        if (null != academicHotspotList && academicHotspotList.size() > 0) {

            for (int i = 0; i < academicHotspotList.size(); i++) {
                AcademicHotspot hotspot = academicHotspotList.get(i);
                // Most fields go through the constructor. The region name is used twice: as the
                // constructor's region and again as the location below.
                RecommendActivityList activityList = new RecommendActivityList(hotspot.getContentId(), hotspot.getTitle(),
                        hotspot.getCustomLink(), hotspot.getContent(), hotspot.getCover(), hotspot.getColumnType(), hotspot.getViews(),
                        hotspot.getCreator().getName(), hotspot.getPublishTime(), hotspot.getFavorites(), hotspot.getImages(),
                        hotspot.getReason(), hotspot.getTypeName(), hotspot.getStartTime(), hotspot.getEndTime(),
                        hotspot.getRegionName(), hotspot.getState());
                // Fields the constructor does not take are copied with setters, including the
                // essence and hot flags shown on each row.
                activityList.setCreateTime(hotspot.getCreateTime());
                activityList.setLocation(hotspot.getRegionName());
                activityList.setCreatorNid(hotspot.getCreatorNid());
                activityList.setDuration(hotspot.getDuration());

                activityList.setIsEssence(hotspot.getIsEssence());
                activityList.setIsHotRecommend(hotspot.getIsHotRecommend());
                activityList.setIsShowEssence(hotspot.getIsShowEssence());
                activityList.setIsShowHot(hotspot.getIsShowHot());
                activityList.setRecommendTag(hotspot.getRecommendTag());
                ah.add(activityList);
            }
        }
        return ah;
    }

}
