/*
 * RecyclerView adapter that shows recommended accounts as 124 dp cards with an avatar, name,
 * description, badge and follow button. It keeps its own copy of the list, and setData replaces
 * that copy and redraws every row. Taps on a card or its follow button go to FollowActionListener
 * with the item and the position it was bound at. The close button removes the item locally and
 * hands the empty-list case to the listener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.EnglishChineseDescription;
import com.huawei.chaspark.bean.RecommendFollow;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.widget.basewidget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * The constructor and setData copy entries into this list, so later changes to the caller's
     * list are not seen here. Close clicks remove from this list directly.
     */
    public List<RecommendFollow> followList = new ArrayList<>();
    public FollowActionListener listener;

    public FollowAdapter(Context context, FollowActionListener listener, List<RecommendFollow> datum) {
        // The inflater and all string and colour lookups use the context returned by
        // ContextUtils.getApplicationContext, not the one passed in.
        this.context = ContextUtils.getApplicationContext(context);
        this.inflater = LayoutInflater.from(this.context);
        this.listener = listener;
        this.followList.addAll(datum);
    }

    public void setData(List<RecommendFollow> datum) {
        this.followList.clear();
        this.followList.addAll(datum);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return followList == null ? 0 : followList.size();
    }

    /**
     * Called by bindItem on every bind. Each listener replaces the one set for the row's previous
     * item and captures this bind's item and position.
     */
    public final void bindClicks(FollowViewHolder holder, final int position, final RecommendFollow followData) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(followData, position);
                }
            }
        });
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFollowClick(followData, holder.followButton, position);
                }
            }
        });
        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // List.remove uses equals to find the item, and the row is then animated out at
                // the holder's current position. When the last item goes, no removal is notified
                // and onListEmpty is called instead.
                followList.remove(followData);
                if (followList.size() > 0) {
                    notifyItemRemoved(holder.getAbsoluteAdapterPosition());
                } else {
                    listener.onListEmpty(position);
                }
            }
        });
        // Text sizes are set again on every bind: 14 for the name and 12 for the description and
        // the button.
        TextSizeUtils.setTextSize(holder.nameView, 14.0F);
        TextSizeUtils.setTextSize(holder.describeView, 12.0F);
        TextSizeUtils.setTextSize(holder.followButton, 12.0F);
    }

    public void bindItem(FollowViewHolder holder, int position) {
        final RecommendFollow datum = followList.get(position);
        // Example margins: the first card gets 24 dp left and 8 dp right, the last gets 24 dp
        // right, and the others 8 dp right. A single item takes the first-item branch.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dpToPxRounded(124.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        if (position == 0) {
            params.setMargins(Utils.dpToPxRounded(24.0F), 0, Utils.dpToPxRounded(8.0F), 0);
        } else {
            if (followList.size() - 1 == position) {
                params.setMargins(0, 0, Utils.dpToPxRounded(24.0F), 0);
            } else {
                params.setMargins(0, 0, Utils.dpToPxRounded(8.0F), 0);
            }
        }
        holder.layout.setLayoutParams(params);
        holder.nameView.setText(datum.getName());
        EnglishChineseDescription description = datum.getDescription();
        holder.describeView.setText(description == null ? "" : description.getDesc());
        String isFollowed = datum.getIsFollowed();
        String isBeFollowed = datum.getIsBeFollowed();
        String isMutualFollowed = datum.getIsMutualFollowed();
        // Type "2" shows the organization badge. A certified account then shows the authentication
        // badge instead, even when type is not "2"; any other account hides the icon.
        if ("2".equals(datum.getType())) {
            holder.organIcon.setVisibility(View.VISIBLE);
            holder.organIcon.setImageResource(R.drawable.ic_organ_account);
        } else {
            holder.organIcon.setVisibility(View.GONE);
        }
        if (datum.isCertification()) {
            holder.organIcon.setVisibility(View.VISIBLE);
            holder.organIcon.setImageResource(R.drawable.ic_authentication_account);
        }
        // isFollowed "0" shows the follow label in blue. Otherwise the label is mutual-followed if
        // isBeFollowed or isMutualFollowed is "1", else followed, both in me_info_40black. A null
        // flag counts as neither "0" nor "1".
        holder.followButton.setText("0".equals(isFollowed) ? context.getString(R.string.common_follow) : "1".equals(isBeFollowed) || "1".equals(isMutualFollowed) ? context.getString(R.string.common_mutual_followed) : context.getString(R.string.common_followed));
        holder.followButton.setTextColor("0".equals(isFollowed) ?
                context.getColor(R.color.me_info_blue) : context.getColor(R.color.me_info_40black));
        // Null or empty URLs fall back to the default avatar drawable.
        if (!TextUtils.isEmpty(datum.getHeadImg())) {
            ImageLoader.getInstance().load(context, datum.getHeadImg(), holder.avatarView, "120");
        } else {
            holder.avatarView.setImageResource(R.drawable.ic_defaultmine);
        }
        bindClicks(holder, position, datum);
    }


    @Override
    public FollowAdapter.FollowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_recommender, parent, false);
        return new FollowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates FollowViewHolder, so this cast holds.
        FollowViewHolder followViewHolder = (FollowViewHolder) holder;
        bindItem(followViewHolder, position);
    }

    /**
     * Looks up each child view once per inflated row, so binds reuse the references.
     */
    public static class FollowViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public RoundImageView avatarView;
        public AppCompatImageView closeButton;
        public AppCompatImageView organIcon;
        public AppCompatTextView nameView;
        public AppCompatTextView describeView;
        public AppCompatButton followButton;

        public FollowViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.cl_item);
            avatarView = itemView.findViewById(R.id.image_avatar);
            closeButton = itemView.findViewById(R.id.image_close);
            organIcon = itemView.findViewById(R.id.iv_organ_account);
            nameView = itemView.findViewById(R.id.tv_name);
            describeView = itemView.findViewById(R.id.tv_describe);
            followButton = itemView.findViewById(R.id.btn_follows);
        }
    }

    public interface FollowActionListener {
        void onItemClick(RecommendFollow datum, int position);

        void onFollowClick(RecommendFollow datum, AppCompatButton followButton, int position);

        /**
         * Receives the bound position of the item whose close emptied the list.
         */
        void onListEmpty(int position);
    }
}
