/*
 * Binds a content item to a talk card: cover image, title with an optional trailing essence icon,
 * time range, view count, creator name, status label and fixed text sizes. Clicking the card opens
 * a web page for the item. bind fills the fields, calls setTitleWithEssence for the title, and
 * ends with bindLabels, which sets the labels and recomputes visibility from each view's final
 * text. Title icons are drawn in two passes. Placeholder text is laid out first, then a one-shot
 * global layout listener rebuilds the text with image spans, trimming the title to what fit.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.MetricAffectingSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.utilsecond.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TalkViewHolder extends AbstractViewHolder {
    // 图标占位符，布局完成后替换为图标
    private static final String PLACE_HOLDER = "\u56fe\u6807 ";

    /**
     * Sits between the title text and each icon. Its length is also subtracted when an ellipsized
     * title is trimmed.
     */
    private static final String TITLE_PLACE_HOLDER_SEPARATOR = " ";

    public TalkViewHolder(View view) {
        super(view);
    }

    /**
     * Removes the layout listener if the view leaves the window, so a listener that never fired
     * does not stay on the tree observer.
     */
    public static void attachLayoutListener(TextView textView, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        });
    }

    public void bind(int position, ContentItem2 contentItem) {
        Context  context         = itemView.getContext();
        // The handler captures this item, so rebinding a recycled view replaces it with a handler
        // for the new item.
        itemView.setOnClickListener(v -> this.openDetail(contentItem, v));
        AppCompatImageView talkCover = itemView.findViewById(R.id.talk_cover);
        String cover_url = contentItem.getCover();
        ImageLoader.getInstance().load(context, cover_url, talkCover, "400");
        // 地址
        AppCompatTextView talkLocation = itemView.findViewById(R.id.talk_location);
        //标题
        AppCompatTextView talkTitle   = itemView.findViewById(R.id.talk_title);
        setTitleWithEssence(context, contentItem, talkTitle);
        talkLocation.setVisibility(View.GONE);

        AppCompatTextView talkTime = itemView.findViewById(R.id.talk_time);
        String startTime = contentItem.getStartTime();
        String endTime = contentItem.getEndTime();
        // Cleared first, so a recycled view shows no stale time when either bound is empty.
        talkTime.setText("");
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            String endDate = DateUtils.formatMonthDay(endTime);
            String startDate = DateUtils.formatMonthDay(startTime);
            // When both ends share a month-day, the text is the start from formatYearMinute, then
            // "-", then the end from formatHourMinute. Otherwise both ends fill the
            // common_time_interval string.
            if (endDate.equals(startDate)) {
                talkTime.setText(DateUtils.formatYearMinute(startTime) + "-" + DateUtils.formatHourMinute(contentItem.getEndTime()));
            } else{
                talkTime.setText(context.getString(R.string.common_time_interval, DateUtils.formatYearMinute(startTime), DateUtils.formatMonthDayTime(contentItem.getEndTime())));
            }
        }

        //浏览数
        AppCompatTextView views = itemView.findViewById(R.id.column_views);
        String viewCount = contentItem.getViews();
        // An empty count hides the view; bindLabels later derives the same visibility again from
        // the text.
        if (TextUtils.isEmpty(viewCount)) {
            views.setText("");
            views.setVisibility(View.GONE);
        } else {
            views.setVisibility(View.VISIBLE);
            views.setText(context.getString(R.string.common_views, viewCount));
        }

        bindLabels(contentItem, context, views, talkTitle, talkTime, talkLocation);
    }

    /**
     * ImageSpan measures and draws the drawable with its bounds, so they are set to the intrinsic
     * size; the drawable is changed in place. ImageSpan is a MetricAffectingSpan, so it fits the
     * icon lists.
     */
    public MetricAffectingSpan createIconSpan(Drawable icon) {
        // 设置Drawable的 bounds（大小）
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight()); // 调整大小
        return new ImageSpan(icon, ImageSpan.ALIGN_BASELINE);
    }

    /**
     * Looks up a format string by column type and fills it through String.format with the
     * environment base URL and the content id, in that order. An unknown column type yields an
     * empty string, which openDetail still passes on.
     */
    public final String buildDetailUrl(ContentItem2 contentItem) {
        String baseUrl   = EnvManager.currentConfig().getBaseUrl();
        String urlFormat = (String) Utils.urlFormats.get(contentItem.getColumnType());
        if (!TextUtils.isEmpty(urlFormat)) {
            return String.format(urlFormat, baseUrl, contentItem.getContentId());
        } else {
            return "";
        }
    }

    public final void setTitleWithEssence(Context context, ContentItem2 contentItem, TextView title) {
        List<MetricAffectingSpan> resList = new ArrayList<>();
        // Both the show flag and the essence flag must be true. The icon goes after the title as a
        // suffix, and no prefix icons are used.
        if (contentItem.isShowEssence() && contentItem.isEssence()) {
            MetricAffectingSpan res = createIconSpan(context.getDrawable(R.drawable.ic_essence));
            resList.add(res);
        }
        setTitleWithIcons(title, contentItem.getTitle(), Collections.emptyList(), resList);
    }

    public void setTitleWithIcons(TextView titleView,
                                     String fullTitle,
                                     List<MetricAffectingSpan> prefixIcons,
                                     List<MetricAffectingSpan> suffixIcons) {

        // One placeholder is added per icon on each side, so the first layout is measured with
        // text standing in for each icon.
        StringBuilder prePlaceholdersBuilder = new StringBuilder();
        for (int i = 0; i < prefixIcons.size(); i++) {
            prePlaceholdersBuilder.append(PLACE_HOLDER);
        }

        String prefix = prePlaceholdersBuilder.toString();
        Logger.info("EventViewHolder", "handleTitleIcon");
        String title = prefix + fullTitle;
        StringBuilder suffixStrBuilder = new StringBuilder();
        for (int i = 0; i < suffixIcons.size(); i++) {
            suffixStrBuilder.append(PLACE_HOLDER);
        }

        String suffix = suffixStrBuilder.toString();
        title = title + suffix;
        titleView.setText(title);
        Logger.info("EventViewHolder", "titleView.setText");

        // 延迟处理以待布局完成
        attachLayoutListener(titleView, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so the rebuild runs once. Setting the rebuilt text
                // below triggers another layout, which would otherwise run this again.
                titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // 获取最后一行被省略的字符数
                Layout layout = titleView.getLayout();
                Logger.info("EventViewHolder", "EventViewHolder onGlobalLayout");
                int ellipsisCount = 0;
                if (layout != null) {
                    int lineCount = layout.getLineCount();
                    if (lineCount > 0) {
                        // Only the last line is checked. getEllipsisCount gives how many
                        // characters of that line were replaced by the ellipsis, and it is 0 when
                        // nothing was cut.
                        ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                    }
                }

                SpannableStringBuilder builder = new SpannableStringBuilder();
                Logger.info("EventViewHolder", "EventViewHolder builder");
                CharSequence currentText = titleView.getText();
                // Example: 40 characters of current text with 10 ellipsized leaves a truncatedText
                // of 30. With one suffix icon and no prefix, sIndex is 30 minus the placeholder
                // length minus 1 for the separator. The kept title runs from 0 up to sIndex,
                // freeing room for the separator and icon added later. If sIndex does not pass the
                // prefix length, only the ellipsis is kept.
                if (ellipsisCount > 0 && currentText.length() > ellipsisCount) {
                    String truncatedText = currentText.subSequence(0, currentText.length() - ellipsisCount).toString();
                    int sIndex = truncatedText.length() - suffix.length() - TITLE_PLACE_HOLDER_SEPARATOR.length();
                    if (sIndex > prefix.length()) {
                        builder.append(truncatedText.substring(prefix.length(), sIndex));
                    }
                    builder.append("…");
                } else {
                    builder.append(fullTitle);
                }

                Logger.info("EventViewHolder", "EventViewHolder builder.append");
                // Each prefix icon inserts a placeholder at the start and spans exactly those
                // characters. Because every insert is at 0, the last icon in the list ends up
                // first.
                for (MetricAffectingSpan icon : prefixIcons) {
                    builder.insert(0, PLACE_HOLDER);
                    builder.setSpan(icon,
                            0,
                            PLACE_HOLDER.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.append(TITLE_PLACE_HOLDER_SEPARATOR);
                }

                for (MetricAffectingSpan icon : suffixIcons) {
                    builder.append(TITLE_PLACE_HOLDER_SEPARATOR);
                    // This append attaches the icon over just the placeholder characters.
                    // INCLUSIVE_EXCLUSIVE keeps text inserted at the span's start inside the span,
                    // but not text added after it.
                    builder.append(PLACE_HOLDER, icon, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    Logger.info("EventViewHolder", "EventViewHolder MetricAffectingSpan");
                }

                // The spans draw the icons in place of their placeholder characters.
                titleView.setText(builder);
            }
        });
    }

    public final void openDetail(ContentItem2 contentItem, View v) {
        // title传空
        String url = buildDetailUrl(contentItem);
        // The URL is built at click time, so it follows the environment config current at that
        // moment.
        Utils.openH5WebView(itemView.getContext(), url, "", 0);
    }

    public final void bindLabels(ContentItem2 contentItem, Context context, AppCompatTextView views,
                            AppCompatTextView talkTitle, AppCompatTextView talkTime, AppCompatTextView talkLocation) {
        // 发布时间
        AppCompatTextView publishedAtColumn = itemView.findViewById(R.id.column_time);
        AppCompatTextView creatorColumn = itemView.findViewById(R.id.column_creatorname);

        // getCreator() must be non-null. The chosen name passes through Utils.truncateWithEllipsis
        // with 8 before it is shown.
        String creatorName = Utils.firstNonEmpty(contentItem.getCreator().getName(), contentItem.getCreator().getNid());
        creatorName = Utils.truncateWithEllipsis(creatorName, 8);
        creatorColumn.setText(creatorName);

        //标签
        TextView                 labelTags   = itemView.findViewById(R.id.tv_labeltags);
        //回播时长
        AppCompatTextView        videoTime   = itemView.findViewById(R.id.video_time);
        //回播图标
        AppCompatImageView       videoTag    = itemView.findViewById(R.id.video_tag);
        // Hidden by default on every bind, so a recycled card drops the previous item's playback
        // duration.
        videoTime.setVisibility(View.GONE);
        videoTag.setVisibility(View.GONE);
        // A live column with live status "4" counts as playback. The duration row appears only
        // when getDuration() is non-zero; a duration of 0 leaves both video views hidden.
        if("live".equals(contentItem.getColumnType()) &&  "4".equals(contentItem.getLiveStatus())) {
            labelTags.setText(context.getString(R.string.home_live_state_playback));
            if (contentItem.getDuration() != 0){
                videoTime.setVisibility(View.VISIBLE);
                videoTag.setVisibility(View.VISIBLE);
                String  duration = DateUtils.formatDuration(contentItem.getDuration());
                videoTime.setText(duration);
                TextSizeUtils.setTextSize(videoTime, 10);
            }
        }else{
            if (contentItem.getState() == 4) {
                labelTags.setText(context.getString(R.string.home_live_state_not_started));
            } else if (contentItem.getState() == 5) {
                // In state 5, a type other than 0 or 1 sets no label, so labelTags keeps whatever
                // text it held before.
                if (contentItem.getType() == 0) {
                    labelTags.setText(context.getString(R.string.home_activity_ongoing));
                }
                if (contentItem.getType() == 1) {
                    labelTags.setText(context.getString(R.string.home_live_state_in_progress));
                }
            } else {
                // Any state other than 4 or 5 shows the ended label.
                labelTags.setText(context.getString(R.string.home_live_state_ended));
            }
        }

        creatorColumn.setVisibility(creatorColumn.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
        // publishedAtColumn's text is not set here, so its visibility follows whatever text it
        // already holds.
        publishedAtColumn.setVisibility(publishedAtColumn.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
        views.setVisibility(views.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);

        // Sizes are reapplied on every bind, after all texts are set.
        TextSizeUtils.setTextSize(talkLocation, 16);
        TextSizeUtils.setTextSize(talkTitle, 14);
        TextSizeUtils.setTextSize(talkTime, 14);
        TextSizeUtils.setTextSize(creatorColumn, 12);
        TextSizeUtils.setTextSize(publishedAtColumn, 12);
        TextSizeUtils.setTextSize(views, 12);
        TextSizeUtils.setTextSize(labelTags, 11);
    }
}
