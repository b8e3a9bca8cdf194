/*
 * Gives the meeting list the forum activity category and draws each of its rows with the talk item
 * layout and holder.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;

/**
 * The forum activity page of the academic meeting column: activity rows drawn as talk items.
 */
public class ForumActivityListDelegate extends MeetingListDelegate {
    public ForumActivityListDelegate(Fragment parent) {
        super(parent);
    }

    @Override
    public String category() {
        return MeetingViewModel.FORUM_ACTIVITY;
    }

    @Override
    public RecyclerView.ViewHolder createRowHolder(ViewGroup parent) {
        return new TalkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.column_general_talk, parent, false));
    }

    /**
     * Every row of this category is cast to ContentItem2, so the list must hold only that type
     * here.
     */
    @Override
    public void bindRow(RecyclerView.ViewHolder holder, Object row, int position) {
        ((TalkViewHolder) holder).bind(position, (ContentItem2) row);
    }
}
