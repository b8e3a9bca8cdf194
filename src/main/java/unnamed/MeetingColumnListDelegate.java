/*
 * Fills in the shared list page for the forum video category: its rows come from
 * MeetingViewModel's stwForumVideo list and are drawn by MeetingVideoViewHolder.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;

/**
 * The event review page of the academic meeting column: the forum videos.
 */
public class MeetingColumnListDelegate extends MeetingListDelegate {
    public MeetingColumnListDelegate(Fragment parent) {
        super(parent);
    }

    /**
     * The superclass constructor calls this before this subclass is fully built, so it returns a
     * constant and reads no instance field.
     */
    @Override
    public String category() {
        return MeetingViewModel.FORUM_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder createRowHolder(ViewGroup parent) {
        return new MeetingVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_video, parent, false));
    }

    /**
     * Both casts rely on createRowHolder making only MeetingVideoViewHolder and on this category's
     * rows being the MeetingVideoData that loadPage builds for stwForumVideo.
     */
    @Override
    public void bindRow(RecyclerView.ViewHolder holder, Object row, int position) {
        ((MeetingVideoViewHolder) holder).bind((MeetingVideoItem) row);
    }
}
