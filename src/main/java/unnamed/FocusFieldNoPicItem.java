/*
 * Supplies the list delegate for recommended-article rows whose item has no image, binding them
 * with the no-picture layout and a RecommendedArticleViewHolder built on the row's root view.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendedArticles;

public final class FocusFieldNoPicItem extends BaseRecommendDelegate {

    public FocusFieldNoPicItem(
            @NonNull RecommendedArticleAdapter.OnArticleActionListener mOnClickItem,
            @NonNull HomeFeedViewModel followModel,
            @NonNull Context mContext) {
        super(mOnClickItem, followModel, mContext);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_focusfield_notpic_list;
    }

    @Override
    public boolean isForViewType(@NonNull Object mItem, int mPosition) {
        // Every item reaching this delegate must be a RecommendedArticles, or the cast throws.
        return isNotPicItem((RecommendedArticles) mItem, mPosition);
    }

    @NonNull
    @Override
    public BaseViewHolder createViewHolder(@NonNull DelegateViewHolder holder) {
        return new RecommendedArticleViewHolder(holder.getRootView());
    }


    public boolean isNotPicItem(@NonNull RecommendedArticles item, int position) {
        // Position is ignored; only whether the article has an image decides.
        return !ArticleLinkBuilder.hasImage(item);
    }

}
