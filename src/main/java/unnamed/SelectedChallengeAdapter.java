/*
 * Shows selected-challenge items in a RecyclerView from a list the adapter owns; setItems replaces
 * that list and appendItems extends it, each followed by a full refresh. Every bound row tags its
 * view with its holder and shares one click listener. That listener maps the holder back to its
 * position and passes the item to the subclass's onItemClick. hasMore decides whether the last row
 * shows an end-of-list tip.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.SelectedChallengeItem;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.basewidget.CollapsibleTextLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectedChallengeAdapter extends RecyclerView.Adapter<SelectedChallengeAdapter.ChallengeViewHolder> implements ItemListUpdater<SelectedChallengeItem> {
    public final Context appContext;
    /**
     * Holds copies of the callers' entries; the list objects passed in are never kept.
     */
    public final List<SelectedChallengeItem> items = new ArrayList<>();
    public final LayoutInflater inflater;
    /**
     * Starts true, so no end tip shows until a caller reports there is nothing more to load;
     * setting it does not refresh any rows by itself.
     */
    public boolean hasMore = true;
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            // bindItem sets this tag, so a click on a view without a holder tag is ignored.
            Object object = v.getTag();
            if (object instanceof ChallengeViewHolder) {
                ChallengeViewHolder viewHolder = (ChallengeViewHolder) object;
                // This can be NO_POSITION (-1) during a removal, and such a click is ignored.
                int position = viewHolder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                SelectedChallengeAdapter.this.onItemClick(position, (SelectedChallengeItem) SelectedChallengeAdapter.this.items.get(position));
            }
        }
    };

    public abstract void onItemClick(int position, SelectedChallengeItem selectedChallengeItem);

    /**
     * Null or empty input clears the list, and the refresh still runs so the old rows disappear.
     */
    @Override // unnamed.ItemListUpdater
    public void setItems(List<SelectedChallengeItem> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty input changes nothing and skips the refresh.
     */
    @Override // unnamed.ItemListUpdater
    public void appendItems(List<SelectedChallengeItem> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the row's views once so that each bind avoids repeated findViewById calls.
     */
    public final class ChallengeViewHolder extends RecyclerView.ViewHolder {
        public final CollapsibleTextLayout content;
        public final AppCompatImageView cover;
        public final TextView noMoreTip;
        public final AppCompatTextView time;
        public final AppCompatTextView title;

        public ChallengeViewHolder(View itemView) {
            super(itemView);
            this.title = (AppCompatTextView) itemView.findViewById(R.id.tv_title);
            this.content = (CollapsibleTextLayout) itemView.findViewById(R.id.ctl_content);
            this.cover = (AppCompatImageView) itemView.findViewById(R.id.iv_cover);
            this.time = (AppCompatTextView) itemView.findViewById(R.id.tv_time);
            this.noMoreTip = (TextView) itemView.findViewById(R.id.no_more_tip_view);
        }
    }

    /**
     * A missing cover or introduction hides that view, so a recycled row does not keep stale
     * content.
     */
    public void bindItem(ChallengeViewHolder holder, int position) {
        SelectedChallengeItem item = this.items.get(position);
        holder.title.setText(item.title);
        if (TextUtils.isEmpty(item.cover)) {
            holder.cover.setVisibility(View.GONE);
        } else {
            holder.cover.setVisibility(View.VISIBLE);
            ImageViewUtils.reset(holder.cover);
            ImageLoader.getInstance().load(this.appContext, item.cover, holder.cover);
        }
        if (TextUtils.isEmpty(item.introduction)) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setText(item.introduction);
            holder.content.setVisibility(View.VISIBLE);
        }
        // publishTime is epoch seconds and is turned into relative text.
        holder.time.setText(DateUtils.formatRelativeTimeFromSeconds(this.appContext, item.publishTime));
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(this.clickListener);
        // Read items take the column_timeviews color; unread ones are black.
        boolean isRead = SharedPreferencesUtils.isRead(this.appContext, item.contentId);
        holder.title.setTextColor(isRead ? this.appContext.getColor(R.color.column_timeviews) : this.appContext.getColor(R.color.black));
        TextSizeUtils.setTextSize(holder.title, 16.0f);
        TextSizeUtils.setTextSize(holder.time, 12.0f);
        // Unit 0 is pixels, which matches the value toPixels returns.
        holder.content.setTextSize(0, TextSizeUtils.toPixels(14.0f));
        // The "no more" tip shows only under the last item once nothing more can load
        holder.noMoreTip.setVisibility((position != this.items.size() - 1 || this.hasMore) ? 8 : 0);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ChallengeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, because RecyclerView adds the row itself.
        View view = this.inflater.inflate(R.layout.races_recycler_item_selected_challenge, parent, false);
        return new ChallengeViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ChallengeViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Both the inflater and later lookups use the application context taken from the given
     * context.
     */
    public SelectedChallengeAdapter(Context context) {
        this.appContext = ContextUtils.getAppContext(context);
        this.inflater = LayoutInflater.from(this.appContext);
    }
}
