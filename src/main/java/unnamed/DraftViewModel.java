/*
 * Adds one observable flag, whether anonymous posting is allowed, to the draft state
 * PostArticleModel keeps for an editor page.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import com.huawei.chaspark.ui.post.viewModel.PostArticleModel;

/**
 * The draft model of one editor page (original article, reprinted article or paper). Besides the
 * draft state of PostArticleModel it keeps whether posting anonymously is allowed, which the author
 * field switches off once the author is edited and the next step receives with the draft.
 */
public class DraftViewModel extends PostArticleModel {
    /**
     * Starts as true, so a new draft allows anonymous posting until something sets it to false.
     */
    private final MutableLiveData<Boolean> anonymousEnabled = new MutableLiveData<>(true);

    public MutableLiveData<Boolean> getAnonymousEnabled() {
        return anonymousEnabled;
    }
}
