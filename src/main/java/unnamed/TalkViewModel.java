/*
 * Holds live results for a talk activity feed and a talk video feed, each with its own result,
 * status, stop and cancel channels, plus one start result. Every request goes to a single
 * PageRepository, which writes into the ResultLiveData passed with it. Views observe the instances
 * returned by the getters, then call the trigger methods, and results arrive on those same
 * instances. The activity and video variants use the same repository calls, told apart only by the
 * key string or by which ResultLiveData is passed.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.ui.main.home.PageRepository;

public class TalkViewModel extends BaseViewModel {

    public PageRepository homeRepository;

    /**
     * These instances are created once and never reassigned in this class, so an observer attached
     * through a getter keeps receiving every later result.
     */
    public ResultLiveData startResult = new ResultLiveData();
    public ResultLiveData talkActivityResult = new ResultLiveData();

    public ResultLiveData talkVideoResult = new ResultLiveData();

    public ResultLiveData talkActivityStatus = new ResultLiveData();
    public ResultLiveData talkActivityStop = new ResultLiveData();
    public ResultLiveData talkActivityCancel = new ResultLiveData();

    public ResultLiveData talkVideoStatus = new ResultLiveData();
    public ResultLiveData talkVideoStop = new ResultLiveData();
    public ResultLiveData talkVideoCancel = new ResultLiveData();

    public TalkViewModel() {
        this.homeRepository = new PageRepository();
    }

    // The result of startTalk is not used.
    public static void ignoreResult(Object result) {}

    public LiveData getTalkActivityStatus() { return talkActivityStatus; }
    public LiveData getTalkActivityStop() { return talkActivityStop; }
    public LiveData getTalkActivityCancel() { return talkActivityCancel; }
    public LiveData getStartResult() {
        return startResult;
    }

    public void startTalk(String uri, String sign) {
        // The outcome reaches observers through startResult; the callback's value is discarded.
        homeRepository.loadRecommendList(uri, sign, false, startResult, res -> ignoreResult(res));
    }
    public LiveData getTalkActivityResult() {
        return talkActivityResult;
    }

    public LiveData getTalkVideoResult() {
        return talkVideoResult;
    }

    public LiveData getTalkVideoStatus() { return talkVideoStatus; }
    public LiveData getTalkVideoStop() { return talkVideoStop; }
    public LiveData getTalkVideoCancel() { return talkVideoCancel; }

    public void observeTalkActivity(){
        // The key "talkActivity" matches the one passed in talkActivityWith, so status and results
        // refer to the same feed.
        homeRepository.loadDomainListSimple("talkActivity",talkActivityStatus);
    }
    public void stopTalkActivity(){
        // Stop and cancel call the same loaders for activity and video; only the target LiveData
        // differs, so observers must tell them apart by which one fires.
        homeRepository.loadRegionList(talkActivityStop);
    }
    public void cancelTalkActivity(){
        homeRepository.loadSeriesList(talkActivityCancel);
    }

    public void talkActivityWith(QueryParams queryParams){
        homeRepository.loadTalkActivity("talkActivity", queryParams,talkActivityResult);
    }

    public void talkVideoWith(QueryParams queryParams){
        homeRepository.loadActivityReview("talkVideo", queryParams,talkVideoResult);
    }

    public void observeTalkVideo(){
        // Uses the same "talkVideo" key as talkVideoWith.
        homeRepository.loadDomainListSimple("talkVideo",talkVideoStatus);
    }
    public void stopTalkVideo(){
        homeRepository.loadRegionList(talkVideoStop);
    }
    public void cancelTalkVideo(){
        homeRepository.loadSeriesList(talkVideoCancel);
    }
}
