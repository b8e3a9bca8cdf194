package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.util.ListQueryParam;

import java.util.List;

/**
 * One list of the papers page (papers or arXiv): the sub-column presenter that pages through it,
 * and the position of its column on the page.
 */
public interface PaperListAdapter {
    /**
     * Declares what the papers page needs from each of its lists: the adapter to show, query and
     * paging calls, an active switch, the media rows, and play-state updates for audio rows.
     */
    String getColumnType();

    /**
     * The position of this list's column on the papers page (papers 0, arXiv 1).
     */
    int getColumnId();

    RecyclerView.Adapter<?> getAdapter();

    void setQueryParam(ListQueryParam param);

    void refresh();

    void loadMore();

    void setActive(boolean active);

    List getMediaDataList();

    void onPlayStateChange(RecommendActivityList.SoundState state, String playingId);

    /**
     * Marks the row that plays now, as onPlayStateChange does.
     */
    default void updateSoundState(RecommendActivityList.SoundState state, String playingId) {
        // Only forwards to onPlayStateChange, so implementers write that method alone.
        onPlayStateChange(state, playingId);
    }
}
