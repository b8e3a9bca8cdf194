/*
 * Looks up four text views once and, on each bind, fills them from a RecommendedArticles item. It
 * formats the display time as a relative time and inserts the view count into a string resource.
 * Text sizes are reapplied on every bind.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendedArticles;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

/**
 * 推荐文章视图持有者。
 * <p>
 * 根据本地存储（SharedPreferencesUtils）中的阅读记录区分文章的“已读”和“未读”状态：
 * </p>
 * <ul>
 * <li>如果文章已读，标题使用 column_timeviews 颜色。</li>
 * <li>如果未读过，标题将显示为“黑色”。</li>
 * </ul>
 * This ViewHolder displays the title, name, display time and view count of a recommended article item.
 */
public class RecommendedArticleViewHolder extends BaseViewHolder {

    public final AppCompatTextView titleView;
    public final AppCompatTextView nameView;
    public final AppCompatTextView timeView;
    public final AppCompatTextView browseView;

    public RecommendedArticleViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.recommendauthor_title);
        nameView = itemView.findViewById(R.id.recommend_name);
        timeView = itemView.findViewById(R.id.recommend_time);
        browseView = itemView.findViewById(R.id.recommend_browse);
    }

    @Override
    public void bindItem(Context context, Object item, int position) {
        // Unchecked cast: the adapter must give this holder only RecommendedArticles items, or a
        // ClassCastException follows.
        bindArticle(context, (RecommendedArticles) item, position);
    }

    public void bindArticle(Context context, RecommendedArticles article, int position) {
        titleView.setText(article.getTitle());
        nameView.setText(article.getName());
        // The display time string is parsed to a long with 0L passed as the second argument, and
        // the result is treated as seconds.
        long timeSeconds = FloatUtils.parseLong(article.getDisplayTime(), 0L);
        timeView.setText(DateUtils.formatRelativeTimeFromSeconds(context, timeSeconds));
        browseView.setText(context.getString(R.string.common_views, article.getViews()));
        // Both branches set a colour on every bind, so a recycled row never keeps the colour of
        // its previous item.
        int colorRes = SharedPreferencesUtils.isRead(context, article.getContentId())
                ? R.color.column_timeviews : R.color.black;
        titleView.setTextColor(context.getColor(colorRes));
        // The title is set to 16 and the other three views to 12 on every bind.
        TextSizeUtils.applyTextSize(titleView, 16.0F);
        TextSizeUtils.applyTextSize(nameView, 12.0F);
        TextSizeUtils.applyTextSize(timeView, 12.0F);
        TextSizeUtils.applyTextSize(browseView, 12.0F);
    }
}
