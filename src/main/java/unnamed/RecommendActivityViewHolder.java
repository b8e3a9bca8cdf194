/*
 * Binds one recommended activity to a card row. The constructor looks up every child view once and
 * builds a ContentLoader tied to the adapter and lifecycle owner. bindCard then fills the views
 * from the item through ColumnCardViewHolder's shared helpers. Bottom-bar taps go to that loader,
 * favorite as its primary action and share as its secondary action.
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
 * A recommended activity card: cover, title, type, the activity's time span, its location, whether it has not started, is ongoing or has ended, and the bottom action bar.
 */
public class RecommendActivityViewHolder extends ColumnCardViewHolder {
    public final AppCompatImageView columnCover;
    public final AppCompatTextView columnTitle;
    public final AppCompatTextView activityType;
    public final AppCompatTextView activityTime;
    public final AppCompatTextView activityLocation;
    public final AppCompatTextView activityState;
    public final BottomOperateView bottomOperateView;
    /**
     * Unlike the views, this field is not final. It is created once per holder and reused on every
     * bind, so all items this holder shows as it is recycled share the same loader.
     */
    public ContentLoader itemOperator;

    public RecommendActivityViewHolder(View itemView, RecyclerView.Adapter adapter, LifecycleOwner lifecycleOwner) {
        super(itemView);
        this.columnCover = (AppCompatImageView) itemView.findViewById(R.id.column_cover);
        this.columnTitle = (AppCompatTextView) itemView.findViewById(R.id.column_title);
        this.activityType = (AppCompatTextView) itemView.findViewById(R.id.activity_type);
        this.activityTime = (AppCompatTextView) itemView.findViewById(R.id.activity_time);
        this.activityLocation = (AppCompatTextView) itemView.findViewById(R.id.activity_location);
        this.activityState = (AppCompatTextView) itemView.findViewById(R.id.activity_state);
        this.bottomOperateView = (BottomOperateView) itemView.findViewById(R.id.bottom_operate_view);
        // Built once per holder, not per bind, so rebinding a recycled row does not create another
        // loader.
        this.itemOperator = new ContentLoader(itemView.getContext(), lifecycleOwner, adapter);
    }

    @Override
    public void bindCard(Context context, RecommendActivityList item, int position) {
        bindCover(context, columnCover, item);
        bindTitle(context, columnTitle, false, item);
        applyTitleColors(item, columnTitle, context, null);
        bindOptionalText(activityType, item.getTypeName());
        bindTimeSpan(context, activityTime, item);
        bindOptionalText(activityLocation, item.getLocation());
        // The two string resources supply the ongoing and ended labels; bindState picks which one
        // to show from the item.
        bindState(activityState, item, R.string.home_activity_ongoing, R.string.home_activity_ended);
        // Applied on every bind so a recycled row always gets the same 16 title size.
        TextSizeUtils.setTextSize(columnTitle, 16.0f);
        // The bar is looked up with findViewById and may be absent from the layout. In that case
        // no favorite or share actions are wired.
        if (bottomOperateView != null) {
            // A new listener is built on each bind. It passes the index and content item reported
            // by the bar straight to the loader.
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
