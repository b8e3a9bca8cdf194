/*
 * Binds one recommended column entry to a list row. A link built from the item drives both the
 * review-status label and the cover image load. The title icons, reason text, video duration,
 * labels, author, time, read-state colors and view count are then filled in. Several views are
 * null-checked before use, so a layout without them still binds. After the title is laid out, a
 * posted task sets the author row's right margin and only then adds the tags.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.Constant;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.widget.LimitedLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColumnItemViewHolder extends BaseViewHolder {
    public final AppCompatTextView columnContent;
    public final AppCompatTextView columnCreatorName;
    public final AppCompatTextView columnLabel;
    public final AppCompatTextView columnTime;
    public final AppCompatTextView columnViews;
    public final LimitedLinearLayout creatorNameLayout;
    public final AppCompatTextView tagLabels;
    public final AppCompatTextView talkTitle;
    public final AppCompatImageView talkVideoView;
    public final AppCompatTextView videoTime;
    public final AppCompatImageView videoTag;

    /**
     * Builds the icon list in display order, recommend before essence; with neither flag set the
     * title is shown with no icons.
     */
    private void bindTitleWithIcons(Context context, RecommendActivityList item) {
        List icons = new ArrayList<>();
        // The recommend icon shows when hot display is on and the item is hot, or when the item
        // has the recommend tag on its own.
        if ((item.isShowHot() && item.isHotRecommend()) || item.isRecommendTag()) {
            icons.add(createIconSpan(context.getDrawable(R.drawable.ic_recommend)));
        }
        if (item.isShowEssence() && item.isEssence()) {
            icons.add(createIconSpan(context.getDrawable(R.drawable.ic_essence)));
        }
        setTitleWithIcons(this.talkTitle, item.getTitle(), Collections.emptyList(), icons);
    }

    @Override
    public void bindItem(Context context, Object itemData, int itemPosition) {
        // Casts the list data; anything other than a RecommendActivityList throws
        // ClassCastException.
        bindItem(context, (RecommendActivityList) itemData, itemPosition);
    }

    public ColumnItemViewHolder(View itemView) {
        super(itemView);
        this.creatorNameLayout = (LimitedLinearLayout) itemView.findViewById(R.id.ll_creatorname);
        this.talkTitle = (AppCompatTextView) itemView.findViewById(R.id.talk_title);
        this.columnContent = (AppCompatTextView) itemView.findViewById(R.id.column_content);
        this.talkVideoView = (AppCompatImageView) itemView.findViewById(R.id.talk_video);
        this.tagLabels = (AppCompatTextView) itemView.findViewById(R.id.tv_labeltags);
        this.videoTime = (AppCompatTextView) itemView.findViewById(R.id.video_time);
        this.videoTag = (AppCompatImageView) itemView.findViewById(R.id.video_tag);
        this.columnLabel = (AppCompatTextView) itemView.findViewById(R.id.column_label);
        this.columnCreatorName = (AppCompatTextView) itemView.findViewById(R.id.column_creatorname);
        this.columnTime = (AppCompatTextView) itemView.findViewById(R.id.column_time);
        this.columnViews = (AppCompatTextView) itemView.findViewById(R.id.column_views);
    }

    /**
     * Fills the duration badge, custom label, author and time; the display time is read as epoch
     * seconds for the relative-time text.
     */
    public final void bindVideoInfo(Context context, RecommendActivityList item) {
        // A zero duration means no video badge; a duration of 65 seconds shows "01:05".
        if (item.getDuration() != 0) {
            this.videoTime.setVisibility(View.VISIBLE);
            this.videoTag.setVisibility(View.VISIBLE);
            this.videoTime.setText(DateUtils.formatDurationClock(item.getDuration()));
            TextSizeUtils.setTextSize(this.videoTime, 10.0f);
        } else {
            this.videoTime.setVisibility(View.GONE);
            this.videoTag.setVisibility(View.GONE);
        }
        if (item.getCustomLabel() != null && item.getCustomLabel().size() > 0) {
            this.columnLabel.setVisibility(View.VISIBLE);
            // Strips the brackets from the list's text form, so a list printed as [A, B] becomes
            // "A, B".
            String labelString = item.getCustomLabel().toString();
            this.columnLabel.setText(item.getCustomLabel().toString().substring(1, labelString.length() - 1));
            TextSizeUtils.setTextSize(this.columnLabel, 12.0f);
        } else {
            this.columnLabel.setVisibility(View.GONE);
        }
        if (this.columnCreatorName != null) {
            this.columnCreatorName.setText(item.getCreatorName());
            TextSizeUtils.setTextSize(this.columnCreatorName, 12.0f);
        }
        this.columnTime.setText(DateUtils.formatRelativeTimeFromSeconds(context, Utils.parseLongWithTag(item.getDisplayTime(), 0L, "")));
    }

    /**
     * The link is built once and reused for both the review check and the image load.
     */
    public void bindItem(Context context, final RecommendActivityList item, int itemPosition) {
        String url = ArticleLinkBuilder.buildLink(item);
        bindReviewStatus(url, context, item);
        ImageLoader.getInstance().load(context, url, this.talkVideoView, "392");
        bindTitleWithIcons(context, item);
        bindReason(this.columnContent, item);
        bindVideoInfo(context, item);
        // first_start defaults to true, so read-state coloring is skipped until that flag is
        // stored as false, and the text keeps whatever colors it already had.
        boolean isFirstStart = ((Boolean) SharedPreferencesUtils.getParam("first_start", true)).booleanValue();
        if (!isFirstStart) {
            // Read items are dimmed to the time colors; unread ones get the normal title and
            // content colors.
            if (SharedPreferencesUtils.isRead(context, item.getContentId())) {
                this.talkTitle.setTextColor(this.timeColor);
                if (this.columnContent != null) {
                    this.columnContent.setTextColor(this.secondaryTimeColor);
                }
            } else {
                this.talkTitle.setTextColor(this.titleColor);
                if (this.columnContent != null) {
                    this.columnContent.setTextColor(this.contentColor);
                }
            }
        }
        if (this.columnViews != null) {
            String views = item.getViews();
            // A null or empty view count hides the counter rather than showing an empty string.
            if (TextUtils.isEmpty(views)) {
                this.columnViews.setVisibility(View.GONE);
            } else {
                this.columnViews.setVisibility(View.VISIBLE);
                this.columnViews.setText(context.getString(R.string.common_views, views));
                TextSizeUtils.setTextSize(this.columnViews, 12.0f);
            }
        }
        TextSizeUtils.setTextSize(this.talkTitle, 16.0f);
        TextSizeUtils.setTextSize(this.columnTime, 12.0f);
        // The task below changes this captured params object and then sets it back, so the layout
        // picks up the new margin.
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.creatorNameLayout.getLayoutParams();
        // Once the title is laid out, free the creator row's right margin for long titles
        this.talkTitle.post(new Runnable() {
            @Override
            public void run() {
                // The check runs in a posted task because TextView reports zero lines before
                // layout; titles of two lines or fewer keep a 100 dp right margin.
                if (ColumnItemViewHolder.this.talkTitle.getLineCount() > 2) {
                    lp.rightMargin = 0;
                } else {
                    lp.rightMargin = Utils.dpToPxRounded(100.0f);
                }
                ColumnItemViewHolder.this.creatorNameLayout.setLayoutParams(lp);
                ColumnItemViewHolder.this.addTags(item.getTagList(), ColumnItemViewHolder.this.creatorNameLayout);
            }
        });
    }

    /**
     * The label shows only when the URL is non-empty, the column type is in the picture-review
     * set, the URL carries state=-7, -5 or -10, and the current login may review this creator and
     * column type; otherwise it is hidden.
     */
    public final void bindReviewStatus(String url, Context context, RecommendActivityList item) {
        // Rows without the label view skip the check entirely.
        if (this.tagLabels == null) {
            return;
        }
        if (!TextUtils.isEmpty(url) && Constant.PICTURE_REVIEW_COLUMN.contains(item.getColumnType()) && ((url.contains("state=-7") || url.contains("state=-5") || url.contains("state=-10")) && LoginManager.getInstance().availableForReview(item.getCreatorNid(), item.getColumnType()))) {
            // state=-10 picks the not-passed text; -7 and -5 both show the pending-manual-review
            // text.
            if (url.contains("state=-10")) {
                this.tagLabels.setText(context.getString(R.string.home_audit_not_passed));
            } else {
                this.tagLabels.setText(context.getString(R.string.home_pending_manual_review));
            }
            this.tagLabels.setVisibility(View.VISIBLE);
            return;
        }
        this.tagLabels.setVisibility(View.GONE);
    }
}
