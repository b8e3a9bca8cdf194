/*
 * Extends the article row with one image. The parent binds the text first, then the cover URL from
 * ArticleLinkBuilder is loaded into coverView through ImageLoader.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendedArticles;

/**
 * A recommended article with one picture: the text rows of RecommendedArticleViewHolder plus the
 * article's cover (or its first image).
 */
public class OnePicArticleViewHolder extends RecommendedArticleViewHolder {
    public final AppCompatImageView coverView;

    public OnePicArticleViewHolder(View itemView) {
        super(itemView);
        // Looked up once per holder; null if the layout has no recommendauthor_cover view.
        coverView = itemView.findViewById(R.id.recommendauthor_cover);
    }

    @Override
    public void bindArticle(Context context, RecommendedArticles article, int position) {
        super.bindArticle(context, article, position);
        ImageLoader.getInstance().load(context, ArticleLinkBuilder.getCoverUrl(article), coverView);
    }
}
