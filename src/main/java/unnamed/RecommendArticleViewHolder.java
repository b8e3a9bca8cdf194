/*
 * Fills one recommended-article row. It shows the cover image, title, author name, display time
 * and view count, plus a label area whose text and optional animated icon depend on the live
 * status string. Views are looked up once in the constructor and kept in fields, and bindArticle
 * sets them again on each bind. The title colour depends on whether the content id is marked read
 * in SharedPreferencesUtils, and text sizes are applied through TextSizeUtils after the text is
 * set.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendedArticles;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

/**
 * 推荐文章 ViewHolder，负责绑定文章封面、标题、时间及右侧标签区域。
 */
public class RecommendArticleViewHolder extends BaseViewHolder {
    public final AppCompatImageView recommendCover;
    public final AppCompatTextView recommendTitle;
    public final AppCompatTextView recommendName;
    public final AppCompatTextView recommendTime;
    public final AppCompatTextView viewBrowse;
    public final AppCompatImageView staticgifimg;
    public final AppCompatTextView tagsTextView;
    public final LinearLayoutCompat linearLabel;
    /**
     * Built once per holder in the constructor and reused as the label area's background on every
     * bind.
     */
    public final TextStyleBase linearLabelStyle;

    public RecommendArticleViewHolder(View itemView) {
        super(itemView);
        recommendCover = itemView.findViewById(R.id.recommendauthor_cover);
        recommendTitle = itemView.findViewById(R.id.recommendauthor_title);
        recommendName = itemView.findViewById(R.id.recommend_name);
        recommendTime = itemView.findViewById(R.id.recommend_time);
        viewBrowse = itemView.findViewById(R.id.video_time);
        staticgifimg = itemView.findViewById(R.id.iv_livegif);
        tagsTextView = itemView.findViewById(R.id.tv_labeltags);
        linearLabel = itemView.findViewById(R.id.linear_label);
        Context context = itemView.getContext();
        linearLabelStyle = new TextStyleBase(context.getColor(R.color.me_info_50blue),
                16, 0, 0, DensityUtils.dipToPx(context, 8.0F));
    }

    @Override
    public void bindItem(Context context, Object item, int position) {
        // The item must be a RecommendedArticles; any other type fails the cast.
        bindArticle(context, (RecommendedArticles) item, position);
    }

    /**
     * 设置推荐文章的基础内容。
     *
     * @param context       当前上下文，用于加载资源。
     * @param recommended   待绑定的文章实体。
     * @param position      当前条目在列表中的位置。
     */
    public void bindArticle(Context context, RecommendedArticles recommended,
                            int position) {
        String coverUrl = ArticleLinkBuilder.getCoverUrl(recommended);
        ImageLoader.getInstance().load(context, coverUrl, recommendCover);
        recommendTitle.setText(recommended.getTitle());
        recommendName.setText(recommended.getName());
        // 0L is passed as the fallback value for the parse, and the result goes to the
        // relative-time formatter as seconds.
        long displayTime = FloatUtils.parseLong(recommended.getDisplayTime(), 0L);
        recommendTime.setText(DateUtils.formatRelativeTimeFromSeconds(context, displayTime));
        // The view count string is inserted into the common_browse text, and its size is set right
        // after.
        viewBrowse.setText(context.getString(R.string.common_browse, recommended.getViews()));
        TextSizeUtils.applyTextSize(viewBrowse, 10.0F);
        // "0", "2" and "4" show the label with text only; "1" also shows the icon and loads the
        // animated asset. Any other value, null included, hides the label. Each visible branch
        // sets the icon's visibility, so a recycled row that showed the icon loses it.
        if ("0".equals(recommended.getLiveStatus())) {
            linearLabel.setVisibility(View.VISIBLE);
            staticgifimg.setVisibility(View.GONE);
            tagsTextView.setText(context.getString(R.string.home_live_state_not_started));
        } else if ("1".equals(recommended.getLiveStatus())) {
            linearLabel.setVisibility(View.VISIBLE);
            staticgifimg.setVisibility(View.VISIBLE);
            tagsTextView.setText(context.getString(R.string.home_live_state_in_progress));
            // The GIF is loaded from app assets; DiskCacheStrategy.RESOURCE makes Glide cache the
            // decoded resource on disk rather than the source data.
            com.bumptech.glide.Glide.with(context)
                    .asGif()
                    .load("file:///android_asset/ic_livetip_gif.gif")
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                    .into(staticgifimg);
        } else if ("2".equals(recommended.getLiveStatus())) {
            linearLabel.setVisibility(View.VISIBLE);
            staticgifimg.setVisibility(View.GONE);
            tagsTextView.setText(context.getString(R.string.home_live_state_ended));
        } else if ("4".equals(recommended.getLiveStatus())) {
            linearLabel.setVisibility(View.VISIBLE);
            staticgifimg.setVisibility(View.GONE);
            tagsTextView.setText(context.getString(R.string.home_live_state_playback));
        } else {
            linearLabel.setVisibility(View.GONE);
        }
        // The background is applied even when the label is hidden.
        linearLabel.setBackground(linearLabelStyle);
        // Read items get the column_timeviews colour and others black; the colour is set on every
        // bind because rows are reused.
        int titleColorId = SharedPreferencesUtils.isRead(context, recommended.getContentId())
                ? R.color.column_timeviews : R.color.black;
        recommendTitle.setTextColor(context.getColor(titleColorId));
        TextSizeUtils.applyTextSize(recommendTitle, 16.0F);
        TextSizeUtils.applyTextSize(recommendName, 12.0F);
        TextSizeUtils.applyTextSize(recommendTime, 12.0F);
    }
}
