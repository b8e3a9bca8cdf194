/*
 * Base view holder for column cards. bindItem casts the row data to RecommendActivityList and
 * hands it to the subclass's bindCard, which calls the final helpers below for the parts its
 * layout has. Each helper sets both text and visibility, so a recycled row never keeps the
 * previous item's state.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendActivityList;

/**
 * Common parts of the column cards: cover, time span, live or activity state, location and view
 * count. Each helper tolerates a layout without the view it fills.
 */
public abstract class ColumnCardViewHolder extends BaseViewHolder {

    public ColumnCardViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(Context context, Object data, int position) {
        // Throws ClassCastException if the adapter binds any other type.
        bindCard(context, (RecommendActivityList) data, position);
    }

    public abstract void bindCard(Context context, RecommendActivityList item, int position);

    public final void bindCover(Context context, ImageView coverView, RecommendActivityList item) {
        if (coverView != null) {
            // Loads the image at the link that ArticleLinkBuilder builds for the item.
            ImageLoader.getInstance().load(context, ArticleLinkBuilder.buildLink(item), coverView);
        }
    }

    /**
     * Start and end are epoch seconds. On one day the end shows only its hour and minute;
     * otherwise its month, day and time. The view is hidden when either time is missing.
     */
    public final void bindTimeSpan(Context context, TextView timeView, RecommendActivityList item) {
        if (timeView == null) {
            return;
        }
        String startTime = item.getStartTime();
        String endTime = item.getEndTime();
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            timeView.setVisibility(View.GONE);
            return;
        }
        timeView.setVisibility(View.VISIBLE);
        // Same day is decided by comparing the month-day strings of both times. When they match,
        // the text is the start in formatYearMinute form, a dash, then only the end's hour and
        // minute.
        if (DateUtils.formatMonthDay(startTime).equals(DateUtils.formatMonthDay(endTime))) {
            timeView.setText(DateUtils.formatYearMinute(startTime) + "-" + DateUtils.formatHourMinute(endTime));
        } else {
            timeView.setText(context.getString(R.string.common_time_interval,
                    DateUtils.formatYearMinute(startTime), DateUtils.formatMonthDayTime(endTime)));
        }
    }

    /**
     * Not started before the start time, the ongoing text between start and end, and ended
     * after the end time; hidden when the times are missing.
     */
    public final void bindState(TextView stateView, RecommendActivityList item, int ongoingText, int endedText) {
        if (stateView == null) {
            return;
        }
        // Missing or unparsable times fall back to 0, which hides the view below.
        long start = FloatUtils.parseLong(item.getStartTime(), 0L);
        long end = FloatUtils.parseLong(item.getEndTime(), 0L);
        if (start <= 0 || end <= 0) {
            stateView.setVisibility(View.GONE);
            return;
        }
        // Milliseconds are turned into seconds to match the stored times.
        long now = System.currentTimeMillis() / 1000;
        // Both bounds count as ongoing: with start 100 and end 200, now 99 is not started, 100
        // through 200 is ongoing, and 201 is ended. ongoingText and endedText are string resource
        // ids chosen by the subclass.
        int text = now < start ? R.string.home_live_state_not_started : now <= end ? ongoingText : endedText;
        stateView.setText(text);
        stateView.setVisibility(View.VISIBLE);
    }

    public final void bindOptionalText(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        // Text is set even when empty and the view is then hidden, so a recycled view shows no
        // stale text.
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public final void bindViews(Context context, TextView viewsView, RecommendActivityList item) {
        if (viewsView == null) {
            return;
        }
        String views = item.getViews();
        if (TextUtils.isEmpty(views)) {
            viewsView.setVisibility(View.GONE);
        } else {
            viewsView.setVisibility(View.VISIBLE);
            viewsView.setText(context.getString(R.string.common_views, views));
        }
    }

    public final void bindPublishTime(Context context, TextView timeView, RecommendActivityList item) {
        if (timeView == null) {
            return;
        }
        // The display time wins; the create time is used only when the display time is empty.
        String time = TextUtils.isEmpty(item.getDisplayTime()) ? item.getCreateTime() : item.getDisplayTime();
        long seconds = FloatUtils.parseLong(time, 0L);
        // A missing, unparsable or non-positive time hides the view.
        if (seconds <= 0) {
            timeView.setVisibility(View.GONE);
            return;
        }
        timeView.setVisibility(View.VISIBLE);
        timeView.setText(DateUtils.formatRelativeTimeFromSeconds(context, seconds));
    }
}
