/*
 * RecyclerView adapter that shows recommended items two per page. Page p binds the item at index
 * 2p on the left and 2p+1 on the right, and hides a half whose index is past the end of the list.
 * A tap passes a guard check, picks a link from the item and opens it in a web view. The slot
 * string set at construction hides titles for homecommunity and logs an analytics event for
 * homeChasparkMasterCollection.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.utilsecond.Utils;

import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class RecommendAdapter extends RecyclerView.Adapter {
    /**
     * Untyped list whose entries are cast to RecommendActivityList when bound.
     */
    public final List items;
    /**
     * Fixed at construction: 5 items give ceil(2.5) = 3 pages, and 0 items give 0. Later changes
     * to the list are not reflected.
     */
    public final int itemCount;
    public final String slot;

    public RecommendAdapter(List items, String slot) {
        this.items = items;
        this.slot = slot;
        // Each page shows two items side by side
        this.itemCount = (int) Math.ceil(this.items.size() / 2.0d);
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One page layout holds both halves; false because the RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_list_item_page, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPair((ItemViewHolder) holder, position);
    }

    public void bindPair(ItemViewHolder holder, int position) {
        Unit leftBound;
        int startIndex = position * 2;
        int endIndex = Math.min(startIndex + 2, this.items.size());
        Unit rightBound = null;
        // getOrNull returns null past the end. With 5 items, page 2 binds index 4 on the left,
        // finds nothing at index 5 and hides the right half.
        RecommendActivityList leftItem = (RecommendActivityList) CollectionsKt.getOrNull(this.items, startIndex);
        if (leftItem != null) {
            holder.bindLeft(leftItem);
            leftBound = Unit.INSTANCE;
        } else {
            leftBound = null;
        }
        // A half must be hidden explicitly because a recycled holder may still show an item from
        // an earlier page.
        if (leftBound == null) {
            holder.hideLeft();
        }
        RecommendActivityList rightItem = (RecommendActivityList) CollectionsKt.getOrNull(this.items, startIndex + 1);
        if (rightItem != null) {
            holder.bindRight(rightItem);
            rightBound = Unit.INSTANCE;
        }
        if (rightBound == null) {
            holder.hideRight();
        }
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout itemLeft;
        public final AppCompatImageView imageLeft;
        public final TextView titleLeft;
        public final LinearLayout itemRight;
        public final AppCompatImageView imageRight;
        public final TextView titleRight;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemLeft = (LinearLayout) itemView.findViewById(R.id.itemLeft);
            this.imageLeft = (AppCompatImageView) itemView.findViewById(R.id.imageLeft);
            this.titleLeft = (TextView) itemView.findViewById(R.id.titleLeft);
            this.itemRight = (LinearLayout) itemView.findViewById(R.id.itemRight);
            this.imageRight = (AppCompatImageView) itemView.findViewById(R.id.imageRight);
            this.titleRight = (TextView) itemView.findViewById(R.id.titleRight);
        }

        public final void bindLeft(final RecommendActivityList item) {
            String appCover = item.getAppCover();
            this.itemLeft.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(this.itemView.getContext(), appCover, this.imageLeft);
            // 8 is GONE and 0 is VISIBLE, so titles vanish only in the homecommunity slot.
            this.titleLeft.setVisibility(Intrinsics.areEqual(RecommendAdapter.this.slot, "homecommunity") ? 8 : 0);
            this.titleLeft.setText(item.getTitle());
            // The listener captures this item, and each rebind replaces it.
            this.itemLeft.setOnClickListener(view -> ItemViewHolder.onLeftItemClick(ItemViewHolder.this, item, view));
        }

        /**
         * Passes the left container as the view whose context opens the link.
         */
        public static final void onLeftItemClick(ItemViewHolder holder, RecommendActivityList item, View it) {
            LinearLayout linearLayout = holder.itemLeft;
            holder.openItem(holder, item, linearLayout);
        }

        public final void bindRight(final RecommendActivityList item) {
            String appCover = item.getAppCover();
            this.itemRight.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(this.itemView.getContext(), appCover, this.imageRight);
            this.titleRight.setVisibility(Intrinsics.areEqual(RecommendAdapter.this.slot, "homecommunity") ? 8 : 0);
            this.titleRight.setText(item.getTitle());
            this.itemRight.setOnClickListener(view -> ItemViewHolder.onRightItemClick(ItemViewHolder.this, item, view));
        }

        public static final void onRightItemClick(ItemViewHolder holder, RecommendActivityList item, View it) {
            LinearLayout linearLayout = holder.itemRight;
            holder.openItem(holder, item, linearLayout);
        }

        public final void openItem(ItemViewHolder holder, RecommendActivityList item, View view) {
            String detailUrl;
            String link;
            // When the guard intercepts, no link opens and no event is logged.
            if (ActionGuard.instance.shouldIntercept(view.getContext(), true)) {
                return;
            }
            String customLink = item.getCustomLink();
            String title = item.getTitle();
            // Prefer the custom link, then the detail URL, then a link built from the content type and id
            if (TextUtils.isEmpty(customLink)) {
                if (TextUtils.isEmpty(item.getDetailUrl())) {
                    RecommendLinkManager instance = RecommendLinkManager.getInstance();
                    String columnType = item.getColumnType();
                    String contentId = item.getContentId();
                    // Last fallback: a link built from the column type and content id, with an
                    // empty third argument.
                    link = instance.buildLinkWithSub(columnType, contentId, "");
                } else {
                    detailUrl = item.getDetailUrl();
                    link = detailUrl;
                }
            } else {
                detailUrl = customLink;
                link = detailUrl;
            }
            if (Intrinsics.areEqual(RecommendAdapter.this.slot, "homeChasparkMasterCollection")) {
                // getPosition gives the page's position, so both items on a page report the same
                // number.
                String position = String.valueOf(holder.getPosition());
                AnalyticsTracker.traceFunctionEventWithPosition("app_picked_function", "茶思大师汇", position, link, title);
            }
            // Opens the chosen link with the item title; the last argument is passed as 0.
            Utils.openH5WebViewGuarded(view.getContext(), link, title, 0);
        }

        public final void hideLeft() {
            // INVISIBLE keeps the half's space, so the other item stays on its own side.
            this.itemLeft.setVisibility(View.INVISIBLE);
            if (Intrinsics.areEqual(RecommendAdapter.this.slot, "homecommunity")) {
                this.titleRight.setVisibility(View.GONE);
            }
        }

        public final void hideRight() {
            // INVISIBLE keeps the right half's space in the row.
            this.itemRight.setVisibility(View.INVISIBLE);
            if (Intrinsics.areEqual(RecommendAdapter.this.slot, "homecommunity")) {
                this.titleRight.setVisibility(View.GONE);
            }
        }
    }
}
