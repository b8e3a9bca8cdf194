/*
 * RecyclerView adapter that lists recommended accounts, one row per RecommendFollow, showing
 * avatar, account badge, description, follower count and a follow button. Rows are held in the
 * adapter's own list, which is filled from the constructor argument; setData replaces its contents
 * and appendData adds to it, and both refresh every row. bindItem fills a holder in steps, with
 * bindTexts setting the optional texts and bindClicks routing taps to the optional listener. The
 * showFooter flag controls the "no more" view, which can appear only on the last row.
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
import com.huawei.chaspark.bean.EnglishChineseDescription;
import com.huawei.chaspark.bean.RecommendFollow;
import com.huawei.chaspark.widget.basewidget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class RecommendFollowAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final LayoutInflater inflater;
    public List<RecommendFollow> items = new ArrayList<>();
    public FollowActionListener listener;
    public boolean showFooter = false;

    public RecommendFollowAdapter(Context context, FollowActionListener listener, List<RecommendFollow> datas) {
        // The resolved context is used for the inflater and for all string, color and image
        // lookups during binding.
        this.context = ContextUtils.resolveContext(context);
        inflater = LayoutInflater.from(this.context);
        this.listener = listener;
        // The list is copied into the adapter's own ArrayList; a null list makes addAll throw
        // NullPointerException.
        items.addAll(datas);
    }

    public void setData(List<RecommendFollow> datas) {
        Logger.info(getClass().getName(), "notifyData");
        // Clearing first makes this a replacement rather than an append, and notifyDataSetChanged
        // then rebinds every visible row.
        items.clear();
        items.addAll(datas);
        notifyDataSetChanged();
    }

    public void appendData(List<RecommendFollow> datas) {
        // The whole list is refreshed, not just the inserted range, so rows that were last before
        // the append lose their footer and separator state on rebind.
        items.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        Logger.info(getClass().getName(), "getItemCount");
        // Returns 0 when the list is null, otherwise its size.
        return items == null ? 0 : items.size();
    }

    @Override
    public ReferralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is ignored.
        View itemView = inflater.inflate(R.layout.item_more_referrals, parent, false);
        return new ReferralViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from onCreateViewHolder above.
        bindItem((ReferralViewHolder) holder, position);
    }

    public void setShowFooter(boolean showFooter, boolean isShowAnim) {
        this.showFooter = showFooter;
        if (isShowAnim) {
            // Only the last row shows the footer, so only that row is rebound; when isShowAnim is
            // false, the new flag takes effect at the next bind of that row.
            notifyItemChanged(items.size() - 1);
        }
    }

    public void bindItem(ReferralViewHolder holder, int position) {
        final RecommendFollow data = items.get(position);
        holder.nameView.setText(data.getName());

        bindTexts(holder, data);

        String type = data.getType();
        // A type of "2" shows the organization icon and "3" the authentication icon; any other
        // value, including null, hides the icon.
        if ("2".equals(type)) {
            holder.organIcon.setVisibility(View.VISIBLE);
            holder.organIcon.setImageResource(R.drawable.ic_organ_account);
        } else if ("3".equals(type)) {
            holder.organIcon.setVisibility(View.VISIBLE);
            holder.organIcon.setImageResource(R.drawable.ic_authentication_account);
        } else {
            holder.organIcon.setVisibility(View.GONE);
        }

        String isFollow = data.getIsFollowed();
        String isBeFollow = data.getIsBeFollowed();
        String isMutual = data.getIsMutualFollowed();
        // Label choice example: isFollowed "0" gives the follow label; isFollowed "1" with
        // isBeFollowed or isMutualFollowed "1" gives the mutual label; otherwise the followed
        // label. A null isFollowed is not "0", so it falls through to the later branches.
        holder.followButton.setText(("0".equals(isFollow)) ? context.getString(R.string.common_follow)
            : ("1".equals(isBeFollow) || "1".equals(isMutual)) ? context.getString(R.string.common_mutual_followed)
            : context.getString(R.string.common_followed));
        // Blue text only for the not-yet-followed "0" case; every other value uses the grey color.
        holder.followButton.setTextColor(("0".equals(isFollow)) ? context.getColor(R.color.me_info_blue) : context.getColor(R.color.me_info_40black));

        // A null or empty head image URL falls back to the default avatar drawable.
        if (!TextUtils.isEmpty(data.getHeadImg())) {
            ImageLoader.getInstance().load(context, data.getHeadImg(), holder.avatar, "120");
        } else {
            holder.avatar.setImageResource(R.drawable.ic_defaultmine);
        }

        // Listeners are set again on every bind so they capture this row's data and position
        // rather than those of a recycled row.
        bindClicks(holder, position, data);

        // 最后一个item不显示分割线
        holder.bottomView.setVisibility(position == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        TextSizeUtils.applyTextSize(holder.followButton, 12.0F);
        // Example: with five items and showFooter true, only position 4 shows the "no more" view;
        // with showFooter false, no row does.
        holder.noMoreView.setVisibility(position == items.size() - 1 && showFooter ? View.VISIBLE : View.GONE);
    }

    public final void bindTexts(ReferralViewHolder holder, RecommendFollow data) {
        EnglishChineseDescription description = data.getDescription();
        // A missing description object or an empty text hides the description view rather than
        // showing a blank line.
        String desc = description == null ? null : description.getDesc();
        if (TextUtils.isEmpty(desc)) {
            holder.describeView.setVisibility(View.GONE);
        } else {
            holder.describeView.setVisibility(View.VISIBLE);
            holder.describeView.setText(desc);
        }
        String followCount = data.getFollowCount();
        if (TextUtils.isEmpty(followCount)) {
            holder.followersView.setVisibility(View.GONE);
        } else {
            holder.followersView.setVisibility(View.VISIBLE);
            // The raw follow count string is inserted into the home_followers format string; an
            // empty or null count hides the view.
            holder.followersView.setText(context.getString(R.string.home_followers, data.getFollowCount()));
        }
    }

    public final void bindClicks(ReferralViewHolder holder, int position, RecommendFollow data) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The listener is read when the tap happens, so replacing it later changes which
                // handler receives clicks from rows already bound.
                if (listener != null) {
                    listener.onItemClick(data);
                }
            }
        });
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    // The position passed is the one captured when the row was last bound.
                    listener.onButtonClick(data, holder.followButton, position);
                }
            }
        });
    }

    /**
     * Looks up each child view once when the holder is created, so binding does not repeat the
     * searches.
     */
    public static class ReferralViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView avatar;
        public AppCompatImageView organIcon;
        public AppCompatTextView nameView;
        public AppCompatTextView describeView;
        public AppCompatTextView followersView;
        public AppCompatButton followButton;
        public View bottomView;
        public AppCompatTextView noMoreView;

        public ReferralViewHolder(View itemView) {
            super(itemView);
            avatar = (RoundImageView) itemView.findViewById(R.id.recommend_avatar);
            organIcon = (AppCompatImageView) itemView.findViewById(R.id.iv_organ_account);
            nameView = (AppCompatTextView) itemView.findViewById(R.id.recommend_name);
            describeView = (AppCompatTextView) itemView.findViewById(R.id.recommend_describe);
            followersView = (AppCompatTextView) itemView.findViewById(R.id.recommend_followers);
            followButton = (AppCompatButton) itemView.findViewById(R.id.btn_follows);
            bottomView = itemView.findViewById(R.id.bottom_view);
            noMoreView = (AppCompatTextView) itemView.findViewById(R.id.tv_nomore);
        }
    }

    /**
     * Separates a tap on the whole row from a tap on the follow button, which also receives the
     * button and the row position.
     */
    public interface FollowActionListener {
        void onItemClick(RecommendFollow data);

        void onButtonClick(RecommendFollow data, AppCompatButton tvFollow, int position);
    }
}
