/*
 * Holds one list column's state for its screen. requestData runs the subclass query through
 * loadList, and listData follows the newest result; getMediaList and updatePlayState work on the
 * sound rows of that list. Subclasses set queryKey and override loadList or queryList. queryParam
 * may be changed or replaced before the next requestData.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.chaspark.bean.ISoundAbleItem;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.util.ListQueryParam;

import java.util.ArrayList;
import java.util.List;

/**
 * View model of one list column: runs the subclass's list query with its query parameters, holds the
 * rows and the load state, and keeps the rows' sound play state.
 */
public abstract class AppViewModel extends AndroidViewModel {
    /**
     * A mediator, so each requestData can switch it to a new query result without observers
     * subscribing again.
     */
    public final MediatorLiveData<List> listData = new MediatorLiveData<>();
    /**
     * The load state of the last query, as the repository reports it.
     */
    public final MutableLiveData<Integer> requestState = new MutableLiveData<>();
    public ListQueryParam queryParam = new ListQueryParam();
    /**
     * Names the list this model queries; subclasses set it.
     */
    public String queryKey = "";
    /**
     * The query result listData follows now; it is detached from listData before a new one is
     * attached.
     */
    public LiveData currentSource;

    public AppViewModel(Application application) {
        super(application);
    }

    /**
     * The query of this column. Subclasses override this or queryList.
     */
    public LiveData loadList(ListQueryParam param) {
        // Without an override this reaches queryList, which throws, so one of the two must be
        // overridden before requestData is called.
        return queryList(param);
    }

    public LiveData queryList(ListQueryParam param) {
        throw new UnsupportedOperationException(getClass().getName() + " overrides neither loadList nor queryList");
    }

    public ListQueryParam getQueryParam() {
        return queryParam;
    }

    public void setQueryParam(ListQueryParam queryParam) {
        this.queryParam = queryParam;
    }

    /**
     * Runs the query again; the new result replaces the rows, an older query's late result is ignored.
     */
    public void requestData() {
        if (currentSource != null) {
            listData.removeSource(currentSource);
        }
        LiveData source = loadList(queryParam);
        currentSource = source;
        // A null source leaves nothing attached, so listData keeps its previous rows.
        if (source != null) {
            listData.addSource(source, value -> listData.setValue((List) value));
        }
    }

    public LiveData<List> getListData() {
        return listData;
    }

    public LiveData<Integer> getLoadState() {
        return requestState;
    }

    /**
     * Rows that can be played as sound, in list order.
     */
    public List getMediaList() {
        List result = new ArrayList();
        List rows = listData.getValue();
        // Before the first result there are no rows, and the result is an empty list.
        if (rows == null) {
            return result;
        }
        for (Object row : rows) {
            if (row instanceof ISoundAbleItem && ((ISoundAbleItem) row).hasVoice()) {
                result.add(row);
            }
        }
        return result;
    }

    /**
     * On PLAYED the row with playingId is played and the other sound rows paused; PAUSED and INVISIBLE
     * apply to every sound row.
     */
    public void updatePlayState(RecommendActivityList.SoundState state, String playingId) {
        List rows = listData.getValue();
        // Nothing happens before rows exist or when no state is given.
        if (rows == null || state == null) {
            return;
        }
        for (Object row : getMediaList()) {
            ISoundAbleItem item = (ISoundAbleItem) row;
            if (state == RecommendActivityList.SoundState.PLAYED) {
                // A row without a content id is never the playing one. For example, playingId "a"
                // leaves row "a" PLAYED and row "b" PAUSED.
                boolean playing = item.getContentId() != null && item.getContentId().equals(playingId);
                item.setSoundState(playing ? RecommendActivityList.SoundState.PLAYED : RecommendActivityList.SoundState.PAUSED);
            } else {
                item.setSoundState(state);
            }
        }
        // The same list is set again so observers learn that the rows' states changed;
        // LiveData.setValue must run on the main thread.
        listData.setValue(rows);
    }
}
