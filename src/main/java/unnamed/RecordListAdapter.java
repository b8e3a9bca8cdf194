/*
 * Shows the user's feedback records in a RecyclerView and forwards a tap on a row to a listener.
 * The adapter owns one list: setRecords replaces it and addRecords appends to it, each followed by
 * the matching change notification. onBindViewHolder reads its rows from that same list. The
 * listener is read when a row is clicked, so it can be set before or after the rows are bound.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.main.mine.model.MineFeedbackRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's feedback records, one row each: the problem description, the time it was sent, and a
 * red dot while the record has replies not yet read. A tap reports the record and its position.
 */
public class RecordListAdapter extends RecyclerView.Adapter<RecordListAdapter.RecordViewHolder> {

    public interface OnRecordClickListener {
        void onItemClick(MineFeedbackRecordBean item, int position);
    }

    /**
     * The list belongs to the adapter. Callers' lists are copied into it, so later changes to them
     * don't reach the view.
     */
    private final List<MineFeedbackRecordBean> items = new ArrayList<>();

    private OnRecordClickListener onRecordClickListener;

    public void setOnRecordClickListener(OnRecordClickListener listener) {
        this.onRecordClickListener = listener;
    }

    /**
     * Returns the adapter's own list, not a copy; changing it without a notify call leaves the
     * view out of step.
     */
    public List<MineFeedbackRecordBean> getItems() {
        return items;
    }

    /**
     * A null list clears all rows. Every row is redrawn because the old and new lists are not
     * compared.
     */
    public void setRecords(List<MineFeedbackRecordBean> records) {
        items.clear();
        if (records != null) {
            items.addAll(records);
        }
        notifyDataSetChanged();
    }

    public void addRecords(List<MineFeedbackRecordBean> records) {
        if (records != null && !records.isEmpty()) {
            // With 20 rows shown and 10 added, start is 20 and rows 20 to 29 are announced as
            // inserted. An empty or null list changes nothing and sends no notification.
            int start = items.size();
            items.addAll(records);
            notifyItemRangeInserted(start, records.size());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_feedback_record_item, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        MineFeedbackRecordBean item = items.get(position);
        // A null or empty description shows as an empty line.
        holder.descriptionView.setText(TextUtils.isEmpty(item.getProblemDescription()) ? "" : item.getProblemDescription());
        holder.timeView.setText(item.getCreateTime());
        // The unread dot is set on every bind because holders are reused, and a dot left from an
        // earlier record would otherwise stay.
        holder.unreadView.setVisibility(item.isMessages() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because rows inserted or removed after binding
            // make the bound position stale. NO_POSITION means the row is being removed, and the
            // tap is dropped.
            int pos = holder.getBindingAdapterPosition();
            if (onRecordClickListener != null && pos != RecyclerView.NO_POSITION) {
                onRecordClickListener.onItemClick(items.get(pos), pos);
            }
        });
    }

    public static final class RecordViewHolder extends RecyclerView.ViewHolder {
        public final TextView descriptionView;
        public final TextView timeView;
        public final View unreadView;

        public RecordViewHolder(View view) {
            super(view);
            descriptionView = (TextView) view.findViewById(R.id.tv_record_description);
            timeView = (TextView) view.findViewById(R.id.tv_record_time);
            unreadView = view.findViewById(R.id.v_record_unread);
        }
    }
}
