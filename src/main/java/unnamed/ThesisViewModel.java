/*
 * Holds LiveData state for a thesis screen and delegates loading to a PageRepository created in
 * the constructor. requestThesis asks the repository for the unfiltered "thesis" domain list and
 * returns a Disposable that the caller can cancel. fetchArticles passes loadResult and
 * finishedFlag to the repository, and its completion callback resets finishedFlag to false. Title
 * and page are simple setters over titleLive and pageLive, each with a getter.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.huawei.chaspark.ui.main.home.PageRepository;

import java.util.ArrayList;
import java.util.List;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.MediatorLiveData;
import io.reactivex.rxjava3.functions.Consumer;

public class ThesisViewModel extends SubColumnViewModel {


    public ResultLiveData loadResult;

   public ResultLiveData finishedFlag;

    public MutableLiveData pageNumber;
    public MutableLiveData getTitle() {
        return titleLive;
    }

    public LiveData getPage() {
        return pageLive;
    }

    public MutableLiveData titleLive;

    public LiveData pageLabel;
    public MutableLiveData pageLive;
    public MutableLiveData statusLive;
    public MutableLiveData errorLive;
    public MutableLiveData progressLive;
    public MutableLiveData retryLive;
    public MutableLiveData clickLive;
    public MediatorLiveData eventBus;

    public boolean hasMore;
    public boolean refreshing;
    public PageRepository pageRepository;
    public ArrayList<Object> itemList;
    public ArrayList<Object> selectedItems;

    public List<Object> cachedItems;

    public boolean autoLoad;

    public LiveData getLoadResult() {
        return loadResult;
    }

    public MutableLiveData getFinished() {
        return finishedFlag;
    }
    public boolean dataLoaded;
    public ThesisViewModel() {
        // 初始化所有 LiveData 对象
        this.pageNumber = new MutableLiveData();
        this.loadResult = new ResultLiveData();
        this.statusLive = new MutableLiveData();
        this.errorLive = new MutableLiveData();
        this.progressLive = new MutableLiveData();
        this.retryLive = new MutableLiveData();
        this.clickLive = new MutableLiveData();
        this.eventBus = new MediatorLiveData();
        this.autoLoad = true;
        this.finishedFlag = new ResultLiveData();
        this.titleLive = new MutableLiveData();
        this.pageLive = new MutableLiveData();
        // As a Transformations.map result, pageLabel mirrors pageNumber cast to Integer and
        // updates only while it has an active observer.
        this.pageLabel= Transformations.map(pageNumber, page -> (Integer) page);
        this.hasMore = true;
        this.refreshing = false;
        this.dataLoaded = false;
        this.itemList = new ArrayList();
        this.selectedItems = new ArrayList();
        this.cachedItems = new ArrayList<>();
        pageRepository= new PageRepository();
    }

    public io.reactivex.rxjava3.disposables.Disposable requestThesis(Consumer onSuccess,
                                                            Consumer onError) {
        // Returning the Disposable leaves cancellation to the caller, for example when the screen
        // goes away.
        return pageRepository.loadDomainListUnfiltered("thesis", onSuccess, onError);
    }

    public void fetchArticles(String channel, String parentId) {

        // Both LiveData objects and the false flag are passed on unchanged, and the lambda sends
        // the result to onRequestDone.
        pageRepository.loadEnabledRecommendList(channel, parentId, false, this.loadResult,
                this.finishedFlag, (result) -> this.onRequestDone(result));
    }


    public final void onRequestDone(Object result) {
        // The result is ignored; the callback only clears the finished flag.
        this.finishedFlag.setValue(false);
    }

    public void setTitle(String title) {
        this.titleLive.setValue(title);
    }

    public void setPage(int page) {
        // Like setTitle, this uses setValue, which LiveData requires to be called on the main
        // thread.
        this.pageLive.setValue(page);
    }


}
