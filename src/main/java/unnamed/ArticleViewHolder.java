/*
 * Binds a recommended-article row: the constructor looks up the title, name, time and cover views
 * once, and each bind fills them from a RecommendedArticles item. The title colour shows whether
 * the article's content id is recorded as read, and text sizes are reapplied on every bind.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendedArticles;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

public class ArticleViewHolder extends BaseViewHolder {

    public final AppCompatTextView titleView;
    public final AppCompatTextView nameView;
    public final AppCompatTextView timeView;
    public final AppCompatImageView coverView;


    public ArticleViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        nameView = itemView.findViewById(R.id.tv_name);
        timeView = itemView.findViewById(R.id.tv_time);
        coverView = itemView.findViewById(R.id.iv_cover);


    }


    @Override
    public void bindItem(Context context, Object itemData, int itemDecoration) {
        // The cast throws ClassCastException if this holder is handed any other item type.
        RecommendedArticles recommendedArticles = (RecommendedArticles) itemData;
        bindArticle(context, recommendedArticles, itemDecoration);
    }


    public void bindArticle(Context context, final RecommendedArticles recommendedArticles, int position) {

        titleView.setText(recommendedArticles.getTitle());
        nameView.setText(recommendedArticles.getName());
        // The display time arrives as text and 0 is passed as the fallback; the number is then
        // formatted as a relative time measured in seconds.
        long displayTime = FloatUtils.parseLong(recommendedArticles.getDisplayTime(), 0L);
        String timeStr = DateUtils.formatRelativeTimeFromSeconds(context, displayTime);
        timeView.setText(timeStr);
        String url = ArticleLinkBuilder.build(recommendedArticles);
        ImageLoader.getInstance().load(context, url, coverView);
        boolean isRead = SharedPreferencesUtils.isRead(context, recommendedArticles.getContentId());
        // Both branches set a colour, so a reused holder does not keep the previous row's read
        // state.
        titleView.setTextColor(context.getColor(isRead ? R.color.column_timeviews : R.color.black));
        TextSizeUtils.setTextSize(titleView, 16.0F);
        TextSizeUtils.setTextSize(nameView, 12.0F);
        TextSizeUtils.setTextSize(timeView, 12.0F);

    }

}
