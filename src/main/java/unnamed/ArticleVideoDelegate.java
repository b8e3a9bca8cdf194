/*
 * Supplies the recommendation-feed delegate for video articles. An item qualifies when its column
 * type equals either of two video column strings. Qualifying items get the video list layout and a
 * VideoArticleViewHolder that wraps the holder's item view.
 */
package unnamed;

import android.content.Context;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendedArticles;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleVideoDelegate extends BaseRecommendDelegate {
    public ArticleVideoDelegate(RecommendedArticleAdapter.OnArticleActionListener mOnClickItem, HomeFeedViewModel followModel, Context mContext) {
        super(mOnClickItem, followModel, mContext);
        // The null checks run after super, so the superclass constructor has already received the
        // arguments before a null is rejected.
        Intrinsics.checkNotNullParameter(mOnClickItem, "mOnClickItem");
        Intrinsics.checkNotNullParameter(followModel, "followModel");
        Intrinsics.checkNotNullParameter(mContext, "mContext");
    }

    @Override
    public BaseViewHolder createViewHolder(DelegateViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        return new VideoArticleViewHolder(holder.getItemView());
    }

    /**
     * The position argument is ignored, and only the column type decides. areEqual tolerates null,
     * so an item with a null column type yields false.
     */
    public boolean isVideoItem(RecommendedArticles item, int position) {
        Intrinsics.checkNotNullParameter(item, "item");
        return Intrinsics.areEqual("stwForumVideo", item.getColumnType()) || Intrinsics.areEqual("talkVideo", item.getColumnType());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_focusfield_video_list;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The cast assumes the adapter only passes RecommendedArticles here; any other item type
        // throws ClassCastException.
        return isVideoItem((RecommendedArticles) item, position);
    }
}
