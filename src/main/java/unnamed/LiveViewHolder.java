/*
 * Binds a recommended live item into a column card. The constructor looks up the card's views and
 * makes one ContentLoader per holder, tied to the adapter and lifecycle owner it is given.
 * bindCard fills the cover, title, time span, state and view count through the base class's bind
 * helpers. It then wires the bottom bar's favourite and share taps to that loader, passing the
 * tapped index and item.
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
 * A live card: cover, title, the broadcast's time span, whether it has not started, is live or has ended, its view count and the bottom action bar.
 */
public class LiveViewHolder extends ColumnCardViewHolder {
    public final AppCompatImageView columnCover;
    public final AppCompatTextView columnTitle;
    public final AppCompatTextView liveTime;
    public final AppCompatTextView liveState;
    public final AppCompatTextView columnViews;
    public final BottomOperateView bottomOperateView;
    public ContentLoader itemOperator;

    public LiveViewHolder(View itemView, RecyclerView.Adapter adapter, LifecycleOwner lifecycleOwner) {
        super(itemView);
        this.columnCover = (AppCompatImageView) itemView.findViewById(R.id.column_cover);
        this.columnTitle = (AppCompatTextView) itemView.findViewById(R.id.column_title);
        this.liveTime = (AppCompatTextView) itemView.findViewById(R.id.live_time);
        this.liveState = (AppCompatTextView) itemView.findViewById(R.id.live_state);
        this.columnViews = (AppCompatTextView) itemView.findViewById(R.id.column_views);
        this.bottomOperateView = (BottomOperateView) itemView.findViewById(R.id.bottom_operate_view);
        this.itemOperator = new ContentLoader(itemView.getContext(), lifecycleOwner, adapter);
    }

    @Override
    public void bindCard(Context context, RecommendActivityList item, int position) {
        bindCover(context, columnCover, item);
        bindTitle(context, columnTitle, false, item);
        // Colors are applied after bindTitle has set the title text.
        applyTitleColors(item, columnTitle, context, null);
        bindTimeSpan(context, liveTime, item);
        // The two resources are the texts for an ongoing and an ended broadcast; which one applies
        // is decided inside bindState.
        bindState(liveState, item, R.string.home_live_state_ongoing, R.string.home_live_state_ended);
        bindViews(context, columnViews, item);
        // Runs after bindTitle and applyTitleColors, so any text size those set is overwritten
        // with 16.
        TextSizeUtils.setTextSize(columnTitle, 16.0f);
        // The bar is optional in the layout; without it the card has no favourite or share
        // actions.
        if (bottomOperateView != null) {
            bottomOperateView.setData(item, position, new ItemActionListener() {
                @Override
                public void onFavoriteClick(int index, ContentItem contentItem) {
                    // Favourite maps to the loader's primary action and share to its secondary
                    // action.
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
