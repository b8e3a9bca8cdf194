/*
 * Search result holder for videos. It uses its own video layout and extends the inherited cover
 * binding with a length label that is found once in the constructor.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.SearchTextResult;

/**
 * A search result row for a video: the cover carries the play length.
 */
public final class VideoResultHolder extends SearchOnePicHolder {
    public final TextView durationView;

    public VideoResultHolder(ViewGroup parent) {
        super(parent);
        durationView = itemView.findViewById(R.id.tv_duration);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_result_item_layout_video;
    }

    @Override
    public void bindCover(SearchTextResult item) {
        super.bindCover(item);
        // A zero or negative time hides the label. This holder uses formatDuration, while the list
        // cards use formatDurationClock.
        if (item.getTotalTime() > 0) {
            durationView.setVisibility(View.VISIBLE);
            durationView.setText(DateUtils.formatDuration(item.getTotalTime()));
        } else {
            durationView.setVisibility(View.GONE);
        }
    }
}
