/*
 * Binds a live search result into the live result row. bind() casts the item to SearchTextResult,
 * and bindResult() fills four views in turn: the title via setTitleText, the state via stateText,
 * the start time via formatTime and the cover via ImageLoader. Each part hides its view when there
 * is nothing to show and shows it again otherwise, because a recycled row keeps the visibility
 * left by the previous result.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.SearchTextResult;

/**
 * A live search result: cover, title, the live state ("0" not started, "1" in progress, "2"
 * ended, "4" playback; any other hides it) and the start time.
 */
public final class LiveHolder extends SearchItemHolder {
    public final AppCompatImageView coverView;
    public final AppCompatTextView titleView;
    public final AppCompatTextView stateView;
    public final AppCompatTextView timeView;

    public LiveHolder(ViewGroup parent) {
        super(parent);
        coverView = itemView.findViewById(R.id.iv_cover);
        titleView = itemView.findViewById(R.id.tv_title);
        stateView = itemView.findViewById(R.id.tv_state);
        timeView = itemView.findViewById(R.id.tv_time);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_result_item_layout_live;
    }

    @Override
    public void bind(int position, Object item) {
        // Any item that is not a SearchTextResult throws ClassCastException here.
        bindResult((SearchTextResult) item);
    }

    public void bindResult(SearchTextResult result) {
        setTitleText(titleView, result.getTitle(), result.getColumnType(), result.getOwnerType());

        int stateId = stateText(result.getLiveStatus());
        // stateText returns 0 for an unknown status. Android resource ids are never 0, so 0 can
        // mark "no state text".
        if (stateId == 0) {
            stateView.setVisibility(View.GONE);
        } else {
            stateView.setVisibility(View.VISIBLE);
            stateView.setText(stateId);
        }

        String time = formatTime(result.getStartTime());
        timeView.setText(time);
        // The time view is hidden whenever formatTime gives null or an empty string.
        timeView.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);

        // The app cover wins; the plain cover is used only when the app cover is null or empty.
        String cover = TextUtils.isEmpty(result.getAppCover()) ? result.getCover() : result.getAppCover();
        if (TextUtils.isEmpty(cover)) {
            coverView.setVisibility(View.GONE);
        } else {
            coverView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(context, cover, coverView);
        }
    }

    /**
     * Maps the status string to a string resource, or to 0. Status "3", null or any other unlisted
     * value gives 0, which bindResult treats as hidden.
     */
    public static int stateText(String liveStatus) {
        if ("0".equals(liveStatus)) {
            return R.string.home_live_state_not_started;
        }
        if ("1".equals(liveStatus)) {
            return R.string.home_live_state_in_progress;
        }
        if ("2".equals(liveStatus)) {
            return R.string.home_live_state_ended;
        }
        if ("4".equals(liveStatus)) {
            return R.string.home_live_state_playback;
        }
        return 0;
    }
}
