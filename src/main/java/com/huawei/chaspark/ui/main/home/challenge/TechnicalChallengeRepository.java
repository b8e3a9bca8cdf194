/*
 * Sits between the challenge view model and the remote source, forwarding each list query with its
 * page index and page size and returning the source's LiveData. Only the latest-challenge query
 * adds logic: it sends fixed sort parameters and reduces the returned list to one challenge or
 * null.
 */
package com.huawei.chaspark.ui.main.home.challenge;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.huawei.chaspark.beansecond.PuzzleItemRemoteData;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.bean.SparkAwardRemoteData;
import com.huawei.chaspark.bean.SparkShine;
import com.huawei.chaspark.bean.TCInterestedListItemRemoteData;
import com.huawei.chaspark.bean.TechnicalChallenge;
import com.huawei.chaspark.util.ListQueryParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TechnicalChallengeRepository {
    public TechnicalChallengeRemoteSource remoteSource;

    public TechnicalChallengeRepository(TechnicalChallengeRemoteSource source) {
        new MutableLiveData<>();
        this.remoteSource = source;
    }

    public LiveData<List<RecommendActivityList>> getRecommendActivities(int index, int pageSize) {
        return remoteSource.getRecommendActivities(index, pageSize);
    }

    public LiveData<List<TCInterestedListItemRemoteData>> getInterestedList(int index, int pageSize) {
        return remoteSource.getInterestedList(index, pageSize);
    }

    public LiveData<TechnicalChallenge> getLatestChallenge() {
        // The request asks for sortBy "1" and order "0" with "1" and "1" as the last two
        // arguments; the result is then reduced to a single challenge.
        HashMap<String, String> map = new HashMap<String, String>() {
            {
                put("sortBy", "1");
                put("order", "0");
            }
        };
        // Transformations.map yields the list's last element, so a list of three returns the
        // third; an empty list yields null, which the fragment's observer skips.
        return Transformations.map(remoteSource.getChallenges(map, "1", "1"), challenges -> {
            if (challenges.size() > 0) {
                return challenges.get(challenges.size() - 1);
            }
            return null;
        });
    }

    public LiveData<List<PuzzleItemRemoteData>> getPuzzleItems(int index, int pageSize, Map<String, String> tags) {
        return this.remoteSource.getPuzzleItems(index, pageSize, tags);
    }

    public LiveData<List<SparkAwardRemoteData>> getSparkAwards(int index, int pageSize, ListQueryParam pageParam) {
        // Only the params map from the query param is forwarded, while getSparkShines passes the
        // whole object.
        return this.remoteSource.getSparkAwards(index, pageSize, pageParam.toQueryMap());
    }

    public LiveData<List<SparkShine>> getSparkShines(int index, int pageSize, ListQueryParam pageParam) {
        return this.remoteSource.getSparkShines(index, pageSize, pageParam);
    }
}
