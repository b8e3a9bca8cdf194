/*
 * Search result row for a topic. It looks up its title, domain name, time and view-count text
 * views once and sets their text sizes. Each bind then fills these views from a SearchTextResult,
 * hiding the time and count views when there is nothing to show.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.SearchTextResult;

public final class TopicSearchViewHolder extends SearchItemHolder {
    public final TextView countView;
    public final TextView timeView;
    public final TextView nameView;
    public final TextView titleView;

    public TopicSearchViewHolder(ViewGroup parent) {
        super(parent);

        titleView = itemView.findViewById(R.id.tv_title);
        nameView = itemView.findViewById(R.id.tv_name);
        timeView = itemView.findViewById(R.id.tv_time);
        countView = itemView.findViewById(R.id.tv_view_count);

        // Text sizes are set once here; binding changes only text and visibility.
        TextSizeUtils.applyTextSize(titleView, 16);
        TextSizeUtils.applyTextSize(nameView, 12);
        TextSizeUtils.applyTextSize(timeView, 12);
        TextSizeUtils.applyTextSize(countView, 12);
    }

    @Override public int getLayoutId() {
        return R.layout.search_result_item_layout_topics;
    }

    @Override public void bind(int position, Object item) {
        // The cast expects only SearchTextResult items to be bound to this holder.
        bindResult(position, (SearchTextResult) item);
    }

    public void bindResult(int position, SearchTextResult result) {
        setTitleText(titleView, result.getTitle(), result.getColumnType(), result.getOwnerType());

        nameView.setText(KeywordMarkUtils.parseHighlight(result.getTopicsDomainName()));

        // parseLong is given 0 as its default, and any result of 0 or below hides the time view.
        long createTime = FloatUtils.parseLong(result.getCreateTime(), 0L);
        if (createTime > 0) {
            String timeText = DateUtils.formatRelativeTimeFromSeconds(context, createTime);
            timeView.setText(timeText);
            timeView.setVisibility(View.VISIBLE);
        } else {
            // Both branches set visibility, so a view hidden while binding one result is shown
            // again when the holder is bound to another.
            timeView.setVisibility(View.GONE);
        }

        String views = result.getViews();
        // TextUtils.isEmpty treats null and "" alike, so either one hides the count instead of
        // formatting it into common_views.
        if (TextUtils.isEmpty(views)) {
            countView.setVisibility(View.GONE);
        } else {
            String countText = context.getString(R.string.common_views, views);
            countView.setVisibility(View.VISIBLE);
            countView.setText(countText);
        }
    }
}
