/*
 * Binds a list of UserInfo rows to mine_account_item views and passes taps out through
 * OnItemSelectListener. The list is held as given, so moveItem, which AccountTouchCallback drags
 * drive, reorders the caller's own list. Selection lives in each UserInfo's isSelect flag and is
 * read on every bind, so the caller changes the flag and then notifies the adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.UserInfo;

import java.util.Collections;
import java.util.List;

/**
 * Identities of the signed-in user in the switch dialog: avatar, name, a mark on the selected
 * one, and a tag on anonymous identities (type 3). Without the nickname permission the tag also
 * shows how many of the 2 restricted anonymous identities are used. A tap reports the row index
 * to the listener; the caller updates the selection.
 */
public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.AccountViewHolder> {

    /**
     * The index is the row's binding position at tap time. RecyclerView reports it as NO_POSITION
     * (-1) if the row is no longer bound.
     */
    public interface OnItemSelectListener {
        void onItemSelect(int index);
    }

    /**
     * The getType value that marks an anonymous identity.
     */
    private static final int TYPE_ANONYMOUS = 3;

    private final Context context;

    private final List<UserInfo> accounts;

    /**
     * Shown as the numerator of the "/2" suffix on anonymous tags.
     */
    private final int restrictedAccountCount;

    private final boolean hasNickNamePermission;

    private OnItemSelectListener onItemSelectListener;

    public AccountAdapter(Context context, List<UserInfo> accounts, int restrictedAccountCount, boolean hasNickNamePermission) {
        this.context = context;
        this.accounts = accounts;
        this.restrictedAccountCount = restrictedAccountCount;
        this.hasNickNamePermission = hasNickNamePermission;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    /**
     * Out-of-range indices are ignored. Rows are swapped, not shifted, and a drag calls this once
     * per neighbour passed. Dragging row 0 of A, B, C to row 2 runs 0↔1 and then 1↔2, which ends
     * with B, C, A.
     */
    public void moveItem(int from, int to) {
        if (from < 0 || to < 0 || from >= accounts.size() || to >= accounts.size()) {
            return;
        }
        Collections.swap(accounts, from, to);
        notifyItemMoved(from, to);
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return accounts == null ? 0 : accounts.size();
    }

    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mine_account_item, parent, false);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
        UserInfo account = accounts.get(position);
        holder.nameView.setText(account.getName());
        // A failed image load falls back to the default avatar.
        Glide.with(context).load(account.getHeadImg()).error(R.drawable.ic_defaultmine).into(holder.avatarView);
        // INVISIBLE rather than GONE keeps the mark's space, so rows line up whether they are
        // selected or not.
        holder.selectedView.setVisibility(account.getIsSelect() ? View.VISIBLE : View.INVISIBLE);
        if (account.getType() == TYPE_ANONYMOUS) {
            String tag = context.getString(R.string.mine_anonymous_account);
            if (!hasNickNamePermission) {
                // Example: with 1 restricted identity used, the tag reads the anonymous label
                // followed by " 1/2".
                tag += " " + restrictedAccountCount + "/2";
            }
            holder.tagView.setText(tag);
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
        // Both the listener and the position are read at tap time. A listener set after binding is
        // still called, and a row moved by a drag reports its new index.
        holder.itemView.setOnClickListener(v -> {
            if (onItemSelectListener != null) {
                onItemSelectListener.onItemSelect(holder.getBindingAdapterPosition());
            }
        });
    }

    public static final class AccountViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatarView;
        public final TextView nameView;
        public final TextView tagView;
        public final ImageView selectedView;

        /**
         * The layout must contain all four ids, because a missing one leaves a null field.
         */
        public AccountViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.iv_account_avatar);
            nameView = (TextView) view.findViewById(R.id.tv_account_name);
            tagView = (TextView) view.findViewById(R.id.tv_account_tag);
            selectedView = (ImageView) view.findViewById(R.id.iv_account_selected);
        }
    }
}
