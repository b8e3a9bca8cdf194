/*
 * Adds four LiveData state holders to PostArticleModel. loadingState starts as TRUE, so observers
 * see loading at once, while error, empty and success stay unset until posted.
 */
package unnamed;

import com.huawei.chaspark.ui.post.viewModel.PostArticleModel;
import androidx.lifecycle.MutableLiveData;

public final class PostArticleStateModel extends PostArticleModel {
    public final MutableLiveData loadingState = new MutableLiveData(Boolean.TRUE);
    public final MutableLiveData errorState = new MutableLiveData();
    public final MutableLiveData emptyState = new MutableLiveData();
    public final MutableLiveData successState = new MutableLiveData();

    public MutableLiveData getLoadingState() {
        return loadingState;
    }
}
