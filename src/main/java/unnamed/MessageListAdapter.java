/*
 * Shows mention and reply messages with sender name, title and a reply link, holding its own copy
 * of the MessageBean records. setData replaces the rows with a full redraw; addData appends a page
 * with a range insert. Each bind installs three listeners, one per tap target, that map to the
 * three ItemClickListener methods. MessageActionHelper's two handlers take the same arguments as
 * onFirstAction and onSecondAction.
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
 * The mentions and replies to the user: each row shows the sender's name and the message. A tap
 * on the sender's name goes to onFirstAction, a tap on the reply link to onSecondAction, a tap
 * elsewhere on the row to onItemClick.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageHolder> {
    private final Context context;
    private final List<MessageBean> data = new ArrayList<>();
    /**
     * Optional, set through setOnItemClickListener; every tap checks it for null.
     */
    private ItemClickListener listener;

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<MessageBean> records) {
        data.clear();
        if (records != null) {
            data.addAll(records);
        }
        // A full redraw; a null list leaves the adapter empty.
        notifyDataSetChanged();
    }

    public void addData(List<MessageBean> records) {
        // A null or empty page changes nothing.
        if (records == null || records.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(records);
        // Appending 5 rows to 20 announces 5 items inserted at position 20, leaving earlier rows
        // untouched.
        notifyItemRangeInserted(start, records.size());
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_me, parent, false);
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        MessageBean item = data.get(position);
        holder.nameView.setText(item.getName());
        holder.titleView.setText(item.getTitle());
        // Every row shows the same message_reply text; it is reset on each bind.
        holder.replyView.setText(R.string.message_reply);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(data.get(pos), pos);
            }
        });
        // The name and reply views take their own taps, so those taps never also reach
        // onItemClick.
        holder.nameView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onFirstAction(data.get(pos), pos);
            }
        });
        holder.replyView.setOnClickListener(v -> {
            // The position is resolved at tap time, as in the other listeners; a tap with no
            // adapter position is ignored.
            int pos = holder.getBindingAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onSecondAction(data.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * onFirstAction receives taps on the sender's name and onSecondAction taps on the reply link,
     * each with the message and its current position.
     */
    public interface ItemClickListener {
        void onItemClick(MessageBean msg, int position);

        void onFirstAction(MessageBean msg, int position);

        void onSecondAction(MessageBean msg, int position);
    }

    public static final class MessageHolder extends RecyclerView.ViewHolder {
        public final AppCompatTextView nameView;
        public final AppCompatTextView titleView;
        public final AppCompatTextView replyView;

        /**
         * Looks up the three views once per holder so each bind only fills them.
         */
        public MessageHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            titleView = itemView.findViewById(R.id.tv_title);
            replyView = itemView.findViewById(R.id.tv_reply);
        }
    }
}
