/*
 * Recommendation-feed delegate that takes articles whose column type is a forum or talk activity,
 * inflates them with the focus-field activity layout and binds them through a video article view
 * holder.
 */
package unnamed;

import android.content.Context;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendedArticles;

public final class FocusFieldActivityDelegate extends BaseRecommendDelegate {

    public FocusFieldActivityDelegate(RecommendedArticleAdapter.OnArticleActionListener mOnClickItem, HomeFeedViewModel followModel, Context mContext) {
        super(mOnClickItem, followModel, mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_focusfield_activity_list;
    }

    @Override
    public BaseViewHolder createViewHolder(DelegateViewHolder holder) {
        return new VideoArticleViewHolder(holder.getView());
    }

    @Override
    public boolean isForViewType(Object o, int i) {
        return isStwOrTalkActivity( (RecommendedArticles)o, i);

    }
    public boolean isStwOrTalkActivity(RecommendedArticles item, int position) {
        // Only the two literal column types match, compared case-sensitively; a null column type
        // returns false, and the position is not used.
        return ("stwForumActivity".equals(item.getColumnType())
                || "talkActivity".equals(item.getColumnType()));
    }
}
