/*
 * Connects the download manager screen to MineDownloadRepository. loadDownloadList passes both
 * LiveData to the repository, which fills them in, and the screen observes them through the
 * read-only getters.
 */
package unnamed;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.chaspark.ui.main.mine.model.DownLoadManageBean;

import java.util.List;

/**
 * Downloaded files of the download manager and the storage they take, read from the download
 * folders by MineDownloadRepository.
 */
public class DownloadManageViewModel extends ViewModel {

    private final MineDownloadRepository repository = new MineDownloadRepository();

    /**
     * Kept as ResultLiveData so the repository can post into it, while callers see only LiveData.
     */
    private final ResultLiveData<List<DownLoadManageBean>> downloadList = new ResultLiveData<>();

    private final ResultLiveData<Long> usedSpace = new ResultLiveData<>();

    /**
     * Each call starts a new read; the file list and the used space both land in the LiveData
     * returned by the getters.
     */
    public void loadDownloadList(Context context) {
        repository.loadDownloadList(context, downloadList, usedSpace);
    }

    public LiveData<List<DownLoadManageBean>> getDownloadList() {
        return downloadList;
    }

    public LiveData<Long> getUsedSpace() {
        return usedSpace;
    }
}
