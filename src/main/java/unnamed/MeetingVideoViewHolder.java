/*
 * Binds a MeetingVideoItem to its row and makes a tap on the row open the video's detail page in
 * the in-app web view. bind looks up the row's views on every call, fills cover, duration, title,
 * creator and view count, and installs the click listener. openDetail builds the page address from
 * the item's column type, the current environment and the content id.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.huawei.chaspark.R;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.utilsecond.Utils;

/**
 * One video row of the academic meeting column: cover, duration, title, creator and views; a click
 * opens the video's detail page.
 */
public class MeetingVideoViewHolder extends AbstractViewHolder {
    public MeetingVideoViewHolder(View view) {
        super(view);
    }

    public void bind(MeetingVideoItem item) {
        Context context = itemView.getContext();
        AppCompatImageView videoCover = itemView.findViewById(R.id.video_cover);
        AppCompatTextView videoTime = itemView.findViewById(R.id.video_time);
        AppCompatTextView videoTitle = itemView.findViewById(R.id.video_title);
        AppCompatTextView creatorName = itemView.findViewById(R.id.column_creatorname);
        AppCompatTextView columnViews = itemView.findViewById(R.id.column_views);

        // The cover loads asynchronously; the placeholder drawable shows until it arrives.
        Glide.with(context).load(item.getVideoCover()).placeholder(R.drawable.ic_default_avatar).into(videoCover);
        videoTime.setText(DateUtils.formatDuration(item.getDuration()));
        videoTitle.setText(item.getTitle());
        // With no creator the name is left empty; otherwise Utils.firstNonEmpty chooses between
        // the creator's name and nid.
        creatorName.setText(item.getCreator() == null ? ""
                : Utils.firstNonEmpty(item.getCreator().getName(), item.getCreator().getNid()));
        columnViews.setText(context.getString(R.string.common_views, item.getViews()));
        // The listener captures the item of this bind, so a recycled holder always opens the item
        // it currently shows.
        itemView.setOnClickListener(v -> openDetail(item));
    }

    public void openDetail(MeetingVideoItem item) {
        // The format is looked up by the item's column type.
        String urlFormat = (String) Utils.urlFormats.get(item.getColumnType());
        // A column type without a detail page format opens nothing.
        if (TextUtils.isEmpty(urlFormat)) {
            return;
        }
        // The format's two placeholders receive the current environment's base URL first and the
        // content id second.
        String url = String.format(urlFormat, EnvManager.currentConfig().getBaseUrl(), item.getContentId());
        Utils.openH5WebView(itemView.getContext(), url, "", 0);
    }
}
