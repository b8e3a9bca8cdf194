/*
 * Adapter delegate for follow-feed rows. Subclasses say which items they take and build a
 * BaseViewHolder. onBindViewHolder binds the item and routes clicks on RecommendedArticles rows to
 * the article listener with their position.
 */
package unnamed;

import android.content.Context;

import com.huawei.chaspark.bean.RecommendedArticles;

/**
 * Base of the follow-feed row delegates: each subclass picks the articles it draws and the holder
 * that binds them; a row click goes to the article listener.
 */
public abstract class BaseRecommendDelegate extends ItemDelegate<Object> {
    public final RecommendedArticleAdapter.OnArticleActionListener listener;
    public final HomeFeedViewModel viewModel;
    public final Context context;

    public BaseRecommendDelegate(RecommendedArticleAdapter.OnArticleActionListener listener, HomeFeedViewModel viewModel, Context context) {
        this.listener = listener;
        this.viewModel = viewModel;
        this.context = context;
    }

    public abstract BaseViewHolder createViewHolder(DelegateViewHolder holder);

    @Override
    public abstract boolean isForViewType(Object item, int position);

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, Object item, int position) {
        // The built holder is cached in the item view's tag, so a recycled view reuses it and
        // createViewHolder runs once per view.
        Object tag = holder.itemView.getTag();
        BaseViewHolder viewHolder;
        if (tag instanceof BaseViewHolder) {
            viewHolder = (BaseViewHolder) tag;
        } else {
            viewHolder = createViewHolder(holder);
            holder.itemView.setTag(viewHolder);
        }
        viewHolder.bindItem(context, item, position);
        holder.itemView.setOnClickListener(view -> {
            // Clicks do nothing when there is no listener or the item is not a
            // RecommendedArticles.
            if (listener != null && item instanceof RecommendedArticles) {
                listener.onArticleClick((RecommendedArticles) item, position);
            }
        });
    }
}
