/*
 * Fetches a white list from the server and saves it to SharedPreferences. The whiteList field is
 * read from preferences once, when the repository is created, and fetchWhiteList does not update
 * it. The request runs on a new thread, and both callbacks run on the Android main thread.
 */
package unnamed;

import androidx.collection.ArraySet;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.beansecond.WhiteList;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import java.util.List;
import java.util.Set;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;

public class WhiteListRepository {
    public Set<String> whiteList = SharedPreferencesUtils.getWhiteList();

    public void fetchWhiteList() {
        // 发起白名单请求
        final ChasparkApi api = ApiClientFactory.INSTANCE.create(ChasparkApi.class);
        Single<BaseResultEntity<WhiteList>> whiteList = api.getWhiteList();
        Single<BaseResultEntity<WhiteList>> observer = whiteList.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        observer.subscribe((resultObj) -> {
            // 成功回调，将数据保存到 SharedPreferences
            saveWhiteList(resultObj);
        }, error -> {
            // 错误回调
            logFetchError(error);
        });
    }

    public static void saveWhiteList(BaseResultEntity<WhiteList> result) {
        // 获取数据并保存到 SharedPreferences
        WhiteList data = result.getData();
        List<String> whiteListFromServer = data.getList();
        // Copying into an ArraySet drops duplicate entries from the server list.
        Set<String> whiteList = new ArraySet(whiteListFromServer);
        SharedPreferencesUtils.setWhiteList(whiteList);
    }

    public static void logFetchError(Throwable error) {
        // Only the message is logged; the request is not retried and the stored data stays as it
        // was.
        Logger.error("WhiteListRepository", "fetchWhiteList: " + error.getMessage());
    }
}
