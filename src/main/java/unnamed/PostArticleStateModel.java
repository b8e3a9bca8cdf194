package unnamed;

import com.huawei.chaspark.ui.post.viewModel.PostArticleModel;

public final class PostArticleStateModel extends PostArticleModel {
    /**
     * Starts as TRUE so observers see a loading state before any result arrives.
     */
    public final MutableListLiveData loadingState = new MutableListLiveData(Boolean.TRUE);
    public final MutableListLiveData errorState = new MutableListLiveData();
    public final MutableListLiveData emptyState = new MutableListLiveData();
    public final MutableListLiveData successState = new MutableListLiveData();

    @Override
    public MutableListLiveData getLoadingState() {
        return loadingState;
    }
}
