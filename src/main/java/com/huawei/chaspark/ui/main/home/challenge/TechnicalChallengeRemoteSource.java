/*
 * Each method turns one ChallengeService call into LiveData of a plain list by mapping the
 * service's LiveData answer with Transformations.map, so callers never see the ApiResponse
 * wrapper. Paged calls send the page index and page size as strings. Most answers carry a
 * BaseRecords page and share the records helper. The banner call instead reads the contents of the
 * first recommend slot. One service instance, created in the constructor, serves every call.
 */
package com.huawei.chaspark.ui.main.home.challenge;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.bean.BaseRecommend;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.bean.SparkAwardRemoteData;
import com.huawei.chaspark.bean.SparkShine;
import com.huawei.chaspark.bean.TCInterestedListItemRemoteData;
import com.huawei.chaspark.bean.TechnicalChallenge;
import com.huawei.chaspark.beansecond.PuzzleItemRemoteData;
import com.huawei.chaspark.net.ApiResponse;
import com.huawei.chaspark.util.ListQueryParam;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiClientFactory;
import unnamed.ChallengeService;

/**
 * The challenge home's server calls through ChallengeService; each call answers with the list it
 * asked for, or an empty list when the answer failed.
 */
public class TechnicalChallengeRemoteSource {
    public final ChallengeService service;

    public TechnicalChallengeRemoteSource() {
        service = ApiClientFactory.INSTANCE.create(ChallengeService.class);
    }

    /**
     * Gives back the page's own record list, or Collections.emptyList() when the response is null,
     * not successful, has no body, or has null records. That empty list is immutable, so a caller
     * that wants to append must copy it first.
     */
    public static <T> List<T> records(ApiResponse<BaseRecords<T>> response) {
        if (response == null || !response.isSuccessful() || response.body == null || response.body.getRecords() == null) {
            return Collections.emptyList();
        }
        return response.body.getRecords();
    }

    public LiveData<List<RecommendActivityList>> getRecommendActivities(int index, int pageSize) {
        // Only the first BaseRecommend of the body is read and any further slots are ignored. For
        // example, a body holding two slots yields just the first slot's contents. An empty body
        // or null contents gives an empty list.
        return Transformations.map(service.fetchBanners("puzzle", "puzzleTopBanner", 0, String.valueOf(index), String.valueOf(pageSize)),
                response -> {
                    if (!response.isSuccessful() || response.body == null || response.body.isEmpty()) {
                        return Collections.<RecommendActivityList>emptyList();
                    }
                    BaseRecommend<RecommendActivityList> recommend = response.body.get(0);
                    return recommend.getContents() == null ? Collections.<RecommendActivityList>emptyList() : recommend.getContents();
                });
    }

    public LiveData<List<TCInterestedListItemRemoteData>> getInterestedList(int index, int pageSize) {
        return Transformations.map(service.fetchInterestedList(String.valueOf(index), String.valueOf(pageSize)),
                TechnicalChallengeRemoteSource::records);
    }

    public LiveData<List<TechnicalChallenge>> getChallenges(Map<String, String> params, String current, String size) {
        return Transformations.map(service.fetchChallenges(params, current, size), TechnicalChallengeRemoteSource::records);
    }

    public LiveData<List<PuzzleItemRemoteData>> getPuzzleItems(int index, int pageSize, Map<String, String> tags) {
        // The tags are copied so the caller's map is left unchanged. current and size are put
        // last, so they replace any keys of the same name in tags. For example, tags {current=9}
        // with index 2 send current=2.
        Map<String, String> params = new HashMap<>(tags);
        params.put("current", String.valueOf(index));
        params.put("size", String.valueOf(pageSize));
        return Transformations.map(service.fetchPuzzleRecords("puzzle", params), TechnicalChallengeRemoteSource::records);
    }

    public LiveData<List<SparkAwardRemoteData>> getSparkAwards(int index, int pageSize, Map<String, String> params) {
        return Transformations.map(service.fetchSparkAwards("sparkAward", String.valueOf(index), String.valueOf(pageSize), 1, params),
                TechnicalChallengeRemoteSource::records);
    }

    public LiveData<List<SparkShine>> getSparkShines(int index, int pageSize, ListQueryParam params) {
        return Transformations.map(service.fetchShineRecords("shine", (Map<String, String>) params.toQueryMap(), String.valueOf(index), String.valueOf(pageSize)),
                TechnicalChallengeRemoteSource::records);
    }
}
