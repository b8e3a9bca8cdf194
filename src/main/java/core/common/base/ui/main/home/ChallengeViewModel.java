/*
 * Holds one result holder per section of the challenge home and fills each from a request that a
 * load method starts. The UI observes them through the getters, which hand the holders out as
 * read-only LiveData. Plain API calls go through load, which runs the request on the io scheduler,
 * delivers on the main thread and keeps the data only when the code is "0". Filter options go
 * through loadFields. The banner and the puzzle filters go through repository calls that post to
 * the holders themselves. Every subscription made here is added to the inherited disposables.
 */
package core.common.base.ui.main.home;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.AcademicHotspotList;
import com.huawei.chaspark.bean.BaseRecommend;
import com.huawei.chaspark.bean.NumberAnnouncements;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.bean.TechnicalChallenge;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.beansecond.PuzzleFilterList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import unnamed.QueryParams;
import unnamed.ResultLiveData;
import unnamed.TopicListViewModel;

/**
 * The challenge home: its top banner, the user's puzzle counts, and the puzzle, spark award and
 * spark shine lists with the options of their filters (the topics list and its filters come from
 * the topic list model). A failed list request gives null; a failed option request an empty list.
 */
public class ChallengeViewModel extends TopicListViewModel {
    /**
     * The load methods below post into these holders, and the repository posts into
     * puzzleFilterList. Observers should use the LiveData getters.
     */
    public final ResultLiveData<List<BaseRecommend<RecommendActivityList>>> bannerList = new ResultLiveData<>();
    public final ResultLiveData<Map<String, List<NumberAnnouncements>>> statData = new ResultLiveData<>();
    public final ResultLiveData<BaseRecords<TechnicalChallenge>> puzzleList = new ResultLiveData<>();
    public final ResultLiveData<AcademicHotspotList> sparkList = new ResultLiveData<>();
    public final ResultLiveData<AcademicHotspotList> shineList = new ResultLiveData<>();
    public final ResultLiveData<List<FieldType>> puzzleDomainFields = new ResultLiveData<>();
    public final ResultLiveData<List<FieldType>> shineAcademicFields = new ResultLiveData<>();
    public final ResultLiveData<PuzzleFilterList> puzzleFilterList = new ResultLiveData<>();

    public LiveData<List<BaseRecommend<RecommendActivityList>>> getBannerList() {
        return bannerList;
    }

    public LiveData<Map<String, List<NumberAnnouncements>>> getStatData() {
        return statData;
    }

    public LiveData<BaseRecords<TechnicalChallenge>> getPuzzleList() {
        return puzzleList;
    }

    public LiveData<AcademicHotspotList> getSparkList() {
        return sparkList;
    }

    public LiveData<AcademicHotspotList> getShineList() {
        return shineList;
    }

    public LiveData<List<FieldType>> getPuzzleDomainFields() {
        return puzzleDomainFields;
    }

    public LiveData<List<FieldType>> getShineAcademicFields() {
        return shineAcademicFields;
    }

    public LiveData<PuzzleFilterList> getPuzzleFilterList() {
        return puzzleFilterList;
    }

    /** The banner slot of a column; enabled asks for the enabled entries only. */
    @SuppressWarnings("unchecked")
    public void loadBanner(String column, String slot, boolean enabled) {
        // The anonymous ResultLiveData here serves only as the success callback, and its onResult
        // forwards the list to bannerList. The error callback posts an empty list, so the banner
        // never receives null.
        repository.loadRecommendList(column, slot, enabled, new ResultLiveData<List<BaseRecommend>>() {
            @Override
            public void onResult(List<BaseRecommend> list) {
                // The raw cast bridges the repository's untyped BaseRecommend list to the typed
                // holder, and no element is checked. A null list becomes an empty one.
                bannerList.onResult(list == null ? new ArrayList<>() : (List) list);
            }
        }, throwable -> bannerList.onResult(new ArrayList<>()));
    }

    /** The user's puzzle counts of a column, by kind. */
    public void loadStat(String column, String nid) {
        // Goes through load, so a code other than "0" or an error posts null to statData.
        load(repository.api.getUserCenterPuzzlesSubstat(column, nid), statData);
    }

    public void loadPuzzleList(String column, QueryParams request) {
        load(repository.api.getChallengeList(column, request.toMap()), puzzleList);
    }

    public void loadSparkList(String column, QueryParams request) {
        load(repository.api.getSparkAwardList(column, request.toMap()), sparkList);
    }

    public void loadShineList(QueryParams request) {
        // The shine list takes no column parameter, and its column is always "shine".
        load(repository.api.getShineList("shine", request.toMap()), shineList);
    }

    public void loadPuzzleDomainFields() {
        // Puzzle and shine options differ only in the column passed to loadFields.
        loadFields("puzzle", puzzleDomainFields);
    }

    public void loadShineAcademicFields() {
        loadFields("shine", shineAcademicFields);
    }

    public void loadPuzzleFilterList() {
        // Unlike the other lists, both the request and the posting to puzzleFilterList happen
        // inside the repository.
        repository.loadPuzzleFilterList(puzzleFilterList);
    }

    /**
     * Example: a response with code "0" posts its data, which may itself be null. Code "1", a null
     * response or an error all post null, so observers must treat null as failure.
     */
    private <T> void load(Observable<BaseResultEntity<T>> request, ResultLiveData<T> target) {
        disposables.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> target.onResult(result != null && "0".equals(result.getCode()) ? result.getData() : null),
                        throwable -> target.onResult(null)));
    }

    @SuppressWarnings("unchecked")
    private void loadFields(String column, ResultLiveData<List<FieldType>> target) {
        // Sent with an empty parameter map. The callback casts the untyped result to a field list
        // without a check.
        disposables.add(repository.requestWithLang(column, new HashMap<>(), result -> {
            BaseResultEntity<List<FieldType>> entity = (BaseResultEntity<List<FieldType>>) result;
            // An entity with code "0" but null data also yields an empty list, so option observers
            // never see null.
            target.onResult(entity != null && "0".equals(entity.getCode()) && entity.getData() != null
                    ? entity.getData() : new ArrayList<>());
        }, throwable -> target.onResult(new ArrayList<>())));
    }
}
