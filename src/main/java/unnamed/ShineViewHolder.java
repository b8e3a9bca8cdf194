/*
 * Holds the text views of one spark card, found by id once when the holder is made. Each bind
 * fills them from a RecommendActivityList item through the helpers inherited from
 * ColumnCardViewHolder.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendActivityList;

/**
 * A spark ("shine") card: title, the spark's text, its author, when it was posted and its view
 * count.
 */
public class ShineViewHolder extends ColumnCardViewHolder {
    public final AppCompatTextView columnTitle;
    public final AppCompatTextView columnContent;
    public final AppCompatTextView columnCreatorName;
    public final AppCompatTextView columnTime;
    public final AppCompatTextView columnViews;

    /**
     * The casts assume each of these ids is an AppCompatTextView in the item layout. A view of
     * another type throws ClassCastException here.
     */
    public ShineViewHolder(View itemView) {
        super(itemView);
        this.columnTitle = (AppCompatTextView) itemView.findViewById(R.id.column_title);
        this.columnContent = (AppCompatTextView) itemView.findViewById(R.id.column_content);
        this.columnCreatorName = (AppCompatTextView) itemView.findViewById(R.id.column_creatorname);
        this.columnTime = (AppCompatTextView) itemView.findViewById(R.id.column_time);
        this.columnViews = (AppCompatTextView) itemView.findViewById(R.id.column_views);
    }

    /**
     * Title and reason text are set before applyTitleColors, which takes both views and so colors
     * text already in place. The 16 sp title size is set last, after every helper has run.
     */
    @Override
    public void bindCard(Context context, RecommendActivityList item, int position) {
        bindTitle(context, columnTitle, false, item);
        bindReason(columnContent, item);
        applyTitleColors(item, columnTitle, context, columnContent);
        bindOptionalText(columnCreatorName, item.getCreatorName());
        bindPublishTime(context, columnTime, item);
        bindViews(context, columnViews, item);
        TextSizeUtils.setTextSize(columnTitle, 16.0f);
    }
}
