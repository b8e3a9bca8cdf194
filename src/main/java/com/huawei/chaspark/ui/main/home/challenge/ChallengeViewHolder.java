/*
 * Binds one challenge entry to its row: title, optional summary, publish time, formatted view
 * count and a cover, then makes the whole row open the challenge page. bindItem drives the work:
 * it calls bindCover for the image and installs a click listener that calls openChallenge.
 * openChallenge launches the web page and records an analytics event with the caller's type and
 * position.
 */
package com.huawei.chaspark.ui.main.home.challenge;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.ContentVideo;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.utilsecond.Utils;

import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.BaseItemHolder;
import unnamed.DateUtils;
import unnamed.ImageLoader;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ChallengeViewHolder extends BaseItemHolder {

    public interface ChallengeItem {
        String getContent();

        String getTitle();

        String getContentId();

        String getPublishTime();

        String getViewCount();

        List getImageList();

        List getVideoList();
    }

    public ChallengeViewHolder(View itemView) {
        super(itemView);
    }

    public void bindItem(final ChallengeItem item, final int pos, final String type) {
        TextView title = (TextView) itemView.findViewById(R.id.title);
        TextView summary = (TextView) itemView.findViewById(R.id.content);
        TextView publishTimeTv = (TextView) itemView.findViewById(R.id.publish_time);
        TextView viewCount = (TextView) itemView.findViewById(R.id.view_count);
        title.setText(item.getTitle());
        // An empty or null summary hides the view entirely instead of leaving a blank line in the
        // row.
        if (!TextUtils.isEmpty(item.getContent())) {
            summary.setVisibility(View.VISIBLE);
            summary.setText(item.getContent());
        } else {
            summary.setVisibility(View.GONE);
        }
        publishTimeTv.setText(item.getPublishTime());
        // The count is inserted into the common_views string resource, so the wording and
        // placement come from the resource, not from this code.
        viewCount.setText(itemView.getContext().getString(R.string.common_views, item.getViewCount()));
        bindCover(item);
        itemView.setOnClickListener(v -> openChallenge(item, type, pos, v));
    }

    public final void bindCover(ChallengeItem item) {
        ViewGroup coverLayer = (ViewGroup) itemView.findViewById(R.id.cover_layer);
        TextView videoDurationView = (TextView) itemView.findViewById(R.id.video_duration);
        ImageView cover = (ImageView) itemView.findViewById(R.id.cover);
        ViewGroup indicatorLayer = (ViewGroup) itemView.findViewById(R.id.video_indicator_layer);
        List videoList = item.getVideoList();
        List imageList = item.getImageList();
        if (item.getVideoList() != null && item.getImageList() != null) {
            Log.d(getClass().getName(), "summary: " + item.getContent() + "; videoList's size: " +
                    videoList.size() + "; imageList's size: " + imageList.size());
        }
        String imageUrl = null;
        // A video wins over images: its cover image and total time are shown with the video
        // indicator visible. With only images, the first image is the cover and the indicator is
        // hidden.
        if (videoList != null && videoList.size() > 0 && videoList.get(0) != null) {
            coverLayer.setVisibility(View.VISIBLE);
            indicatorLayer.setVisibility(View.VISIBLE);
            imageUrl = ((ContentVideo) videoList.get(0)).cover;
            videoDurationView.setText(DateUtils.formatElapsedHours(((ContentVideo) videoList.get(0)).totalTime));
        } else if (imageList != null && imageList.size() > 0) {
            coverLayer.setVisibility(View.VISIBLE);
            indicatorLayer.setVisibility(View.GONE);
            imageUrl = (String) imageList.get(0);
        }
        // Every path ends by setting coverLayer's visibility, so a recycled row never keeps the
        // previous item's cover. A video whose cover is empty, or no media at all, hides the
        // layer.
        if (TextUtils.isEmpty(imageUrl)) {
            coverLayer.setVisibility(View.GONE);
        } else {
            // The URL is resolved through ImageLoader. Glide shows a loading drawable meanwhile
            // and an error drawable on failure, and rounds the corners with an 8-pixel radius.
            Glide.with(itemView.getContext()).load(ImageLoader.getInstance().resolveUrl(imageUrl)).
                    placeholder(R.drawable.ic_default_pictureloading).
                    error(R.drawable.ic_picture_error).
                    apply(RequestOptions.bitmapTransform(new RoundedCorners(8))).
                    into(cover);
        }
    }

    public final void openChallenge(ChallengeItem item, String type, int pos, View v) {
        // For content id 42 the page is the base URL followed by #/questions/sparks/42; the same
        // URL is what gets logged.
        String url = EnvManager.getBaseUrl() + "#/questions/sparks/" + item.getContentId();
        Utils.openH5WebViewGuarded(itemView.getContext(), url, item.getTitle(), 0);
        AnalyticsTracker.traceFunctionEvent("app_challenges_function",
                type, pos, url, item.getTitle(), "");
    }
}
