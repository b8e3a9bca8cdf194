/*
 * Binds one recommended item into a fixed set of views found once in the constructor. bindCard
 * uses ColumnCardViewHolder helpers for the title, reason, colors and cover, then applies fixed
 * text sizes. It also wires the bottom bar's favorite and share clicks to a ContentLoader that
 * each holder creates with the adapter and lifecycle owner.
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
 * A recommended item with one picture: title with labels and icons, reason text, the cover and
 * the bottom action bar.
 */
public class OnePicViewHolder extends ColumnCardViewHolder {
    public final AppCompatTextView columnTitle;
    public final AppCompatTextView columnContent;
    public final AppCompatImageView columnCover;
    public final BottomOperateView bottomOperateView;
    /**
     * Fixed per holder and passed to bindTitle on every bind.
     */
    public final boolean showTitle;
    public ContentLoader itemOperator;

    public OnePicViewHolder(View itemView, RecyclerView.Adapter adapter, LifecycleOwner lifecycleOwner, boolean showTitle) {
        super(itemView);
        this.showTitle = showTitle;
        this.columnTitle = (AppCompatTextView) itemView.findViewById(R.id.column_title);
        this.columnContent = (AppCompatTextView) itemView.findViewById(R.id.column_content);
        this.columnCover = (AppCompatImageView) itemView.findViewById(R.id.column_cover);
        this.bottomOperateView = (BottomOperateView) itemView.findViewById(R.id.bottom_operate_view);
        // One ContentLoader per holder, reused across every item this holder binds.
        this.itemOperator = new ContentLoader(itemView.getContext(), lifecycleOwner, adapter);
    }

    @Override
    public void bindCard(Context context, RecommendActivityList item, int position) {
        bindTitle(context, columnTitle, showTitle, item);
        bindReason(columnContent, item);
        applyTitleColors(item, columnTitle, context, columnContent);
        bindCover(context, columnCover, item);
        // Sizes are applied on every bind: 16 for the title and 14 for the content, which is
        // skipped when the layout has no content view.
        TextSizeUtils.setTextSize(columnTitle, 16.0f);
        if (columnContent != null) {
            TextSizeUtils.setTextSize(columnContent, 14.0f);
        }
        if (bottomOperateView != null) {
            // Favorite maps to onItemPrimaryAction and share to onItemSecondaryAction. The index
            // and item come from the bar's callback, not from this bind's arguments.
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
