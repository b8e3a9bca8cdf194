/*
 * Adapter for a list of challenges in which each row is built in code: a vertical LinearLayout
 * holding an inflated header (title, publish date, view count) above a nested RecyclerView of the
 * challenge's sub-items. Items are replaced or appended through the ItemListUpdater methods, and
 * each call redraws the whole list. Binding fills the header and wires its click to the listener.
 * It also gives the nested list a fresh PuzzleSubAdapter that diffs sub-items by content id and
 * title, and the same listener receives sub-item clicks.
 */
package core.common.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.TechnicalChallenge;
import com.huawei.chaspark.beansecond.PuzzleSub;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtils;
import unnamed.ItemListUpdater;
import unnamed.OnPuzzleItemClickListener;
import unnamed.PuzzleSubAdapter;

/**
 * The challenges of the challenge home: one row per challenge (title, publish day, views) with
 * its sub-challenges listed under it. A click on the challenge or on one sub-challenge goes to the
 * listener.
 */
public class ChallengeListAdapter extends RecyclerView.Adapter<ChallengeListAdapter.ChallengeHolder>
        implements ItemListUpdater<TechnicalChallenge> {
    public final Context context;
    public final OnChallengeClickListener listener;
    /**
     * Owned by the adapter: replaceItems and appendItems copy into it, so later changes to a
     * passed list do not show.
     */
    public final List<TechnicalChallenge> items = new ArrayList<>();
    /** Whether the list is now filtered by a domain. */
    public boolean domainFiltered;

    public ChallengeListAdapter(Context context, OnChallengeClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setDomainFiltered(boolean domainFiltered) {
        this.domainFiltered = domainFiltered;
    }

    @Override
    public void replaceItems(List<TechnicalChallenge> source) {
        // A null source leaves the list empty.
        items.clear();
        if (source != null) {
            items.addAll(source);
        }
        notifyDataSetChanged();
    }

    @Override
    public void appendItems(List<TechnicalChallenge> source) {
        // Null or empty pages are ignored without a refresh.
        if (source == null || source.isEmpty()) {
            return;
        }
        items.addAll(source);
        // notifyDataSetChanged rebinds every row, including rows already shown.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ChallengeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated with the row as parent but not attached, so its XML layout attributes become
        // LinearLayout params; it is added below.
        View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_puzzle_topics, row, false);
        RecyclerView subList = new RecyclerView(parent.getContext());
        subList.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        // 16 dp rounded to whole pixels, for example 42 px at density 2.625.
        int padding = Math.round(16 * parent.getResources().getDisplayMetrics().density);
        subList.setPaddingRelative(padding, 0, padding, 0);
        row.addView(header);
        row.addView(subList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ChallengeHolder(row, header, subList);
    }

    @Override
    public void onBindViewHolder(ChallengeHolder holder, int position) {
        TechnicalChallenge item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.time.setText(DateUtils.formatYearMonthDay(item.getPublishTime()));
        holder.views.setText(item.getViews());
        holder.header.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time, so it reflects moves since binding and can
                // be RecyclerView.NO_POSITION (-1) while the row is being removed.
                listener.onChallengeClick(item, holder.getBindingAdapterPosition());
            }
        });
        // A new sub-adapter on every bind, so a recycled row never keeps the previous challenge's
        // sub-items or content id.
        PuzzleSubAdapter subAdapter = new PuzzleSubAdapter(listener, new DiffUtil.ItemCallback<PuzzleSub>() {
            @Override
            public boolean areItemsTheSame(PuzzleSub oldItem, PuzzleSub newItem) {
                // Sub-items are the same when their content ids match and have the same contents
                // when their titles match, so changes to other fields do not redraw a sub-row.
                return TextUtils.equals(oldItem.getContentId(), newItem.getContentId());
            }

            @Override
            public boolean areContentsTheSame(PuzzleSub oldItem, PuzzleSub newItem) {
                return TextUtils.equals(oldItem.getTitle(), newItem.getTitle());
            }
        });
        subAdapter.setContentId(item.getContentId());
        holder.subList.setAdapter(subAdapter);
        subAdapter.submitList(item.getPuzzleSubs());
    }

    /**
     * A click on a challenge; a click on one of its sub-challenges comes as onPuzzleItemClick with
     * the challenge's content id.
     */
    public interface OnChallengeClickListener extends OnPuzzleItemClickListener {
        void onChallengeClick(TechnicalChallenge item, int position);
    }

    public static class ChallengeHolder extends RecyclerView.ViewHolder {
        public final View header;
        public final TextView title;
        public final TextView time;
        public final TextView views;
        public final RecyclerView subList;

        public ChallengeHolder(View itemView, View header, RecyclerView subList) {
            super(itemView);
            this.header = header;
            // The header layout must contain tv_title, tv_time and tv_view_count, or these fields
            // are null.
            this.title = header.findViewById(R.id.tv_title);
            this.time = header.findViewById(R.id.tv_time);
            this.views = header.findViewById(R.id.tv_view_count);
            this.subList = subList;
        }
    }
}
