/*
 * Drives the video tab's load state. refresh checks the network, posts Loading and asks the
 * repository to load page "1" into videoList and loadStatus. The mediator turns each loadStatus
 * value into Loaded or Error. Because setValue is used, refresh has to be called on the main
 * thread.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.chaspark.ui.main.video.model.VideoList;

import java.io.IOException;

/**
 * Load state of the video tab: no network, loading, or the outcome of requesting the first page
 * of the video list.
 */
public class VideoViewModel extends ViewModel {
    public final VideoRepository repository = new VideoRepository();
    public final MutableLiveData<VideoList> videoList = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadStatus = new MutableLiveData<>();
    public final MediatorLiveData<LoadState> state = new MediatorLiveData<>();

    public VideoViewModel() {
        // Only TRUE counts as success. false or null becomes an Error with a fixed IOException, so
        // the real cause is not passed on.
        state.addSource(loadStatus, loaded -> state.setValue(Boolean.TRUE.equals(loaded)
                ? new LoadState.Loaded()
                : new LoadState.Error(new IOException("video list request failed"))));
    }

    public LiveData<LoadState> stateLiveData() {
        return state;
    }

    public void refresh() {
        if (!NetworkUtils.isNetworkAvailable()) {
            // Without a network no request is made, and the state goes straight to NoNetwork.
            state.setValue(new LoadState.NoNetwork());
            return;
        }
        state.setValue(new LoadState.Loading());
        repository.loadVideoListItems("1", videoList, loadStatus);
    }
}
