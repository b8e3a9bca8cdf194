/*
 * Backs a RecyclerView with MessageBean rows for one account. The account's name, avatar and type
 * are fixed at construction. Callers replace the rows with setData on a first load and append
 * pages with addData. Binding fills each row and routes two kinds of tap to whichever listener was
 * given. Each constructor sets one listener and leaves the other null, so only one path ever
 * fires.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.message.model.MessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one system or official account: each row shows the account (its avatar and
 * name) and the message title. A tap on the account goes to onAccountClick with the message type,
 * a tap elsewhere on the row to onItemClick.
 */
public class MessageSystemAdapter extends RecyclerView.Adapter<MessageSystemAdapter.MessageViewHolder> {
    private final Context context;
    private final String messageType;
    private final String accountName;
    private final String headImg;
    private final OnMessageClickListener clickListener;
    private final ItemListener itemListener;
    /**
     * The adapter's own row list: setData and addData copy elements into it, so later changes to
     * the caller's list do not show here.
     */
    private final List<MessageBean> data = new ArrayList<>();

    /**
     * Constructor for OnMessageClickListener callers; itemListener stays null, so every tap goes
     * to clickListener.
     */
    public MessageSystemAdapter(Context context, String messageType, String accountName, String headImg,
            OnMessageClickListener clickListener) {
        this.context = context;
        this.messageType = messageType;
        this.accountName = accountName;
        this.headImg = headImg;
        this.clickListener = clickListener;
        this.itemListener = null;
    }

    /**
     * Constructor for ItemListener callers; clickListener stays null, so taps go to itemListener.
     */
    public MessageSystemAdapter(Context context, String messageType, String accountName, String headImg,
            ItemListener itemListener) {
        this.context = context;
        this.messageType = messageType;
        this.accountName = accountName;
        this.headImg = headImg;
        this.clickListener = null;
        this.itemListener = itemListener;
    }

    /**
     * Replaces every row; a null list empties the adapter, and the whole list is redrawn.
     */
    public void setData(List<MessageBean> records) {
        data.clear();
        if (records != null) {
            data.addAll(records);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page and notifies only the new range. For example, 10 rows held plus 5 new
     * notifies positions 10 to 14. Null or empty input returns before any notify.
     */
    public void addData(List<MessageBean> records) {
        if (records == null || records.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(records);
        notifyItemRangeInserted(start, records.size());
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_system, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        MessageBean item = data.get(position);
        // A non-empty accountName from construction overrides each message's own name; only a null
        // or empty one falls back to item.getName().
        String name = TextUtils.isEmpty(accountName) ? item.getName() : accountName;
        holder.accountNameView.setText(name);
        holder.titleView.setText(item.getTitle());
        // All rows of one adapter share headImg; without it the default drawable is shown instead
        // of loading an image.
        if (TextUtils.isEmpty(headImg)) {
            holder.avatarView.setImageResource(R.drawable.ic_defaultmine);
        } else {
            ImageLoader.getInstance().load(context, headImg, holder.avatarView);
        }
        // Account taps pass the item captured at bind time together with the adapter's
        // messageType, which ItemListener receives as its desc argument.
        View.OnClickListener accountClick = v -> {
            if (clickListener != null) {
                clickListener.onAccountClick(messageType, item);
            } else if (itemListener != null) {
                itemListener.onAction(messageType, item);
            }
        };
        holder.avatarView.setOnClickListener(accountClick);
        holder.accountNameView.setOnClickListener(accountClick);
        holder.itemView.setOnClickListener(v -> {
            // Row taps read the current adapter position instead of the bound one, so rows shifted
            // by later inserts report the right item. NO_POSITION, which occurs while a row is
            // being removed or not yet laid out, is ignored.
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (clickListener != null) {
                clickListener.onItemClick(data.get(pos), pos);
            } else if (itemListener != null) {
                itemListener.onItemClick(data.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnMessageClickListener {
        void onAccountClick(String type, MessageBean item);

        void onItemClick(MessageBean messageBean, int position);
    }

    public interface ItemListener {
        void onItemClick(MessageBean msg, int position);

        void onAction(String desc, MessageBean msg);
    }

    /**
     * Looks up the three row views once per inflated view, so binding does not search the tree
     * again.
     */
    public static final class MessageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatarView;
        public final TextView accountNameView;
        public final TextView titleView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_account_avatar);
            accountNameView = itemView.findViewById(R.id.tv_account_name);
            titleView = itemView.findViewById(R.id.tv_message_title);
        }
    }
}
