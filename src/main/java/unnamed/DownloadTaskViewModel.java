package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Exposes download, upload and feedback operations, each reporting through its own LiveData.
 */
public class DownloadTaskViewModel extends BaseViewModel {


    public ResultCallback3 resultLiveData = new ResultCallback3();


    public ResultCallback3 progressLiveData = new ResultCallback3();


    public ResultCallback3 listLiveData = new ResultCallback3();


    public DownloadTaskRepository taskManager = new DownloadTaskRepository();


    public ResultCallback3 getResultLiveData() {
        return resultLiveData;
    }


    /**
     * The returned Disposable belongs to the caller, who must dispose it when the screen goes
     * away.
     */
    public Disposable loadList() {
        return taskManager.loadList(listLiveData);
    }


    public ResultCallback3 getListLiveData() {
        return listLiveData;
    }


    /**
     * Progress for every download goes to the same progressLiveData, so concurrent downloads share
     * one observer.
     */
    public Disposable downloadFile(String filename, String ossName, Long size, int type) {
        return taskManager.downloadFile(filename, ossName, size, type, progressLiveData);
    }


    public ResultCallback3 getProgressLiveData() {
        return progressLiveData;
    }


    /**
     * No Disposable is returned here; the result only arrives on resultLiveData.
     */
    public void submitRecord(String problemTitle, String problemDescribe, String ossKey, Long mobileCodeId) {
        taskManager.submitRecord(problemTitle, problemDescribe, ossKey, mobileCodeId, resultLiveData);
    }


    public Disposable uploadAttachment(String filePath, String fileName, String objectKey, UploadCallback progressCallback,
                                 UploadCallback resultCallback) {
        return taskManager.uploadAttachment(filePath, fileName, objectKey, progressCallback, resultCallback);
    }
}
