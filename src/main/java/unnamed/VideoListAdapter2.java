/*
 * Shows a list of video entries, one inflated row per item, and reports row, follow and creator
 * taps to a VideoItemListener. Binding runs in two passes. bindItem attaches the item to its
 * holder and fills the cover, title, duration, publish time and read state. bindCreatorInfo then
 * fills the avatar, name, follower count and follow button from that same item. Each bound holder
 * subscribes to FoldingScreenEvent on RxBus; that subscription is disposed when the holder is
 * rebound or recycled. setItems replaces the list and page number, while addItems appends to the
 * current list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.event.FoldingScreenEvent;
import com.huawei.chaspark.ui.main.video.model.VideoListItem;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.basewidget.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.disposables.Disposable;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class VideoListAdapter2 extends RecyclerView.Adapter {

    /**
     * Starts as an empty list; setItems stores the caller's list itself, so later addItems calls
     * append into that caller's list.
     */
    public List items = new ArrayList();
    public final Context context;
    public final LayoutInflater inflater;
    public VideoItemListener listener;
    /**
     * Handed back in onItemClick; only setItems changes it.
     */
    public int page;

    public interface VideoItemListener {
        void onItemClick(VideoListItem item, int page, int index);

        void onFollowClick(VideoListItem item, AppCompatButton view, int position, boolean follow);

        void onCreatorClick(String creatorNid, String title, int position);
    }

    public VideoListAdapter2(Context c) {
        // Inflation, colors, strings and image loading in this adapter all use this wrapped
        // context rather than the one passed in.
        this.context = ContextUtils.wrapContext(c);
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setListener(VideoItemListener listener) {
        this.listener = listener;
    }

    public void addItems(List newItems) {
        // A null or empty list is ignored and triggers no refresh; otherwise every row is rebound,
        // which also restores the divider on the row that used to be last.
        if (newItems != null && newItems.size() > 0) {
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void bindItem(VideoViewHolder holder, int position) {
        // Stored first because the rest of this method, bindCreatorInfo and the click listeners
        // read the item from the holder; the listeners read it at tap time, so they see whatever
        // item the holder holds then.
        holder.item = (VideoListItem) items.get(position);
        holder.titleText.setText(holder.item.getTitle());
        // Each bind replaces the holder's previous subscription. Every later FoldingScreenEvent
        // resizes this holder's video area again.
        if (holder.foldDisposable != null) {
            holder.foldDisposable.dispose();
        }
        holder.foldDisposable = RxBus.getInstance().observeEvents(FoldingScreenEvent.class).subscribe(new Consumer() {
            public void onFoldingScreenEvent(FoldingScreenEvent foldingScreenEvent) {
                ImageViewUtils.resizeVideoLayout(holder.videoLayout);
            }

            @Override
            public void accept(Object o) {
                onFoldingScreenEvent((FoldingScreenEvent) o);
            }
        });

        // Also applied now, since the subscription above reacts only to events that arrive after
        // it.
        ImageViewUtils.resizeVideoLayout(holder.videoLayout);
        ImageLoader.getInstance().load(context, holder.item.getCover(), holder.coverImage);
        // A total time of zero or less gives empty text, and the second color has zero alpha, so
        // neither text nor backdrop shows; a positive time gets the clock text on a partly
        // transparent backdrop.
        holder.durationText.setText(holder.item.getTotalTime() > 0 ? DateUtils.formatDurationClock(holder.item.getTotalTime()) : "");
        holder.durationText.setBackground(new RoundedBackground(Color.parseColor(holder.item.getTotalTime() > 0 ? "#665c5c5c" : "#00000000")));
        holder.partyText.setText(holder.item.getCreatorName());

        // getPublishTime must hold a decimal long; a null or non-numeric value makes
        // Long.parseLong throw NumberFormatException and the bind stops here.
        holder.timeText.setText(DateUtils.formatRelativeTimeFromSeconds(context,
                Long.parseLong(holder.item.getPublishTime())));

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing, not even marking the item read. The
                // item is marked read before notifyItemChanged so the rebind picks up the read
                // title color.
                if (listener != null) {
                    listener.onItemClick(holder.item, page, position);
                    SharedPreferencesUtils.setRead(context, holder.item.getContentId());
                    notifyItemChanged(position);
                }
            }
        });

        // Hides the divider only on the last row: with 5 items, position 4 hides it and positions
        // 0 to 3 show it.
        holder.divider.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);

        // The read flag saved by a row tap decides the title color on every bind.
        holder.titleText.setTextColor(SharedPreferencesUtils.isRead(context, holder.item.getContentId())
                ? context.getColor(R.color.column_timeviews) : context.getColor(R.color.black)
        );

        // Exactly one of the follow block and the party text is visible per row, chosen by
        // isShowFollow.
        if(holder.item.isShowFollow) {
            holder.followLayout.setVisibility(View.VISIBLE);
            holder.partyText.setVisibility(View.GONE);
        } else {
            holder.followLayout.setVisibility(View.GONE);
            holder.partyText.setVisibility(View.VISIBLE);
        }
    }

    public final void bindCreatorInfo(VideoViewHolder holder, int position) {
        // TextUtils.isEmpty is true for both null and the empty string, and either case sets the
        // default avatar without any image request.
        if (TextUtils.isEmpty(holder.item.getCreatorHeadImg())) {
            holder.avatarImage.setImageResource(R.drawable.ic_default_avatar);
        } else {
            // Requests the URL that getSizedImageUrl builds with the size argument "392", shows
            // the default avatar until it arrives, and lets Glide cache on disk under the ALL
            // strategy.
            com.bumptech.glide.Glide.with(context)
                    .load(ImageLoader.getInstance().getSizedImageUrl(holder.item.getCreatorHeadImg(), "392"))
                    .placeholder(R.drawable.ic_default_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.avatarImage);

        }

        holder.creatorNameText.setText(holder.item.getCreatorName());
        // A null follower count shows as 0. The count is passed as a String, so the home_followers
        // format must use a string conversion such as %s; a %d there would throw
        // IllegalFormatConversionException.
        holder.followersText.setText(String.format(Locale.ROOT,
                context.getString(R.string.home_followers), String.valueOf(holder.item.getCreatorBefollows() == null ? 0 : holder.item.getCreatorBefollows().intValue())));

        // Only an isAttention value of exactly "0" shows the follow button; any other value, null
        // included, hides it. A tap on the button always reports follow as true.
        if ("0".equals(holder.item.isAttention)) {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onFollowClick(holder.item, holder.followButton, position, true);
                }
            });
        } else {
            holder.followButton.setVisibility(View.GONE);
        }


        // The avatar and the name text report the same creator id, title and bind-time position.
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCreatorClick(holder.item.getCreatorNid(), holder.item.getTitle(), position);
            }
        });

        holder.creatorNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCreatorClick(holder.item.getCreatorNid(), holder.item.getTitle(), position);
            }
        });
    }

    public void bindViewHolder(VideoViewHolder holder, int position) {
        // bindItem must run first because it sets holder.item, which bindCreatorInfo reads.
        bindItem(holder, position);
        bindCreatorInfo(holder, position);
        // Text sizes are reapplied on every bind: 16 for the title and 12 for the six other text
        // views.
        TextSizeUtils.applyTextSize(holder.creatorNameText, 12);
        TextSizeUtils.applyTextSize(holder.followersText, 12);
        TextSizeUtils.applyTextSize(holder.followButton, 12);
        TextSizeUtils.applyTextSize(holder.titleText, 16);
        TextSizeUtils.applyTextSize(holder.partyText, 12);
        TextSizeUtils.applyTextSize(holder.timeText, 12);
        TextSizeUtils.applyTextSize(holder.durationText, 12);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored; attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.fragment_video_list_item, parent, false);
        return new VideoViewHolder(view);
    }

    public void setItems(List items, int page) {
        // Keeps the list by reference and rebinds every row; page is stored with it for
        // onItemClick.
        this.items = items;
        this.page = page;

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only VideoViewHolder instances.
        bindViewHolder((VideoViewHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        // Disposing stops a recycled row from reacting to fold events; clearing the field lets
        // bindItem skip a second dispose.
        if (videoHolder.foldDisposable != null) {
            videoHolder.foldDisposable.dispose();
            videoHolder.foldDisposable = null;
        }
    }

    /**
     * Finds its child views once, when the row is created; bindItem fills in item and
     * foldDisposable later.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final AppCompatImageView coverImage;
        public final RelativeLayout videoLayout;
        public final TextView durationText;
        public final TextView partyText;
        public final TextView timeText;
        public final LinearLayout rootLayout;
        public final RoundImageView avatarImage;
        public final AppCompatTextView creatorNameText;
        public final AppCompatTextView followersText;
        public final AppCompatButton followButton;

        public final RelativeLayout followLayout;

        public View divider;

        public VideoListItem item;

        public Disposable foldDisposable;

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            coverImage = itemView.findViewById(R.id.iv_video_pic);
            videoLayout = itemView.findViewById(R.id.relative_video);
            durationText = itemView.findViewById(R.id.tv_duration);
            partyText = itemView.findViewById(R.id.tv_party);
            timeText = itemView.findViewById(R.id.tv_time);
            avatarImage = itemView.findViewById(R.id.recommend_avatar);
            creatorNameText = itemView.findViewById(R.id.recommend_name);
            followersText = itemView.findViewById(R.id.recommend_followers);
            followButton = itemView.findViewById(R.id.btn_follows);
            followLayout = itemView.findViewById(R.id.rl_follow);
            divider = itemView.findViewById(R.id.divider);
            rootLayout = itemView.findViewById(R.id.ll_root);
        }
    }

}
