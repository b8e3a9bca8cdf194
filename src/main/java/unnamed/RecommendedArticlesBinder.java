/*
 * A parent delegate that has no layout of its own and binds nothing itself. Its constructor
 * registers child delegates, and each child decides through isForViewType whether it handles a
 * given RecommendedArticles item, then supplies the layout and view holder. All children share the
 * listener, HomeFeedViewModel and context passed in. The title, recommender, multi-image and
 * single-image children are nested classes of this type.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendedArticles;

/**
 * Draws the article rows of the follow feed. Each kind of row has its own child delegate, asked in
 * this order: the "recommended" title, the people-to-follow card, activities, videos, articles
 * with several images, with one image, and without image.
 */
public final class RecommendedArticlesBinder extends ItemDelegate<RecommendedArticles> {
    /**
     * The column type that marks the heading row. TitleDelegate matches only items carrying
     * exactly this value.
     */
    public static final String TITLE_COLUMN_TYPE = "recommendedTitle";

    public RecommendedArticlesBinder(RecommendedArticleAdapter.OnArticleActionListener listener, HomeFeedViewModel viewModel, Context context) {
        // When two children's tests could both match, the one registered earlier is asked first
        // and wins. For example, an item with two images reaches ThreePicDelegate before
        // OnePicDelegate is tried.
        addChildItemView(new TitleDelegate(listener, viewModel, context));
        addChildItemView(new RecommenderDelegate(listener, viewModel, context));
        addChildItemView(new FocusFieldActivityDelegate(listener, viewModel, context));
        addChildItemView(new ArticleVideoDelegate(listener, viewModel, context));
        addChildItemView(new ThreePicDelegate(listener, viewModel, context));
        addChildItemView(new OnePicDelegate(listener, viewModel, context));
        addChildItemView(new FocusFieldNoPicItem(listener, viewModel, context));
    }

    @Override
    public int getLayoutId() {
        // Returns 0 because each row is laid out by the child delegate that claims it, not by this
        // parent.
        return 0;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, RecommendedArticles item, int position) {
    }

    /**
     * The title row above the recommended articles; it is not clickable.
     */
    public static final class TitleDelegate extends BaseRecommendDelegate {
        public TitleDelegate(RecommendedArticleAdapter.OnArticleActionListener listener, HomeFeedViewModel viewModel, Context context) {
            super(listener, viewModel, context);
        }

        @Override
        public BaseViewHolder createViewHolder(DelegateViewHolder holder) {
            // A new holder is created on every bind rather than kept, since the heading holds no
            // per-item state.
            return new RecommendedTitleViewHolder(holder.getItemView());
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            // The item is cast without a check, so only RecommendedArticles items may reach these
            // child delegates.
            return TITLE_COLUMN_TYPE.equals(((RecommendedArticles) item).getColumnType());
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_focusfield_recommended_title;
        }

        @Override
        public void onBindViewHolder(DelegateViewHolder holder, Object item, int position) {
            // The holder takes its text from a string resource, so the item and position are
            // passed only because bindItem requires them.
            createViewHolder(holder).bindItem(context, item, position);
        }
    }

    /**
     * The people-to-follow card put into the feed by HomeFeedViewModel.insertRecommendTitle: an
     * item without content id and column type; the people come from the view model.
     */
    public static final class RecommenderDelegate extends BaseRecommendDelegate {
        public RecommenderDelegate(RecommendedArticleAdapter.OnArticleActionListener listener, HomeFeedViewModel viewModel, Context context) {
            super(listener, viewModel, context);
        }

        @Override
        public BaseViewHolder createViewHolder(DelegateViewHolder holder) {
            // The holder receives the shared listener, so taps inside the people card reach the
            // same callbacks as the article rows.
            return new RecommendFollowViewHolder(holder.getItemView(), listener);
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            RecommendedArticles article = (RecommendedArticles) item;
            // Matches only placeholder items, those with a null or empty content id and a null
            // column type. An item with content id "" and no column type is one example.
            return TextUtils.isEmpty(article.getContentId()) && article.getColumnType() == null;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_focusfield_recommender;
        }

        @Override
        public void onBindViewHolder(DelegateViewHolder holder, Object item, int position) {
            // On every bind, the view model's current people-to-follow list is attached as the tag
            // of the nested list before the holder is bound.
            holder.getView(R.id.recycler_recommend).setTag(viewModel.getRecommendFollowList());
            createViewHolder(holder).bindItem(context, item, position);
        }
    }

    public static final class ThreePicDelegate extends BaseRecommendDelegate {
        public ThreePicDelegate(RecommendedArticleAdapter.OnArticleActionListener listener, HomeFeedViewModel viewModel, Context context) {
            super(listener, viewModel, context);
        }

        @Override
        public BaseViewHolder createViewHolder(DelegateViewHolder holder) {
            return new ThreePicArticleViewHolder(holder.getItemView());
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            RecommendedArticles article = (RecommendedArticles) item;
            // More than one image selects the multi-image layout; two images is enough. A null
            // list or a single image falls through to the later delegates.
            return article.getImages() != null && article.getImages().size() > 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_focusfield_threepic_list;
        }
    }

    public static final class OnePicDelegate extends BaseRecommendDelegate {
        public OnePicDelegate(RecommendedArticleAdapter.OnArticleActionListener listener, HomeFeedViewModel viewModel, Context context) {
            super(listener, viewModel, context);
        }

        @Override
        public BaseViewHolder createViewHolder(DelegateViewHolder holder) {
            return new OnePicArticleViewHolder(holder.getItemView());
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            // ArticleLinkBuilder.hasImage decides this. Items with several images have already
            // been claimed by ThreePicDelegate, which is asked first.
            return ArticleLinkBuilder.hasImage((RecommendedArticles) item);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_focusfield_onepic_list;
        }
    }
}
