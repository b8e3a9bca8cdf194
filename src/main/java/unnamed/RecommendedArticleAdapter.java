/*
 * Feeds a RecyclerView with recommended articles, choosing a layout and view holder for each
 * article from its column type, image count and link status. A follow-recommendation card can be
 * spliced into the list as an empty placeholder article at recommenderPosition, and that card is
 * drawn from recommenderData rather than from the article. Binding attaches a click handler that
 * reports to the listener and bumps the view count, plus a divider and a "no more" footer on the
 * last row; each holder's bindItem binds the item data itself.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendFollow;
import com.huawei.chaspark.bean.RecommendedArticles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 推荐内容适配器
 */
public class RecommendedArticleAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Not assigned in this class; while it is null, no card is inserted and getItemViewType never
     * returns 6.
     */
    public List<RecommendFollow> recommenderData;
    public final OnArticleActionListener listener;
    public final List<RecommendedArticles> articles = new ArrayList<>();
    public boolean showNoMore;
    /**
     * Index of the placeholder card, or -1 before one is inserted.
     */
    public int recommenderPosition = -1;
    /**
     * Column types with a fixed view type; getItemViewType checks these before images or links.
     */
    public final HashMap<String, Integer> viewTypeMap = new HashMap<>();


    public RecommendedArticleAdapter(Context context, OnArticleActionListener listener, List<RecommendedArticles> articlesdatalist, boolean showNoMore) {
        this.context = ContextUtils.resolveContext(context);
        this.listener = listener;
        this.inflater = LayoutInflater.from(this.context);
        // The constructor inserts no recommender card; only replaceArticles does.
        this.articles.addAll(articlesdatalist);
        this.showNoMore = showNoMore;
        initViewTypeMap();
    }

    private void initViewTypeMap() {
        // View types used here: 1 no picture, 2 link with one picture, 3 several images, 4 video,
        // 5 activity, 6 recommender card, 7 recommended title, 8 live, 9 races; onCreateViewHolder
        // maps each to a layout.
        viewTypeMap.put("recommendedTitle", 7);
        viewTypeMap.put("stwForumVideo", 4);
        viewTypeMap.put("talkVideo", 4);
        viewTypeMap.put("live", 8);
        viewTypeMap.put("races", 9);
    }

    public interface OnArticleActionListener {
        void onSubItemClick(String itemId,String itemName, int articlePosition);
        void onArticleClick(RecommendedArticles item, int articlePosition);
        void onMoreClick();
        void onFollowClick(RecommendFollow recommendFollow, AppCompatButton button, int position);
    }

    public void replaceArticles(List<RecommendedArticles> articlesdatalist){
        articles.clear();
        articles.addAll(articlesdatalist);
        if(recommenderData != null){
            insertRecommenderCard(articles);
        }
        notifyDataSetChanged();
    }

    public void appendArticles(List<RecommendedArticles> articlesdatalist){
        // Appended pages never get a card, and the card stays at its earlier index.
        articles.addAll(articlesdatalist);
        notifyDataSetChanged();

    }

    public void insertRecommenderCard(List<RecommendedArticles> articlesdatalist){
        if(articlesdatalist.size() == 0){
            return;
        }
        // Runs only while recommenderPosition is -1, so after one insertion later calls add
        // nothing. The card goes at the end of lists of up to 8 items and at index 7 otherwise: 5
        // items give index 5, 20 items give index 7.
        if (recommenderPosition == -1) {
            if(recommenderData != null){
                int length = articlesdatalist.size();
                if(length > 8 ){
                    length = 7;
                }
                recommenderPosition = length;
                articlesdatalist.add(length,new RecommendedArticles());
            }

        }
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        RecommendedArticles recommendedArticles = articles.get(position);
        // Checks run in priority order: the recommender slot, then mapped column types, then more
        // than one image, then activity types, then link status.
        if(recommenderData != null && position == recommenderPosition){
            return 6;
        } else if(viewTypeMap.containsKey(recommendedArticles.getColumnType())) {
            return viewTypeMap.get(recommendedArticles.getColumnType());
        } else if(recommendedArticles.getImages() != null && recommendedArticles.getImages().size() > 1){
            return 3;
        } else if("stwForumActivity".equals(recommendedArticles.getColumnType()) || "talkActivity".equals(recommendedArticles.getColumnType())){
            return 5;
        } else if (!ArticleLinkBuilder.isLinkArticle(recommendedArticles)){
            return 1;
        } else if (ArticleLinkBuilder.isLinkArticle(recommendedArticles)){
            return 2;
        }
        return 1;
    }

    public void setShowNoMore(boolean showNoMore) {
        // Takes effect on the next bind, since no change is notified.
        this.showNoMore = showNoMore;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder from onCreateViewHolder must be a BaseViewHolder, or this cast throws.
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        final RecommendedArticles article = articles.get(position);
        // Title rows (type 7) get no click handler, divider or footer, only bindItem.
        if (getItemViewType(position) != 7) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onArticleClick(article, position);
                    }
                    // A non-numeric view count is logged and left as it was; a numeric one such as
                    // "41" becomes "42", and notifyItemChanged rebinds the row to show it.
                    if(!TextUtils.isEmpty(article.getViews())) {
                        try {
                            article.setViews(String.valueOf(Integer.parseInt(article.getViews()) + 1));
                        } catch (NumberFormatException e) {
                            Logger.errorFormat(
                                    "RecommendedArticleAdapter",
                                    "getViews parseInt",
                                    e.getMessage());
                        }
                    }
                    notifyItemChanged(position);
                }
            });

            if (getItemViewType(position) == 6){
                // The card's inner list receives the follow data through the view tag.
                baseHolder.findViewCached(R.id.recycler_recommend).setTag(recommenderData);
            } else {
                View viewdividing = baseHolder.findViewCached(R.id.view_dividing);
                if(position == articles.size() - 1){
                    viewdividing.setVisibility(View.GONE);
                } else {
                    viewdividing.setVisibility(View.VISIBLE);
                }
                AppCompatTextView noMore = (AppCompatTextView) baseHolder.findViewCached(R.id.tv_nomore);
                // The footer shows only on the last row of a list with at least 4 rows while
                // showNoMore is set; with 3 rows it never shows.
                if(position == articles.size() - 1 && articles.size() >= 4 && showNoMore){
                    noMore.setVisibility(View.VISIBLE);
                } else {
                    noMore.setVisibility(View.GONE);
                }
            }

        }
        baseHolder.bindItem(context, article, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Types 4 and 5 share VideoArticleViewHolder with different layouts; type 1 and any
        // unmapped value fall through to the no-picture layout.
        if (viewType == 2) {
            View view = inflater.inflate(
                    R.layout.item_focusfield_onepic_list, parent, false);
            return new OnePicArticleViewHolder(view);
        } else if (viewType == 3) {
            View view = inflater.inflate(
                    R.layout.item_focusfield_threepic_list, parent, false);
            return new ThreePicArticleViewHolder(view);
        } else if (viewType == 4) {
            View view = inflater.inflate(
                    R.layout.item_focusfield_video_list, parent, false);
            return new VideoArticleViewHolder(view);
        } else if (viewType == 8) {
            View view = inflater.inflate(
                    R.layout.item_focusfield_live_list, parent, false);
            return new RecommendArticleViewHolder(view);
        } else if (viewType == 5) {
            View view = inflater.inflate(
                    R.layout.item_focusfield_activity_list, parent, false);
            return new VideoArticleViewHolder(view);
        } else if (viewType == 7) {
            View view = inflater.inflate(
                    R.layout.item_focusfield_recommended_title, parent, false);
            return new RecommendedTitleViewHolder(view);
        } else if (viewType == 6){
            View view = inflater.inflate(
                    R.layout.item_focusfield_recommender, parent, false);
            return new RecommendFollowViewHolder(view, listener);
        } else if (viewType == 9){
            View view = inflater.inflate(
                    R.layout.item_focusfield_races_list, parent, false);
            return new ArticleViewHolder(view);
        } else {
            View view = inflater.inflate(
                    R.layout.item_focusfield_notpic_list, parent, false);
            return new RecommendedArticleViewHolder(view);
        }


    }

}
