/*
 * Abstract RecyclerView adapter that renders upcoming contest items with a title, content, cover
 * image, registration deadline, a not-started/in-progress/ended status and a favorite control.
 * Rows are held in mItems, which the ItemListUpdater methods replace or extend before a full
 * refresh. Each bind stores the row position in the tags of the clickable views. One shared
 * ItemClickListener reads that tag back and hands link, detail and favorite clicks to the
 * subclass. Contest times arrive as strings of epoch seconds and are scaled to milliseconds before
 * being compared with the clock.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.UpcomingContestItem;
import com.huawei.chaspark.event.FoldingScreenEvent;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.utilsecond.TimeFormat;
import com.huawei.chaspark.widget.basewidget.CollapsibleTextLayout;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public abstract class RacesAdapter extends RecyclerView.Adapter<RacesAdapter.ItemViewHolder> implements ItemListUpdater {
    public final Context context;
    public final LayoutInflater mInflater;
    public final String deadlineText;
    public final String finishText;
    public final int deadlineTextColor;
    public final int backgroundColor;
    /**
     * Read on every deadline bind to pick the format with or without the year, so changing it only
     * affects rows bound afterwards.
     */
    public boolean showYear = true;
    public final int typeTextColor;
    public final int dividerLineColor;
    public final List<UpcomingContestItem> mItems = new ArrayList<>();
    /**
     * Together with the last position, this controls the no-more tip. setHasMore does not notify,
     * so the tip changes at the next bind.
     */
    public boolean mHasMore = true;
    /**
     * Captured once in the constructor, so a login or logout after creation leaves the favorite
     * buttons as they were until a new adapter is built.
     */
    public final boolean isLogin;
    /**
     * A single listener instance serves every row and relies on the Integer position tag that
     * bindContest sets on each clickable view.
     */
    public final View.OnClickListener mClickListener = new ItemClickListener();

    public abstract void onFavoriteClick(int position, UpcomingContestItem item);

    public abstract void onLinkClick(int position, UpcomingContestItem item);

    /**
     * The inflater and the getColor calls use the wrapped context, while both strings are read
     * from the context passed in.
     */
    public RacesAdapter(Context context) {
        this.context = ContextUtils.wrap(context);
        mInflater = LayoutInflater.from(this.context);
        deadlineText = context.getString(R.string.home_registration_deadline);
        finishText = context.getString(R.string.home_activity_ended);
        deadlineTextColor = Color.parseColor("#666666");
        backgroundColor = Color.parseColor("#E0E7F6");
        typeTextColor = Color.parseColor("#666666");
        dividerLineColor = Color.parseColor("#F1F1F1");
        isLogin = LoginManager.getInstance().getUserIsLogin();
    }

    /**
     * Clearing first means null or empty input leaves an empty list, and the full refresh still
     * runs so the screen empties too.
     */
    @Override
    public void replaceItems(List items) {
        mItems.clear();
        if (items != null && items.size() > 0) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty input is ignored without a refresh. Otherwise the items go to the end and
     * every row is rebound.
     */
    @Override
    public void appendItems(List items) {
        if (items != null && items.size() > 0) {
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public final void bindContest(ItemViewHolder holder, int position, String deadline, UpcomingContestItem item) {
        if (TextUtils.isEmpty(deadline)) {
            holder.getDeadlineView().setVisibility(View.GONE);
        } else {
            holder.getDeadlineView().setVisibility(View.VISIBLE);
            // setDeadlineText may hide the view again when either time fails to parse or the
            // contest has already ended.
            setDeadlineText(holder.getDeadlineView(), deadline, item.getEndTime());
        }
        setRaceStatus(holder.getStateView(), item.getStartTime(), item.getEndTime());
        holder.getTitleView().setText(item.getTitle());
        holder.getContentView().setText(item.getContent());
        if (TextUtils.isEmpty(item.getContent())) {
            holder.getContentView().setVisibility(View.GONE);
        } else {
            holder.getContentView().setVisibility(View.VISIBLE);
        }
        holder.getContentView().setTextColor(context.getColor(R.color.column_content));
        holder.getLinkButton().setTag(position);
        holder.getLinkButton().setOnClickListener(mClickListener);
        holder.getDetailLayout().setTag(position);
        holder.getDetailLayout().setOnClickListener(mClickListener);
        // Logged-out users get an invisible rather than gone button, which keeps the row layout
        // the same, and no tag or listener is set on it.
        if (!isLogin) {
            holder.getFavoriteButton().setVisibility(View.INVISIBLE);
        } else {
            holder.getFavoriteButton().setVisibility(View.VISIBLE);
            holder.getFavoriteButton().setTag(position);
            holder.getFavoriteButton().setOnClickListener(mClickListener);
            if (item.getIsLike()) {
                holder.getLikeIcon().setImageResource(R.drawable.ic_favorite_filled);
                holder.getLikeCountView().setText(context.getString(R.string.home_favorite_num, item.getLikes()));
            } else {
                holder.getLikeIcon().setImageResource(R.drawable.ic_favorite);
                holder.getLikeCountView().setText(R.string.home_favorite);
            }
        }
    }

    /**
     * Returns null for positions outside the list instead of throwing, which lets the click
     * listener drop clicks on stale positions.
     */
    public UpcomingContestItem getItem(int position) {
        if (position < 0 || position >= mItems.size()) return null;
        return mItems.get(position);
    }

    public void bindItem(ItemViewHolder holder, final int position) {
        final UpcomingContestItem item = mItems.get(position);
        bindContest(holder, position, item.getRegistrationDeadline(), item);
        // The app-specific cover wins and the generic cover is the fallback. The view is hidden
        // when both are empty.
        String cover = item.getAppCover();
        if (TextUtils.isEmpty(cover)) {
            cover = item.getCover();
        }
        if (!TextUtils.isEmpty(cover)) {
            Object tag = holder.getCoverView().getTag(R.id.tag_races_item_cover_url);
            // The URL last loaded into this recycled view is kept in a view tag. Rebinding the
            // same cover, as after a click's notifyItemChanged, therefore skips both the reload
            // and a new folding subscription.
            if (!(tag instanceof String) || !TextUtils.equals((String) tag, cover)) {
                // Each folding-screen event re-measures the cover. The subscription lasts until
                // the cover view is next detached from its window.
                final Disposable foldingDisposable = RxBus.getInstance().observeEvents(FoldingScreenEvent.class)
                        .subscribe(foldingScreenEvent -> ImageViewUtils.refreshSize(holder.getCoverView()));
                ImageViewUtils.refreshSize(holder.getCoverView());
                ImageLoader.getInstance().load(context, cover, holder.getCoverView());
                holder.getCoverView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {

                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        if (!foldingDisposable.isDisposed()) {
                            foldingDisposable.dispose();
                        }
                    }
                });
            }
            holder.getCoverView().setTag(R.id.tag_races_item_cover_url, cover);
            holder.getCoverView().setVisibility(View.VISIBLE);
        } else {
            holder.getCoverView().setVisibility(View.GONE);
        }
        // Titles of items marked read are drawn in the muted column color. A click on the detail
        // layout marks the item, and the following notifyItemChanged rebinds it with that color.
        holder.getTitleView().setTextColor(SharedPreferencesUtils.isRead(context, item.getContentId()) ?
                context.getColor(R.color.column_timeviews) : context.getColor(R.color.black));

        TextSizeUtils.applyTextSize(holder.getTitleView(), 16f);
        // The content layout gets its size in pixels from the scaled 14 value rather than through
        // applyTextSize.
        holder.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getScaledSize(14f));
        TextSizeUtils.applyTextSize(holder.getDeadlineView(), 14f);
        TextSizeUtils.applyTextSize(holder.getLinkView(), 12f);
        TextSizeUtils.applyTextSize(holder.getLikeCountView(), 12f);
        // The tip shows only on the final row once no more pages remain. For example, with 10
        // items and mHasMore false it shows at position 9.
        holder.getNoMoreTipView().setVisibility(position == mItems.size() - 1 && !mHasMore ? View.VISIBLE : View.GONE);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.races_recycler_item_upcoming_contest, parent, false);
        return new ItemViewHolder(itemView);
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Resolves the item from the Integer position tag written in bindContest, then dispatches by
     * the clicked view's id. A detail click first marks the item read and then acts like a link
     * click.
     */
    public final class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            int position = (int) v.getTag();
            UpcomingContestItem item = getItem(position);
            if (item != null) {
                if (id == R.id.view_link) {
                    onLinkClick(position, item);
                } else if (id == R.id.view_favorite) {
                    onFavoriteClick(position, item);
                } else if (id == R.id.layout_detail) {
                    SharedPreferencesUtils.setRead(context, item.getContentId());
                    onLinkClick(position, item);
                }
                // After any click on a live item, the numeric views string is bumped, so 41
                // becomes 42. A non-numeric value is logged and left unchanged, and the row is
                // then rebound.
                if (!TextUtils.isEmpty(item.getViews())) {
                    try {
                        int views = Integer.parseInt(item.getViews()) + 1;
                        item.setViews(String.valueOf(views));
                    } catch (NumberFormatException e) {
                        Logger.error("RacesAdapter", "getViews parseInt", e.getMessage());
                    }
                }
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Parses both times as epoch seconds, and a failure on either hides the view. Visibility
     * follows the end time, not the deadline, so a passed deadline still shows while the contest
     * runs. For example, with end 2000 the view hides once the clock passes 2000000 ms.
     */
    public final void setDeadlineText(TextView dateView, String deadlineTime, String endTime) {
        long deadline;
        try {
            deadline = Long.parseLong(deadlineTime) * 1000;
        } catch (Exception e) {
            dateView.setVisibility(View.GONE);
            return;
        }
        long endTimeNumber;
        try {
            endTimeNumber = Long.parseLong(endTime);
        } catch (Exception e) {
            dateView.setVisibility(View.GONE);
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime > endTimeNumber * 1000) {
            dateView.setVisibility(View.GONE);
            return;
        } else {
            dateView.setVisibility(View.VISIBLE);
        }
        if (showYear) {
            dateView.setText(deadlineText + TimeFormat.YYYY_MM_DD_HH_MM.format(deadline));
        } else {
            dateView.setText(deadlineText + TimeFormat.MM_DD_HH_MM.format(deadline));
        }
        dateView.setTextColor(deadlineTextColor);
        dateView.setBackground(new RoundedBackground(backgroundColor));
    }
    /**
     * Both times are scaled from seconds, and a failure on either falls back to the in-progress
     * text. For example, start 100 and end 200 give 100000 and 200000 ms. A clock of 150000 then
     * reads in progress, and both boundaries also count as in progress.
     */
    public final void setRaceStatus(TextView stateView, String startTime, String endTime) {
        long start;
        long end;

        try {
            start = Long.parseLong(startTime) * 1000;
            end = Long.parseLong(endTime) * 1000;
        } catch (Exception e) {
            stateView.setText(context.getString(R.string.race_in_progress));
            return;
        }

        long currentTime = System.currentTimeMillis();
        if (currentTime < start) {
            stateView.setText(context.getString(R.string.race_not_started));
        } else if (currentTime > end) {
            stateView.setText(context.getString(R.string.race_end));
        } else {
            stateView.setText(context.getString(R.string.race_in_progress));
        }
    }

    /**
     * Looks up each child once per inflated row, so every id must exist in the upcoming-contest
     * row layout. The getters return these cached references.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView deadlineView;
        public final TextView titleView;
        public final CollapsibleTextLayout contentView;
        public final TextView linkView;
        public final AppCompatImageView coverView;
        public final TextView stateView;
        public final View linkButton;
        public final View favoriteButton;
        public final ImageView likeIcon;
        public final TextView likeCountView;
        public final View detailLayout;
        public final TextView noMoreTipView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            deadlineView = itemView.findViewById(R.id.tv_deadline);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.ctl_content);
            linkView = itemView.findViewById(R.id.tv_link);
            coverView = itemView.findViewById(R.id.iv_cover);
            stateView = itemView.findViewById(R.id.state);
            linkButton = itemView.findViewById(R.id.view_link);
            favoriteButton = itemView.findViewById(R.id.view_favorite);
            likeIcon = itemView.findViewById(R.id.iv_like);
            likeCountView = itemView.findViewById(R.id.tv_like);
            detailLayout = itemView.findViewById(R.id.layout_detail);
            noMoreTipView = itemView.findViewById(R.id.no_more_tip_view);
        }

        public TextView getDeadlineView() {
            return deadlineView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public CollapsibleTextLayout getContentView() {
            return contentView;
        }

        public TextView getLinkView() {
            return linkView;
        }

        public AppCompatImageView getCoverView() {
            return coverView;
        }

        public View getFavoriteButton() {
            return favoriteButton;
        }


        public View getLinkButton() {
            return linkButton;
        }

        public TextView getLikeCountView() {
            return likeCountView;
        }

        public ImageView getLikeIcon() {
            return likeIcon;
        }

        public View getDetailLayout() {
            return detailLayout;
        }

        public TextView getNoMoreTipView() {
            return noMoreTipView;
        }

        public TextView getStateView() {
            return stateView;
        }
    }

}
