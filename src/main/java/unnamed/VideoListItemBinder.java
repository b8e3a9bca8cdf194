/*
 * Binds one VideoListItem into the fragment_video_list_item card as a list delegate.
 * onBindViewHolder looks up every view, then fills the title, cover, duration and publish time and
 * wires the row click. It then shows either the plain creator name or the follow block that
 * bindCreator fills. isLastVideoRow reads the rows the view model last published to decide whether
 * the divider is drawn. All colors, strings and image loads use the context wrapped once in the
 * constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.main.video.model.VideoListItem;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.basewidget.RoundImageView;

import java.util.List;
import java.util.Locale;

/**
 * Draws a VideoListItem row of the video follow list (fragment_video_list_item), the same card as
 * VideoListAdapter2. Recommended rows show the creator block with a follow button; the rows the
 * view model publishes tell whether a row is the last video before a non-video row, which then
 * has no divider.
 */
public final class VideoListItemBinder extends ItemDelegate<VideoListItem> {
    public final Context context;
    public final VideoListAdapter2.VideoItemListener listener;
    public final VideoListViewModel viewModel;

    public VideoListItemBinder(Context context, VideoListAdapter2.VideoItemListener listener, VideoListViewModel viewModel) {
        // The wrapped context is kept for every later getColor, getString and Glide call. listener
        // may be null, and each click handler checks it before use.
        this.context = ContextUtils.wrapContext(context);
        this.listener = listener;
        this.viewModel = viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_list_item;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, VideoListItem item, int position) {
        TextView titleText = holder.getView(R.id.tv_title);
        AppCompatImageView coverImage = holder.getView(R.id.iv_video_pic);
        RelativeLayout videoLayout = holder.getView(R.id.relative_video);
        TextView durationText = holder.getView(R.id.tv_duration);
        TextView partyText = holder.getView(R.id.tv_party);
        TextView timeText = holder.getView(R.id.tv_time);
        LinearLayout rootLayout = holder.getView(R.id.ll_root);
        RoundImageView avatarImage = holder.getView(R.id.recommend_avatar);
        AppCompatTextView creatorNameText = holder.getView(R.id.recommend_name);
        AppCompatTextView followersText = holder.getView(R.id.recommend_followers);
        AppCompatButton followButton = holder.getView(R.id.btn_follows);
        RelativeLayout followLayout = holder.getView(R.id.rl_follow);
        View divider = holder.getView(R.id.divider);

        titleText.setText(item.getTitle());
        // A title whose content id the preference store marks as read turns grey
        // (column_timeviews); any other title is black. The click handler's setRead, followed by
        // the rebind, is what switches the color.
        titleText.setTextColor(SharedPreferencesUtils.isRead(context, item.getContentId())
                ? context.getColor(R.color.column_timeviews) : context.getColor(R.color.black));
        ImageViewUtils.resizeVideoLayout(videoLayout);
        ImageLoader.getInstance().load(context, item.getCover(), coverImage);
        // For a zero or negative total time the text is cleared and the next line makes the badge
        // background fully transparent. The badge therefore vanishes without any change to its
        // visibility.
        durationText.setText(item.getTotalTime() > 0 ? DateUtils.formatDurationClock(item.getTotalTime()) : "");
        durationText.setBackground(new RoundedBackground(Color.parseColor(item.getTotalTime() > 0 ? "#665c5c5c" : "#00000000")));
        partyText.setText(item.getCreatorName());
        // publishTime is a string holding a count of seconds. Long.parseLong throws
        // NumberFormatException on a null, empty or non-numeric value.
        timeText.setText(DateUtils.formatRelativeTimeFromSeconds(context, Long.parseLong(item.getPublishTime())));

        rootLayout.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            // The second argument is 1 for a recommended item and 0 otherwise. The item is marked
            // read only after the listener has run, and then the row is rebound so its title color
            // updates.
            listener.onItemClick(item, item.isRecommend ? 1 : 0, position);
            SharedPreferencesUtils.setRead(context, item.getContentId());
            RecyclerView.Adapter adapter = holder.getBindingAdapter();
            // A holder that is no longer bound to an adapter returns null here, and then nothing
            // is refreshed.
            if (adapter != null) {
                adapter.notifyItemChanged(position);
            }
        });

        // Example: for rows [video, video, divider], position 1 hides its divider and position 0
        // keeps it.
        divider.setVisibility(isLastVideoRow(position) ? View.GONE : View.VISIBLE);

        // Rows with isShowFollow hide the plain creator text and show the avatar, name, follower
        // count and follow button instead.
        if (item.isShowFollow) {
            followLayout.setVisibility(View.VISIBLE);
            partyText.setVisibility(View.GONE);
            bindCreator(item, avatarImage, creatorNameText, followersText, followButton, position);
        } else {
            followLayout.setVisibility(View.GONE);
            partyText.setVisibility(View.VISIBLE);
        }

        // Sizes are applied again on every bind: 16 for the title and 12 for all other text.
        TextSizeUtils.applyTextSize(creatorNameText, 12);
        TextSizeUtils.applyTextSize(followersText, 12);
        TextSizeUtils.applyTextSize(followButton, 12);
        TextSizeUtils.applyTextSize(titleText, 16);
        TextSizeUtils.applyTextSize(partyText, 12);
        TextSizeUtils.applyTextSize(timeText, 12);
        TextSizeUtils.applyTextSize(durationText, 12);
    }

    /**
     * A not-followed creator gets the follow button; a creator followed from this list keeps the
     * button with the followed text (keepVisible), so a second tap unfollows.
     */
    public final void bindCreator(VideoListItem item, RoundImageView avatarImage, AppCompatTextView creatorNameText,
                                  AppCompatTextView followersText, AppCompatButton followButton, int position) {
        // A null or empty head image falls back to the default avatar resource. Otherwise Glide
        // loads the "392" sized variant, uses the same default as its placeholder and caches all
        // variants on disk.
        if (TextUtils.isEmpty(item.getCreatorHeadImg())) {
            avatarImage.setImageResource(R.drawable.ic_default_avatar);
        } else {
            com.bumptech.glide.Glide.with(context)
                    .load(ImageLoader.getInstance().getSizedImageUrl(item.getCreatorHeadImg(), "392"))
                    .placeholder(R.drawable.ic_default_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(avatarImage);
        }
        creatorNameText.setText(item.getCreatorName());
        // A null follower count is shown as 0. The number is passed as a string into the
        // home_followers format.
        followersText.setText(String.format(Locale.ROOT, context.getString(R.string.home_followers),
                String.valueOf(item.getCreatorBefollows() == null ? 0 : item.getCreatorBefollows().intValue())));

        // Only the exact string "0" counts as not followed. Any other isAttention value, including
        // null, shows the followed text only when keepVisible is set, and otherwise hides the
        // button.
        if ("0".equals(item.isAttention)) {
            followButton.setVisibility(View.VISIBLE);
            followButton.setText(context.getString(R.string.common_follow));
            followButton.setTextColor(context.getColor(R.color.me_info_blue));
        } else if (item.isKeepVisible()) {
            followButton.setVisibility(View.VISIBLE);
            followButton.setText(context.getString(R.string.common_followed));
            followButton.setTextColor(context.getColor(R.color.me_info_40black));
        } else {
            followButton.setVisibility(View.GONE);
        }
        // The listener is set on every bind, even when the button is hidden. The trailing false is
        // passed unchanged to onFollowClick.
        followButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFollowClick(item, followButton, position, false);
            }
        });

        // One listener is shared by the avatar and the name, and it opens the creator by nid and
        // name.
        View.OnClickListener creatorClick = v -> {
            if (listener != null) {
                listener.onCreatorClick(item.getCreatorNid(), item.getCreatorName(), position);
            }
        };
        avatarImage.setOnClickListener(creatorClick);
        creatorNameText.setOnClickListener(creatorClick);
    }

    /**
     * Whether the row at that position is the last video of its run in the rows the view model
     * published: the last row, or one followed by a divider, empty, error or loading row.
     */
    public final boolean isLastVideoRow(int position) {
        // The value is read as a raw List. Before the view model's first publish it is null, and
        // then every row counts as the last video.
        List rows = (List) viewModel.listLiveData.getValue();
        return rows == null || position + 1 >= rows.size() || !(rows.get(position + 1) instanceof VideoListItem);
    }
}
