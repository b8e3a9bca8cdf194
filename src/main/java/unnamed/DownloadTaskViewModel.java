package unnamed;

import com.huawei.chaspark.ui.message.model.MessageBean;
import com.huawei.chaspark.ui.message.model.MessageBeanList;
import com.huawei.chaspark.ui.message.model.OfficialAccountMessage;
import com.huawei.chaspark.ui.message.model.SystemMessage;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

/**
 * The message centre's data: the user's messages of a type, the notices of a system or official
 * account, the official accounts, and attachment uploads, each reporting through its own LiveData.
 */
public class DownloadTaskViewModel extends BaseViewModel {


    public ResultLiveData<MessageBeanList> resultLiveData = new ResultLiveData<>();


    public ResultLiveData<SystemMessage<MessageBean>> progressLiveData = new ResultLiveData<>();


    public ResultLiveData<List<OfficialAccountMessage>> listLiveData = new ResultLiveData<>();


    public DownloadTaskRepository taskManager = new DownloadTaskRepository();


    public ResultLiveData<MessageBeanList> getResultLiveData() {
        return resultLiveData;
    }


    /**
     * The returned Disposable belongs to the caller, who must dispose it when the screen goes
     * away.
     */
    public Disposable loadList() {
        return taskManager.loadList(listLiveData);
    }


    public ResultLiveData<List<OfficialAccountMessage>> getListLiveData() {
        return listLiveData;
    }


    /**
     * Every page of notices goes to the same progressLiveData, so concurrent requests share one
     * observer.
     */
    public Disposable downloadFile(String messageType, String accountType, Long lastCreateTime, int limit) {
        return taskManager.downloadFile(messageType, accountType, lastCreateTime, limit, progressLiveData);
    }


    public ResultLiveData<SystemMessage<MessageBean>> getProgressLiveData() {
        return progressLiveData;
    }


    /**
     * No Disposable is returned here; the result only arrives on resultLiveData.
     */
    public void submitRecord(String language, String limit, String messageType, Long lastCreateTime) {
        taskManager.submitRecord(language, limit, messageType, lastCreateTime, resultLiveData);
    }


    public Disposable uploadAttachment(String filePath, String fileName, String objectKey, UploadManager.UploadCallback progressCallback,
                                 UploadManager.UploadCallback resultCallback) {
        return taskManager.uploadAttachment(filePath, fileName, objectKey, progressCallback, resultCallback);
    }
}
