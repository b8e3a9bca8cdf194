/*
 * A ViewModel that hands list queries to QueryRepository, passing the given parameters together
 * with the inherited queryKey.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.util.ListQueryParam;

/**
 * 统一持有列表查询结果的 ViewModel
 */
public class ListQueryViewModel extends AppViewModel {
    /**
     * 构造函数
     *
     * @param application 应用实例
     */
    public ListQueryViewModel(Application application) {
        super(application);
    }

    /**
     * 查询列表
     *
     * @param param 列表信息
     */
    @Override
    public LiveData queryList(ListQueryParam param) {
        return QueryRepository.query(param, queryKey);
    }
}
