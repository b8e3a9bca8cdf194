/*
 * Extends the article holder with three fixed image slots. bindArticle first lets the parent bind
 * the text rows, then fills the slots in order from the article's image list.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendedArticles;

import java.util.List;

/**
 * A recommended article with several images: the text rows of RecommendedArticleViewHolder and the
 * first three images side by side. Slots without an image stay invisible so the row keeps its
 * spacing.
 */
public class ThreePicArticleViewHolder extends RecommendedArticleViewHolder {
    public final AppCompatImageView[] coverViews;

    public ThreePicArticleViewHolder(View itemView) {
        super(itemView);
        AppCompatImageView cover1 = itemView.findViewById(R.id.three_cover1);
        AppCompatImageView cover2 = itemView.findViewById(R.id.three_cover2);
        AppCompatImageView cover3 = itemView.findViewById(R.id.three_cover3);
        coverViews = new AppCompatImageView[]{cover1, cover2, cover3};
    }

    @Override
    public void bindArticle(Context context, RecommendedArticles article, int position) {
        super.bindArticle(context, article, position);
        List<String> images = article.getImages();
        for (int i = 0; i < coverViews.length; i++) {
            // Slots beyond the list, or all three when the list is null, are hidden; for example,
            // two images fill slots 0 and 1 and hide slot 2. Images past the third are ignored.
            // Visibility is set on every bind because a reused holder may still show a previous
            // article's slots.
            if (images != null && i < images.size()) {
                coverViews[i].setVisibility(View.VISIBLE);
                ImageLoader.getInstance().load(context, images.get(i), coverViews[i]);
            } else {
                coverViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }
}
