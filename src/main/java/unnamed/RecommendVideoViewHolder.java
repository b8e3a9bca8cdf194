/*
 * Binds one recommended video to a card row. View lookups and the ContentLoader happen once, in
 * the constructor. bindCard fills cover, title, duration badge, creator, publish time and view
 * count through ColumnCardViewHolder's helpers. Favorite and share taps on the bottom bar reach
 * the loader as its primary and secondary actions.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.ui.main.home.widget.BottomOperateView;

/**
 * A recommended video card: cover with the video's length, title, creator, publish time, view count and the bottom action bar.
 */
public class RecommendVideoViewHolder extends ColumnCardViewHolder {
    public final AppCompatImageView columnCover;
    public final AppCompatTextView columnTitle;
    public final AppCompatTextView videoTime;
    public final AppCompatTextView columnCreatorName;
    public final AppCompatTextView columnTime;
    public final AppCompatTextView columnViews;
    public final BottomOperateView bottomOperateView;
    /**
     * One loader per holder, shared by every item this holder binds as it is recycled.
     */
    public ContentLoader itemOperator;

    public RecommendVideoViewHolder(View itemView, RecyclerView.Adapter adapter, LifecycleOwner lifecycleOwner) {
        super(itemView);
        this.columnCover = (AppCompatImageView) itemView.findViewById(R.id.column_cover);
        this.columnTitle = (AppCompatTextView) itemView.findViewById(R.id.column_title);
        this.videoTime = (AppCompatTextView) itemView.findViewById(R.id.video_time);
        this.columnCreatorName = (AppCompatTextView) itemView.findViewById(R.id.column_creatorname);
        this.columnTime = (AppCompatTextView) itemView.findViewById(R.id.column_time);
        this.columnViews = (AppCompatTextView) itemView.findViewById(R.id.column_views);
        this.bottomOperateView = (BottomOperateView) itemView.findViewById(R.id.bottom_operate_view);
        this.itemOperator = new ContentLoader(itemView.getContext(), lifecycleOwner, adapter);
    }

    @Override
    public void bindCard(Context context, RecommendActivityList item, int position) {
        bindCover(context, columnCover, item);
        bindTitle(context, columnTitle, false, item);
        applyTitleColors(item, columnTitle, context, null);
        // Only a positive length is formatted by DateUtils.formatDurationClock. A length of 0 or
        // less passes null, so no zero duration is ever formatted.
        bindOptionalText(videoTime, item.getDuration() > 0 ? DateUtils.formatDurationClock(item.getDuration()) : null);
        bindOptionalText(columnCreatorName, item.getCreatorName());
        // The publish time and view count are read from the item by these helpers, not passed in
        // as values.
        bindPublishTime(context, columnTime, item);
        bindViews(context, columnViews, item);
        // Applied on every bind so recycled rows keep the same 16 title size.
        TextSizeUtils.setTextSize(columnTitle, 16.0f);
        // The bar may be missing from the layout, in which case no favorite or share handling is
        // wired.
        if (bottomOperateView != null) {
            // A new listener is created on each bind and forwards the bar's index and content item
            // to the loader unchanged.
            bottomOperateView.setData(item, position, new ItemActionListener() {
                @Override
                public void onFavoriteClick(int index, ContentItem contentItem) {
                    itemOperator.onItemPrimaryAction(index, contentItem);
                }

                @Override
                public void onShareClick(int index, ContentItem contentItem) {
                    itemOperator.onItemSecondaryAction(index, contentItem);
                }
            });
        }
    }
}
