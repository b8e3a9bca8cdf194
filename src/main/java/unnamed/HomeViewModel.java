/*
 * Keeps one observable holder per home screen data set. Each load method forwards a request to the
 * PageRepository together with the holder tied to that request. The getters return the result
 * holders typed as read-only LiveData, except getConnectResult, which returns the writable type.
 * No method here sets a holder's value; holders are only handed to the repository or to callers.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.ui.main.home.PageRepository;

import java.util.HashMap;
import java.util.Map;
import androidx.lifecycle.MutableLiveData;

public class HomeViewModel extends BaseViewModel {

    public MutableLiveData homeBanner = new MutableLiveData();

    public MutableLiveData noticeList = new MutableLiveData();

    public MutableLiveData serviceList = new MutableLiveData();

    public MutableLiveData liveList = new MutableLiveData();

    public ResultLiveData connectionState = new ResultLiveData();

    public MutableLiveData recommendList = new MutableLiveData();

    public ResultLiveData meetingResult = new ResultLiveData();

    public ResultLiveData puzzleResult = new ResultLiveData();

    public ResultLiveData labelTopics = new ResultLiveData();

    public ResultLiveData topicsResult = new ResultLiveData();

    public MutableLiveData statusResult = new MutableLiveData();

    /**
     * Created with FALSE, so observers see a defined value from the start.
     */
    public MutableLiveData loading = new MutableLiveData(Boolean.FALSE);

    public ResultLiveData connectResult = new ResultLiveData();

    public PageRepository repository = new PageRepository();

    public LiveData getPuzzleResult() {
        return puzzleResult;
    }

    public LiveData getMeetingResult() {
        return meetingResult;
    }

    public LiveData getTopicsResult() {
        return topicsResult;
    }

    public LiveData getLabelTopics() {
        return labelTopics;
    }

    public LiveData getConnectionState() {
        return connectionState;
    }

    public MutableLiveData getConnectResult() {
        return connectResult;
    }

    public void loadPuzzle() {
        // Puzzle and topic lists use the same simple domain-list call and differ only in the key
        // string passed.
        repository.loadDomainListSimple("puzzle", puzzleResult);
    }

    public void loadMeetingInfo() {
        // The meeting request goes through the puzzle filter list call and is paired with
        // meetingResult.
        repository.loadPuzzleFilterList(meetingResult);
    }

    public void loadTopics() {
        repository.loadDomainListSimple("topics", topicsResult);
    }

    public void loadLabelTopics() {
        // Same topics key as loadTopics, but through the call that takes extra parameters, here
        // isLabel set to 2; a new map is built on every call.
        Map<String, String> params = new HashMap<>();
        params.put("isLabel", "2");
        repository.loadDomainList("topics", params, labelTopics);
    }

    public void connect(String presentationId, QueryParams emailInfo) {
        // One request carries both connectionState and connectResult, with the id and query
        // parameters passed on unchanged.
        repository.loadTopicsList(presentationId, emailInfo, connectionState, connectResult);
    }
}
