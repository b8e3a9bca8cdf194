/*
 * Binds one article row without a picture. The views are found once in the constructor. On each
 * bind, bindCard fills them through the ColumnCardViewHolder helpers and then sets the title and
 * reason text sizes.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.widget.LimitedLinearLayout;

/**
 * An article card without a picture: title with its labels and icons, the reason text, then
 * creator, time, view count and tags.
 */
public class ArticleViewHolder2 extends ColumnCardViewHolder {
    public final AppCompatTextView columnTitle;
    public final AppCompatTextView columnContent;
    public final AppCompatTextView columnCreatorName;
    public final AppCompatTextView columnTime;
    public final AppCompatTextView columnViews;
    public final LimitedLinearLayout creatorNameLayout;
    /**
     * Whether the original/reprint label is put before the title.
     */
    public final boolean showTitle;

    /**
     * showTitle stays fixed for the life of this holder and is passed to bindTitle on every bind.
     */
    public ArticleViewHolder2(View itemView, boolean showTitle) {
        super(itemView);
        this.showTitle = showTitle;
        this.columnTitle = (AppCompatTextView) itemView.findViewById(R.id.column_title);
        this.columnContent = (AppCompatTextView) itemView.findViewById(R.id.column_content);
        this.columnCreatorName = (AppCompatTextView) itemView.findViewById(R.id.column_creatorname);
        this.columnTime = (AppCompatTextView) itemView.findViewById(R.id.column_time);
        this.columnViews = (AppCompatTextView) itemView.findViewById(R.id.column_views);
        // Each id is expected in the inflated layout; findViewById gives null for an id the layout
        // lacks.
        this.creatorNameLayout = (LimitedLinearLayout) itemView.findViewById(R.id.ll_creatorname);
    }

    @Override
    public void bindCard(Context context, RecommendActivityList item, int position) {
        bindTitle(context, columnTitle, showTitle, item);
        bindReason(columnContent, item);
        // Called after bindTitle and bindReason, so both views already hold this item's text when
        // the colors are applied.
        applyTitleColors(item, columnTitle, context, columnContent);
        bindOptionalText(columnCreatorName, item.getCreatorName());
        bindPublishTime(context, columnTime, item);
        bindViews(context, columnViews, item);
        // Tags go into creatorNameLayout, the same row that holds the creator name.
        addTags(item.getTagList(), creatorNameLayout);
        TextSizeUtils.setTextSize(columnTitle, 16.0f);
        // Only the reason view is null-checked, so a layout without column_content skips its text
        // size.
        if (columnContent != null) {
            TextSizeUtils.setTextSize(columnContent, 14.0f);
        }
    }
}
