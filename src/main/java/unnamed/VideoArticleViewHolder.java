/*
 * Binds a recommended video card: the inherited one-picture binding fills the cover and text rows
 * first, and this class then sets the length label that sits over the cover. The label is looked
 * up once in the constructor and is shown only when the total time is positive.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendedArticles;

/**
 * A recommended video or activity: cover and text rows as for a one-picture article, plus the
 * video length over the cover when the item has one.
 */
public class VideoArticleViewHolder extends OnePicArticleViewHolder {
    public final AppCompatTextView durationView;

    public VideoArticleViewHolder(View itemView) {
        super(itemView);
        durationView = itemView.findViewById(R.id.video_time);
    }

    @Override
    public void bindArticle(Context context, RecommendedArticles article, int position) {
        super.bindArticle(context, article, position);
        // A zero or negative total time hides the label, so a reused holder never keeps the length
        // of the item it showed before.
        if (article.getTotalTime() > 0) {
            durationView.setText(DateUtils.formatDurationClock(article.getTotalTime()));
            durationView.setVisibility(View.VISIBLE);
        } else {
            durationView.setVisibility(View.GONE);
        }
    }
}
