/*
 * Shows MessageFollow records and reports taps to the Listener given at construction. The adapter
 * keeps its own copy of the records: setData replaces it and redraws everything, while addData
 * appends a page and announces only the new range. Each bind sets the avatar, name, and the follow
 * button's text and colour from the record's follow flags. It also installs listeners that find
 * the row's current position when the tap happens.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.message.model.MessageFollow;

import java.util.ArrayList;
import java.util.List;

/**
 * The new-followers list of the message centre: each row shows the follower's avatar and name and
 * a follow button labelled by the follow state (follow, followed, mutual). A tap on the row goes to
 * onItemClick, a tap on the button to onFollowClick.
 */
public class MessageFollowAdapter extends RecyclerView.Adapter<MessageFollowAdapter.FollowerHolder> {
    private final Context context;
    private final Listener listener;
    /**
     * The adapter's own copy; it only adds to or clears this list and never keeps the caller's
     * list.
     */
    private final List<MessageFollow> data = new ArrayList<>();

    public MessageFollowAdapter(Context context, Listener listener, List<MessageFollow> records) {
        this.context = context;
        this.listener = listener;
        if (records != null) {
            data.addAll(records);
        }
    }

    public void setData(List<MessageFollow> records) {
        data.clear();
        if (records != null) {
            data.addAll(records);
        }
        notifyDataSetChanged();
    }

    public void addData(List<MessageFollow> records) {
        // A null or empty page changes nothing and sends no notification.
        if (records == null || records.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(records);
        // Only the appended range is announced, so existing rows keep their views and scroll
        // position; 20 rows plus 5 announces positions 20 to 24.
        notifyItemRangeInserted(start, records.size());
    }

    @Override
    public FollowerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_follow, parent, false);
        return new FollowerHolder(view);
    }

    @Override
    public void onBindViewHolder(FollowerHolder holder, int position) {
        MessageFollow item = data.get(position);
        holder.nameView.setText(item.getName());
        // Without a head image the default drawable is set explicitly, which also replaces any
        // image left in a recycled holder.
        if (TextUtils.isEmpty(item.getHeadImg())) {
            holder.avatarView.setImageResource(R.drawable.ic_defaultmine);
        } else {
            ImageLoader.getInstance().load(context, item.getHeadImg(), holder.avatarView);
        }
        boolean isFollow = item.isFollow();
        // Not followed gives the common_follow text. Followed gives common_mutual_followed when
        // either isBeFollow or isMutualFollowed is true, and common_followed otherwise.
        holder.followButton.setText(!isFollow ? context.getString(R.string.common_follow)
                : (item.isBeFollow() || item.isMutualFollowed()) ? context.getString(R.string.common_mutual_followed)
                : context.getString(R.string.common_followed));
        // Both followed labels use the muted colour; the follow prompt uses blue.
        holder.followButton.setTextColor(isFollow ? context.getColor(R.color.me_info_40black)
                : context.getColor(R.color.me_info_blue));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not captured at bind, because addData can shift
            // rows; NO_POSITION, such as during a pending layout, drops the tap.
            int pos = holder.getBindingAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(data.get(pos), pos);
            }
        });
        holder.followButton.setOnClickListener(v -> {
            // The button handles its own clicks, so a tap on it reaches only onFollowClick and not
            // also onItemClick.
            int pos = holder.getBindingAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onFollowClick(data.get(pos), holder.followButton, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface Listener {
        void onItemClick(MessageFollow messageFollow, int position);

        void onFollowClick(MessageFollow messageFollow, AppCompatButton button, int position);
    }

    /**
     * Looks up the three views once per holder so each bind only fills them.
     */
    public static final class FollowerHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView avatarView;
        public final AppCompatTextView nameView;
        public final AppCompatButton followButton;

        public FollowerHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            followButton = itemView.findViewById(R.id.btn_follow);
        }
    }
}
