/*
 * Holds the paged challenge list and its query for the home challenge screen. refresh and
 * loadNextPage both go through loadPage. loadPage sends the current ListQueryParam with page size
 * 20 and attaches the response LiveData to rawItems for one emission. handlePageResult adds
 * results to loadedItems, advances page and posts load states, and getDisplayItems turns rawItems
 * into display rows, including empty, error and footer rows. isEnabled is passed to each request
 * and read afterwards to tell a successful load from a failed one.
 */
package com.huawei.chaspark.ui.main.home.challenge;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.base.EmptyItemData;
import com.huawei.chaspark.base.ErrorItemData;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.beansecond.PuzzleFilterList;
import com.huawei.chaspark.beansecond.PuzzleItemRemoteData;
import com.huawei.chaspark.util.ListQueryParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import unnamed.BannerRepository;
import unnamed.BaseViewModel;
import unnamed.ChallengeApi;
import unnamed.ChallengeRepository;
import androidx.lifecycle.MediatorLiveData;
import unnamed.MoreFooterItem;
import androidx.lifecycle.MutableLiveData;
import unnamed.PuzzleItemData;

/**
 * 挑战列表 模型
 *
 */
public class ChallengeListViewModel extends BaseViewModel {
    // 筛选条件
    public ListQueryParam queryParam;
    // 接口返回的原始数据列表
    public MediatorLiveData rawItems;
    // 加载状态
    public MutableLiveData loadState;
    // 查询、筛选条件结果
    public MutableLiveData queryResult;
    // 已加载到本地数据
    public List loadedItems;
    // 转换后的待展示数据，用于列表展示
    public MediatorLiveData displayItems;
    // 推荐活动的数据
    public MediatorLiveData recommendItems;
    // 刷新时间戳
    public long refreshStartTime;
    // 第一页时间戳
    public long loadStartTime;
    // 当前页
    public int page;
    // ViewModel状态
    public MutableLiveData<Boolean> isEnabled;
    // banner 和活动
    public BannerRepository bannerSource;
    // 挑战服务，访问远程接口的客户端
    public ChallengeRepository remoteClient;

    /**
     * 构造器
     * 初始化状态，以及远程客户端
     */
    public ChallengeListViewModel() {
        // Paging starts at page 1, and the default sort is sortBy "1" with order "0";
        // enableFollowFilter restores sortBy "1".
        page = 1;
        queryParam = new ListQueryParam();
        rawItems = new MediatorLiveData();
        queryParam.setSortBy("1");
        queryParam.setOrder("0");
        loadState = new MutableLiveData();
        queryResult = new MutableLiveData();
        loadedItems = new ArrayList<>();
        displayItems = new MediatorLiveData();
        isEnabled = new MutableLiveData<>();
        recommendItems = new MediatorLiveData();
        bannerSource = new BannerRepository();
        remoteClient = new ChallengeRepository(new ChallengeApi());
    }

    public LiveData<List<FieldType>> getBannerData() {
        bannerSource.loadBanners();
        return bannerSource.getBanners();
    }

    public LiveData<PuzzleFilterList> getActivityData() {
        bannerSource.loadActivities();
        return bannerSource.getActivities();
    }

    public LiveData refresh() {
        // Resetting page to 1 makes handlePageResult clear earlier items instead of appending to
        // them.
        loadState.setValue(SparkShineListViewModel.State.REFRESHING);
        page = 1;
        return loadPage(page, queryParam);
    }

    public LiveData loadNextPage() {
        // Uses page as handlePageResult left it. Page advances only after a successful load, so a
        // failed page is requested again.
        return loadPage(page, queryParam);
    }

    public final LiveData loadPage(int currentPage, ListQueryParam queryParam) {
        // 发起远程请求
        Map<String, String> queryMap = queryParam.setCurrent(currentPage).setSize(20).toQueryMap();
        // Every list request carries isAdvancedSearch "0".
        queryMap.put("isAdvancedSearch", "0");
        if (currentPage == 1) {
            // refreshStartTime marks when page 1 is requested, and loadStartTime marks when its
            // result arrives.
            refreshStartTime = System.currentTimeMillis();
        }
        LiveData<List<PuzzleItemRemoteData>> serverData =
                remoteClient.fetchPageWithMap(currentPage, 20, withFilterAliases(queryMap), isEnabled);
        // handlePageResult removes this source after its first value, so each request delivers
        // once and sources do not pile up on rawItems.
        rawItems.addSource(serverData, puzzleItemRemoteData -> {
            handlePageResult(currentPage, serverData, (List<PuzzleItemRemoteData>) puzzleItemRemoteData);
        });
        return rawItems;
    }

