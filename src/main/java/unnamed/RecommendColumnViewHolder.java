/*
 * Binds one recommended activity entry into a list row: a reason text, a title, fixed text sizes,
 * and a bottom bar whose favorite and share clicks go to a per-holder ContentLoader. The
 * constructor looks up the three views once. Each bind then runs bindContent (the reason first,
 * then the title through bindTitle with the showTitle flag), applies title colors, sets text sizes
 * and attaches fresh click callbacks.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.ui.main.home.widget.BottomOperateView;

public class RecommendColumnViewHolder extends BaseViewHolder {
    public final BottomOperateView bottomOperateView;
    public final AppCompatTextView columnContent;
    public final AppCompatTextView columnTitle;
    public ContentLoader itemOperator;
    /**
     * Passed to bindTitle to decide whether the column title is shown.
     */
    public final boolean showTitle;

    public RecommendColumnViewHolder(View view, RecyclerView.Adapter adapter, LifecycleOwner lifecycleOwner, boolean showTitle) {
        super(view);
        this.showTitle = showTitle;
        this.columnTitle = (AppCompatTextView) view.findViewById(R.id.column_title);
        this.columnContent = (AppCompatTextView) view.findViewById(R.id.column_content);
        this.bottomOperateView = (BottomOperateView) view.findViewById(R.id.bottom_operate_view);
        // Created once per holder, so action handling keeps the adapter and lifecycle owner given here.
        this.itemOperator = new ContentLoader(view.getContext(), lifecycleOwner, adapter);
    }

    /**
     * The anonymous listener goes through this accessor, so it reads the non-final field at click
     * time and picks up a replaced itemOperator.
     */
    public static ContentLoader getItemOperator(RecommendColumnViewHolder holder) {
        return holder.itemOperator;
    }

    private void setupTitle(Context context, RecommendActivityList recommendActivityList) {
        bindTitle(context, this.columnTitle, this.showTitle, recommendActivityList);
    }

    @Override
    public void bindItem(Context context, Object data, int position) {
        // Assumes the adapter hands this holder RecommendActivityList data; any other type fails
        // the cast.
        bindRecommendActivity(context, (RecommendActivityList) data, position);
    }

    public void bindRecommendActivity(Context context, RecommendActivityList article, int position) {
        bindContent(context, article, this.columnContent);
        applyTitleColors(article, this.columnTitle, context, this.columnContent);
        // Sizes are set again on every bind, so a recycled row always ends with a 16 title and a
        // 14 body.
        TextSizeUtils.setTextSize(this.columnTitle, 16.0f);
        AppCompatTextView appCompatTextView = this.columnContent;
        // findViewById returns null when the layout has no column_content, so the size is set only
        // when that view exists.
        if (appCompatTextView != null) {
            TextSizeUtils.setTextSize(appCompatTextView, 14.0f);
        }
        // Favorite maps to the loader's primary action and share to its secondary action, and both
        // pass along the index and item that the view reports.
        this.bottomOperateView.setData(article, position, new ItemActionListener() {
            @Override
            public void onFavoriteClick(int index, ContentItem contentItem) {
                RecommendColumnViewHolder.getItemOperator(RecommendColumnViewHolder.this).onItemPrimaryAction(index, contentItem);
            }

            @Override
            public void onShareClick(int index, ContentItem contentItem) {
                RecommendColumnViewHolder.getItemOperator(RecommendColumnViewHolder.this).onItemSecondaryAction(index, contentItem);
            }
        });
    }

    public final void bindContent(Context context, RecommendActivityList contentItem, AppCompatTextView story) {
        bindReason(story, contentItem);
        setupTitle(context, contentItem);
    }
}
