/*
 * Shows liked-content messages as rows of sender name and title, holding its own copy of the
 * MessageBean records. setData replaces the rows; addData appends a page and announces just the
 * inserted range. The Listener is optional and may be set or replaced at any time, because each
 * tap reads the current field. Row and name taps look up the row's position at the moment of the
 * tap.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.message.model.MessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The likes the user received: each row shows who liked and what. A tap on the name goes to
 * onNameClick, a tap elsewhere on the row to onItemClick.
 */
public class MessageLikeAdapter extends RecyclerView.Adapter<MessageLikeAdapter.LikeHolder> {
    private final Context context;
    private final List<MessageBean> data = new ArrayList<>();
    /**
     * Null until setListener is called; taps are ignored while it is null.
     */
    private Listener listener;

    public MessageLikeAdapter(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * A full redraw; a null list leaves the adapter empty.
     */
    public void setData(List<MessageBean> records) {
        data.clear();
        if (records != null) {
            data.addAll(records);
        }
        notifyDataSetChanged();
    }

    public void addData(List<MessageBean> records) {
        // A null or empty page is ignored, so no empty range is announced.
        if (records == null || records.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(records);
        // With 10 rows and a page of 10, this announces 10 items inserted at position 10.
        notifyItemRangeInserted(start, records.size());
    }

    @Override
    public LikeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_like, parent, false);
        return new LikeHolder(view);
    }

    @Override
    public void onBindViewHolder(LikeHolder holder, int position) {
        MessageBean item = data.get(position);
        holder.nameView.setText(item.getName());
        holder.titleView.setText(item.getTitle());
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(data.get(pos), pos);
            }
        });
        // The name view has its own listener, so a tap on the name reaches onNameClick only, and
        // taps elsewhere on the row reach onItemClick.
        holder.nameView.setOnClickListener(v -> {
            // Resolved when tapped so a holder bound before later pages were appended still
            // reports its row; a tap with no adapter position is dropped.
            int pos = holder.getBindingAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onNameClick(data.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface Listener {
        void onItemClick(MessageBean messageBean, int position);

        void onNameClick(MessageBean messageBean, int position);
    }

    public static final class LikeHolder extends RecyclerView.ViewHolder {
        public final AppCompatTextView nameView;
        public final AppCompatTextView titleView;

        public LikeHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