    public final void handlePageResult(int currentPage, LiveData<List<PuzzleItemRemoteData>> serverData,
                                       List<PuzzleItemRemoteData> puzzleItemRemoteData) {
        if (currentPage == 1) {
            loadStartTime = System.currentTimeMillis();
        }
        // When isEnabled is not true, loadedItems and page stay as they were, and the old list is
        // posted again.
        if (Boolean.TRUE.equals(isEnabled.getValue())) {
            if (currentPage == 1) {
                loadedItems.clear();
                loadState.setValue(SparkShineListViewModel.State.REFRESH_STOP);
            } else {
                loadState.setValue(SparkShineListViewModel.State.LOAD_NEXT_PAGE_STOP);
            }
            page++;
            loadedItems.addAll(puzzleItemRemoteData);
            // 判断是否加载到了所有数据
            if (loadedItems.size() != currentPage * 20) {
                loadState.setValue(SparkShineListViewModel.State.NO_MORE);
            }
        }
        rawItems.setValue(loadedItems);
        rawItems.removeSource(serverData);
    }

    // 远程接口使用的参数名和本地不同
    public final Map withFilterAliases(Map queryMap) {
        // Copies the map and adds plural aliases next to the original keys; for example,
        // puzzleTypeId "3" is sent as both puzzleTypeId and puzzleTypeIds. The caller's map is not
        // modified.
        Map newQueryMap = new HashMap<>(queryMap);
        if (newQueryMap.containsKey("puzzleTypeId")) {
            newQueryMap.put("puzzleTypeIds", newQueryMap.get("puzzleTypeId"));
        }
        if (newQueryMap.containsKey("domainId")) {
            newQueryMap.put("domainIds", newQueryMap.get("domainId"));
        }
        return newQueryMap;
    }

    public void disableFollowFilter() {
        // Changes only the sort field, which takes effect on the next refresh or page load.
        queryParam.setSortBy("0");
    }

    public void enableFollowFilter() {
        queryParam.setSortBy("1");
    }

    /**
     * 更新筛选条件
     */
    public void updateQuery(ListQueryParam newQueryParam) {
        // Copies into the existing queryParam so loadPage keeps using the same object, then
        // publishes the new param to observers of queryResult.
        queryParam.copyFrom(newQueryParam);
        queryResult.setValue(newQueryParam);
    }

    /**
     * 加载推荐活动数据
     *
     */
    public LiveData<List<RecommendActivityList>> loadRecommendActivities() {
        // Fetches one page of up to 50; handleRecommendResult keeps at most 10 that have a
        // non-empty app cover.
        LiveData<List<RecommendActivityList>> recommendActivities = remoteClient.fetchPage(1, 50, isEnabled);
        recommendItems.addSource(recommendActivities, (activities) -> {
            handleRecommendResult(recommendActivities, (List<RecommendActivityList>) activities);
        });
        return recommendItems;
    }

    public final void handleRecommendResult(LiveData<List<RecommendActivityList>> recommendActivities,
                                            List<RecommendActivityList> activities) {
        if (Boolean.TRUE.equals(isEnabled.getValue())) {
            activities =
                    activities.stream().filter(ChallengeListViewModel::hasAppCover).limit(10L).collect(Collectors.toList());
            recommendItems.setValue(activities);
        }
        // The source is removed even when isEnabled is not true, so a failed request leaves
        // recommendItems unchanged.
        recommendItems.removeSource(recommendActivities);
    }

    public static boolean hasAppCover(RecommendActivityList activity) {
        return !TextUtils.isEmpty(activity.getAppCover());
    }

    /**
     * 获取可用于列表展示的数据
     *
     */
    public MediatorLiveData<List> getDisplayItems() {
        // Registers rawItems as the single source on every call, replacing any earlier registration.
        displayItems.removeSource(rawItems);
        displayItems.addSource(rawItems, rawData -> publishItems((List<PuzzleItemRemoteData>) rawData));
        return displayItems;
    }

    private void publishItems(List<PuzzleItemRemoteData> rawData) {
        List items = new ArrayList<>();
        // An empty or null result shows a single EmptyItemData row if isEnabled is true and an
        // ErrorItemData row if it is not.
        if (rawData == null || rawData.isEmpty()) {
            if (Boolean.TRUE.equals(isEnabled.getValue())) {
                // 加载结果为空
                items.add(new EmptyItemData());
            } else {
                // 加载结果出错，待刷新重新载入
                items.add(new ErrorItemData());
            }
        } else {
            items.addAll(
                    rawData.stream()
                            .map(ChallengeListViewModel::toItemData)
                            .collect(Collectors.toList()));
            // The footer row is appended only once the load state is NO_MORE, that is, after the
            // last page.
            if (Objects.equals(getLoadState().getValue(), SparkShineListViewModel.State.NO_MORE)) {
                items.add(new MoreFooterItem());
            }
        }
        displayItems.setValue(items);
    }

    public static PuzzleItemData toItemData(PuzzleItemRemoteData puzzleItemRemoteData) {
        return new PuzzleItemData(puzzleItemRemoteData);
    }

    public ListQueryParam getQueryParam() {
        return queryParam;
    }

    public MutableLiveData<Boolean> getIsEnabled() {
        return isEnabled;
    }

    public long getRefreshStartTime() {
        return refreshStartTime;
    }

    public long getLoadStartTime() {
        return loadStartTime;
    }

    public ListQueryParam getCurrentQueryParam() {
        return queryParam;
    }

    public LiveData<SparkShineListViewModel.State> getLoadState() {
        return loadState;
    }

    public LiveData<ListQueryParam> getQueryResult() {
        return queryResult;
    }
}
