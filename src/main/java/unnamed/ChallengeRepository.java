/*
 * A thin repository that forwards paging and detail requests to ChallengeApi. Callers pass in the
 * MutableLiveData that the API fills. Each fetch method delegates to one API method and returns
 * its LiveData unchanged. The exception is getInterestedList, which calls the inner api directly
 * and maps its raw response through ChallengeApi.parseShineFeed.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.util.ListQueryParam;

import java.util.Map;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.huawei.chaspark.net.ApiResponse;

public class ChallengeRepository {
  public ChallengeApi api;
    public LiveData defaultLiveData = new MutableLiveData();
    public ChallengeRepository(ChallengeApi apiInterface) {
        this.api = apiInterface;
    }

    public LiveData fetchPage(int pageNo,
                              int pageSize,
                              MutableLiveData liveData){

        return api.getPuzzleBanners(pageNo,pageSize,liveData);
    }

    public LiveData fetchNextPage(int pageNo,
                                  int pageSize,
                                  MutableLiveData liveData){
        return api.getShineFeed(pageNo,pageSize,liveData);
    }
    public LiveData fetchDetail(MutableLiveData liveData){
        return api.getRecommendList(liveData);
    }

public LiveData fetchPageWithMap(
        int pageNumber,
        int count,
        Map getParams,
        MutableLiveData liveData
){
    return  api.getPuzzleRecords(pageNumber,count,getParams,liveData);


}
    public LiveData fetchPageWithParam(
            int pageNumber,
            int count,
            ListQueryParam getParams,
            MutableLiveData liveData
    ){
        // The ListQueryParam is flattened with toQueryMap here, whereas fetchPageWithQuery passes
        // the object as it is.
        return  api.getSparkAwards(pageNumber,count,getParams.toQueryMap(),liveData);


    }
    public LiveData fetchPageWithQuery(
            int pageNumber,
            int count,
            ListQueryParam getParams,
            MutableLiveData liveData
    ){
        return  api.getShineRecords(pageNumber,count,getParams,liveData);


    }


    /**
     * One page of the interested list; the result LiveData turns true on a successful answer.
     */
    public LiveData getInterestedList(int pageNo, int pageSize, MutableLiveData liveData) {
        // Page numbers are sent as strings.
        LiveData source = api.api.fetchInterestedList(String.valueOf(pageNo), String.valueOf(pageSize));
        // Transformations.map runs the parse only while the returned LiveData is observed. The
        // parse also writes into the caller's liveData.
        return Transformations.map(source, response -> ChallengeApi.parseShineFeed(liveData, (ApiResponse) response));
    }
}
