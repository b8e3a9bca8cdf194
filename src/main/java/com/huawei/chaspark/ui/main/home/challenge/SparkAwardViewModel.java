/*
 * Pages spark award entries from ChallengeRepository, 20 per request, and publishes them for
 * SparkAwardActivity. refresh resets the page to 1 and calls loadPage. Each loadPage adds the
 * repository's LiveData as a source of listData, and handleResult merges that result into items,
 * advances page, updates stateData, posts the list and removes the source. The repository is
 * handed loadingData, and a result is applied only while that value is TRUE. As listData is a
 * MediatorLiveData, its sources are only observed while listData itself has an active observer.
 */
package com.huawei.chaspark.ui.main.home.challenge;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.bean.SparkAwardRemoteData;
import com.huawei.chaspark.util.ListQueryParam;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.BaseViewModel;
import unnamed.ChallengeApi;
import unnamed.ChallengeRepository;
import unnamed.DateUtils;
import androidx.lifecycle.MediatorLiveData;
import unnamed.ResultLiveData;

public class SparkAwardViewModel extends BaseViewModel {
    public ListQueryParam queryParam;
    public ChallengeRepository repository;
    /**
     * Accumulates every page loaded so far. It is cleared only when a page-1 result is applied,
     * not when refresh is called, so old entries stay until the new first page arrives.
     */
    public List<AwardItem> items;
    public MediatorLiveData<List<AwardItem>> listData;
    public MediatorLiveData<AwardItem> pendingData;
    public ResultLiveData<State> stateData;
    public ResultLiveData<ListQueryParam> filterData;
    /**
     * The 1-based page that loadNextPage requests next; it goes up by one for each result that is
     * applied.
     */
    public int page;
    public ResultLiveData<Boolean> loadingData;

    public SparkAwardViewModel() {
        queryParam = new ListQueryParam();
        items = new ArrayList<>();
        page = 1;
        listData = new MediatorLiveData<>();
        loadingData = new ResultLiveData<>();
        pendingData = new MediatorLiveData<>();
        stateData = new ResultLiveData<>();
        filterData = new ResultLiveData<>();
        repository = new ChallengeRepository(new ChallengeApi());
        // Default query: sort "1", order "0". setStatusEnabled and setStatusDisabled switch the
        // sort between "1" and "0".
        queryParam.setSortBy("1").setOrder("0");
    }

    public ListQueryParam getQueryParam() {
        return queryParam;
    }


    public LiveData<State> getStateData() {
        return stateData;
    }

    public LiveData<List<AwardItem>> getListData() {
        return listData;
    }

    public ResultLiveData<Boolean> getLoadingData() {
        return loadingData;
    }

    /**
     * Adapts one remote record to the ChallengeItem interface; each getter reads straight from
     * remoteData.
     */
    public class AwardItem implements ChallengeViewHolder.ChallengeItem {
        public SparkAwardRemoteData remoteData;

        public AwardItem(SparkAwardRemoteData remoteData) {
            this.remoteData = remoteData;
        }

        @Override
        public String getTitle() {
            return remoteData.getTitle();
        }

        @Override
        public String getViewCount() {
            return remoteData.getViews();
        }

        @Override
        public String getPublishTime() {
            // The publish time is turned into a String before it is formatted as year-month-day.
            return DateUtils.formatYearMonthDay(String.valueOf(remoteData.getPublishTime()));
        }

        @Override
        public List getImageList() {
            return remoteData.getImages();
        }

        @Override
        public List getVideoList() {
            return remoteData.getContentVideos();
        }

        @Override
        public String getContent() {
            return remoteData.getSummary();
        }

        @Override
        public String getContentId() {
            return remoteData.getContentId();
        }
    }

    public final AwardItem wrap(SparkAwardRemoteData data) {
        return new AwardItem(data);
    }


    /**
     * currentPage is the page captured when the request was made, not the current field. Example:
     * a page-2 result of 15 items gives 35 items, which differs from 2 × 20 = 40, so NO_MORE is
     * set. A page-1 result of 0 items gives 0, which differs from 20, so NO_MORE is set as well.
     */
    public final void handleResult(int currentPage, LiveData<List<SparkAwardRemoteData>> sourceData, List<SparkAwardRemoteData> result) {
        if (Boolean.TRUE.equals(loadingData.getValue())) {
            if (currentPage == 1) {
                items.clear();
                stateData.setValue(State.REFRESH_STOP);
            } else {
                stateData.setValue(State.LOAD_NEXT_PAGE_STOP);
            }
            page++;
            List<AwardItem> convertItems =
                result.stream()
                .map(this::wrap)
                .collect(Collectors.toList());
            items.addAll(convertItems);

            // fewer items than full pages of 20 so far: the list is complete
            if(items.size() != currentPage * 20){
                stateData.setValue(State.NO_MORE);
            }

            // The same items list object is posted on every page; the activity copies its entries
            // into a new list in submitList.
            listData.postValue(items);
        }

        // The source is removed after its first emission whether or not it was applied, so each
        // request is handled at most once and listData does not keep gathering sources.
        listData.removeSource(sourceData);
    }


    public LiveData<List<AwardItem>> refresh() {
        stateData.setValue(State.REFRESHING);
        page = 1;

        return loadPage(1);
    }

    public final LiveData<List<AwardItem>> loadPage(int page) {
        LiveData<List<SparkAwardRemoteData>> sourceData
                = repository.fetchPageWithParam(page, 20, queryParam, loadingData);
        // The lambda captures the page parameter, which hides the page field, so handleResult gets
        // the page that was actually requested.
        listData.addSource(sourceData, pageList -> handleResult(page, sourceData, pageList));
        return listData;
    }

    public LiveData<List<AwardItem>> loadNextPage() {
        // Requests the page field, which handleResult has already moved past the last applied
        // page.
        return loadPage(page);
    }

    public void updateQuery(ListQueryParam queryParam) {
        // Copies the values into the existing queryParam, so later requests use them, but no
        // reload is started here.
        this.queryParam.copyFrom(queryParam);
        filterData.setValue(queryParam);
    }

    public void setStatusDisabled() {
        queryParam.setSortBy("0");
    }

    public void setStatusEnabled() {
        queryParam.setSortBy("1");
    }

    public enum State {
        REFRESHING,
        REFRESH_STOP,
        LOADING_NEXT_PAGE,
        LOAD_NEXT_PAGE_STOP,
        NO_MORE,
    }


}
