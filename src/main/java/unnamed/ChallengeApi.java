/*
 * Wraps the challenge service: each get method turns its int arguments into strings, calls one
 * service method that returns LiveData, and maps each ApiResponse through a matching static parse
 * method. Every parse method sets the caller's MutableLiveData flag to TRUE or FALSE and returns a
 * list, which is empty on failure. Transformations.map runs the parse only while the mapped
 * LiveData has an active observer, so the flag is updated only then.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.bean.BaseRecommend;
import com.huawei.chaspark.net.ApiResponse;
import com.huawei.chaspark.util.ListQueryParam;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import androidx.lifecycle.MutableLiveData;

public class ChallengeApi {

    /**
     * Service proxy built once in the constructor and shared by every request method.
     */
    public ChallengeService api;

    public ChallengeApi() {
        this.api = ApiClientFactory.INSTANCE.create(ChallengeService.class);
    }

    /**
     * A failed response or a null body sets the flag to FALSE; otherwise the flag is TRUE, even
     * when no banners come back.
     */
    public static List parseBannerList(MutableLiveData result, ApiResponse response) {
        if (!response.isSuccessful() || (response.body == null)) {
            result.setValue(Boolean.FALSE);
            return Collections.emptyList();
        }

        result.setValue(Boolean.TRUE);
        // An empty list still counts as success, so this returns an empty list after the flag was
        // already set to TRUE.
        if (((List) response.body).isEmpty()) {
            return Collections.emptyList();
        }
        // Only the first entry's contents are used; any further entries in the body are ignored.
        BaseRecommend recommend = (BaseRecommend) ((List) response.body).get(0);
        return recommend.getContents();
    }

    public LiveData getPuzzleBanners(int locType, int target, MutableLiveData result) {
        LiveData source = api.fetchBanners(
            "puzzle", "puzzleTopBanner", 0, String.valueOf(locType), String.valueOf(target)
        );
        return Transformations.map(source, response -> parseBannerList(result, (ApiResponse) response));
    }

    /**
     * Follows the same failure rule as the other parsers; on success the body is read as
     * BaseRecords and its records are returned.
     */
    public static List parseShineFeed(
        MutableLiveData result,
        ApiResponse response
    ) {
        if (!response.isSuccessful() || (response.body == null)) {
            result.setValue(Boolean.FALSE);
            return Collections.emptyList();
        }

        result.setValue(Boolean.TRUE);
        BaseRecords body = (BaseRecords) response.body;
        return body.getRecords();
    }

    public LiveData getShineFeed(int section, int slotId, MutableLiveData result) {
        LiveData source = api.fetchShineFeed(
            "shine", String.valueOf(section), String.valueOf(slotId)
        );
        return Transformations.map(source, response -> parseShineFeed(result, (ApiResponse) response));
    }

    public static List parseList(
        MutableLiveData result,
        ApiResponse response
    ) {
        if (!response.isSuccessful() || (response.body == null)) {
            result.setValue(Boolean.FALSE);
            return Collections.emptyList();
        }

        result.setValue(Boolean.TRUE);
        // The body itself is returned as the list, with no unwrapping.
        return (List) response.body;
    }

    public LiveData getRecommendList(MutableLiveData result) {
        LiveData source = api.fetchRecommendList();
        return Transformations.map(source, response -> parseList(result, (ApiResponse) response));
    }

    public static List parsePuzzleRecords(
        MutableLiveData result,
        ApiResponse response
    ) {
        if (!response.isSuccessful() || (response.body == null)) {
            result.setValue(Boolean.FALSE);
            return Collections.emptyList();
        }

        result.setValue(Boolean.TRUE);
        BaseRecords body = (BaseRecords) response.body;
        return body.getRecords();
    }

    public LiveData getPuzzleRecords(
        int section,
        int slotId,
        Map queryMap,
        MutableLiveData result
    ) {
        // map is the same object as queryMap, so the caller's map is modified in place; it must
        // accept put and keeps these entries afterwards.
        Map map = queryMap;
        // section is sent as current and slotId as size, overwriting earlier entries under those
        // keys; e.g. section 2 and slotId 20 give current=2 and size=20.
        map.put("current", String.valueOf(section));
        map.put("size", String.valueOf(slotId));
        LiveData source = api.fetchPuzzleRecords(
            "puzzle", queryMap
        );
        return Transformations.map(source, response -> parsePuzzleRecords(result, (ApiResponse) response));
    }

    public static List parseSparkAwardRecords(
        MutableLiveData result,
        ApiResponse response
    ) {
        if (!response.isSuccessful() || (response.body == null)) {
            result.setValue(Boolean.FALSE);
            return Collections.emptyList();
        }

        result.setValue(Boolean.TRUE);
        BaseRecords body = (BaseRecords) response.body;
        return body.getRecords();
    }

    public LiveData getSparkAwards(
        int section,
        int slotId,
        Map queryMap,
        MutableLiveData result
    ) {
        // The caller's map goes to the service unchanged, beside the string forms of section and
        // slotId and a fixed 1.
        LiveData source = api.fetchSparkAwards(
            "sparkAward", String.valueOf(section), String.valueOf(slotId), 1, queryMap
        );
        return Transformations.map(source, response -> parseSparkAwardRecords(result, (ApiResponse) response));
    }

    public static List parseShineRecords(
        MutableLiveData result,
        ApiResponse response
    ) {
        if (!response.isSuccessful() || (response.body == null)) {
            result.setValue(Boolean.FALSE);
            return Collections.emptyList();
        }

        result.setValue(Boolean.TRUE);
        BaseRecords shineBody = (BaseRecords) response.body;
        return shineBody.getRecords();
    }

    public LiveData getShineRecords(
        int section,
        int slotId,
        ListQueryParam queryParams,
        MutableLiveData result
    ) {
        // The query parameters become a map here, while section and slotId travel as separate
        // string arguments.
        Map queryMap = queryParams.toQueryMap();
        LiveData source = api.fetchShineRecords(
            "shine", queryMap, String.valueOf(section), String.valueOf(slotId)
        );
        return Transformations.map(source, response -> parseShineRecords(result, (ApiResponse) response));
    }
}
