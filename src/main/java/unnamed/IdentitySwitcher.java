/*
 * Lets the user switch between the accounts linked to the signed-in user, using a dropdown
 * anchored to a view. The current user starts as the login's user info, and accountList is filled
 * from that user's accounts when it is still empty. showPopup lists every account whose nid
 * differs from the current one. A choice goes through selectAccount, which refuses blocked
 * accounts with a toast and otherwise updates the current user and tells the listener.
 * AccountAdapter and AccountViewHolder draw each row with the name and an optional badge.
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
import com.huawei.chaspark.SparkApplication;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public final class IdentitySwitcher {

    public final Context context;

    public DropdownListPopup popup;
    public UserInfo currentUser;
    /**
     * Raw list of UserInfo; getOtherAccounts casts it when iterating.
     */
    public List accountList;
    public UserInfoChangeListener listener;

    public IdentitySwitcher(Context context) {
        this.context = context;
        this.currentUser = LoginManager.getInstance().getUserInfo();

        this.refreshAccountList();
    }

    public final UserInfo getCurrentUser() {
        return this.currentUser;
    }

    public final String getCurrentName() {
        UserInfo user = this.currentUser;
        return user == null ? "" : user.getName();
    }

    /**
     * The account list is rebuilt only if it is still null or empty, so switching to another
     * account keeps the list built earlier.
     */
    public final void setCurrentUser(UserInfo userInfo) {
        this.currentUser = userInfo;

        this.refreshAccountList();
    }

    /**
     * Filters accountList by nid: with accounts A, B and C and current nid A, the result is B and
     * C. A missing user or an empty nid gives an empty list, and then showPopup shows nothing.
     */
    public final List getOtherAccounts() {
        List otherAccounts = (List) (new ArrayList());
        UserInfo user = this.currentUser;
        if (user == null) {
            return otherAccounts;
        } else {
            String currentNid = user.getNid();
            if (TextUtils.isEmpty(currentNid)) {
                return otherAccounts;
            } else {
                for (UserInfo account : (List<UserInfo>) this.accountList) {
                    if (!TextUtils.equals(currentNid, account.getNid())) {
                        otherAccounts.add(account);
                    }
                }

                return otherAccounts;
            }
        }
    }

    public final void selectAccount(UserInfo userInfo, int position) {
        if (userInfo != null) {
            boolean isBlocked;

            // An account counts as blocked only when it carries a block record whose status is not
            // 0; no record means not blocked.
            isBlocked = userInfo.getNickUserBlockResDto() != null && userInfo.getNickUserBlockResDto().getBlockStatus() != 0;

            if (!isBlocked) {
                this.setCurrentUser(userInfo);
                UserInfoChangeListener currentListener = this.listener;
                if (currentListener != null) {
                    currentListener.onUserInfoChanged(userInfo);
                }
            } else {
                // The current user stays unchanged and the listener is not called.
                ToastUtils.showShortToast(SparkApplication.getAppContext(), this.context.getString(R.string.user_ban_fail_to_switch_identify));
            }
        }
    }

    public final void setListener(UserInfoChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows nothing unless there is a current user with a name and at least one other account. A
     * new popup is built on each call and kept in the popup field.
     */
    public final void showPopup(View anchorView) {

        UserInfo user = this.currentUser;
        if (user != null && !TextUtils.isEmpty(user.getName())) {
            List otherAccounts = this.getOtherAccounts();
            if (!otherAccounts.isEmpty()) {

                this.popup = new DropdownListPopup(this.context, otherAccounts);

                AccountAdapter accountAdapter = new AccountAdapter();
                this.popup.setDelegate(accountAdapter);
                this.popup.setSelectedIndex(3);
                // The row's data is cast back to UserInfo, matching the otherAccounts list the
                // popup was built with.
                this.popup.setListener((data, position) -> selectAccount((UserInfo) data, position));
                this.popup.show(anchorView);

            }
        }
    }

    public final void refreshAccountList() {
        List accounts = this.accountList;

        if (accounts == null || accounts.isEmpty()) {
            this.accountList = this.getAccountList(this.currentUser);
        }

    }

    /**
     * Copies the user's accounts into a new list; a null user or a null account list gives an
     * empty list.
     */
    public final List getAccountList(UserInfo userInfo) {
        List accounts = (List) (new ArrayList());
        if (userInfo == null) {
            return accounts;
        } else {
            List<UserInfo> userAccounts = userInfo.getAccounts();
            if (userAccounts != null) {
                accounts.addAll(userAccounts);
            }

            return accounts;
        }
    }

    /**
     * Static accessor the inner adapter uses to reach the outer context for dp conversion.
     */
    public static final Context getContext(IdentitySwitcher switcher) {
        return switcher.context;
    }

    /**
     * Binds the account rows of the identity popup.
     */
    public final class AccountAdapter implements DropdownListPopup.ItemViewDelegate {

        /**
         * Inflates without attaching to the parent, since the RecyclerView attaches the row
         * itself.
         */
        @Override
        public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {

            View itemView = inflater.inflate(R.layout.identity_spinner_list_item_layout, parent, false);
            return new AccountViewHolder(itemView);
        }

        /**
         * Real-name accounts get the authentication badge, organization accounts get the
         * organization badge, and the rest hide the icon. With a badge, 26 dp of right padding
         * keeps the name clear of the icon. The no-badge branch resets padding and visibility
         * because the RecyclerView reuses rows.
         */
        @Override
        public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List dataList) {

            UserInfo userInfo = (UserInfo) dataList.get(position);
            AccountViewHolder accountViewHolder = (AccountViewHolder) viewHolder;
            AccountViewHolder.getNameView(accountViewHolder).setText((CharSequence) userInfo.getName());
            boolean hasBadge = userInfo.isRealNameAccount();
            if (hasBadge) {
                AccountViewHolder.getNameView(accountViewHolder).setPadding(0, 0, DensityUtils.dpToPx(IdentitySwitcher.getContext(IdentitySwitcher.this), 26.0F), 0);
                AccountViewHolder.getIconView(accountViewHolder).setImageResource(R.drawable.ic_authentication_account);
                AccountViewHolder.getIconView(accountViewHolder).setVisibility(View.VISIBLE);
            } else {
                hasBadge = userInfo.isOrganizationAccount();
                if (hasBadge) {
                    AccountViewHolder.getNameView(accountViewHolder).setPadding(0, 0, DensityUtils.dpToPx(IdentitySwitcher.getContext(IdentitySwitcher.this), 26.0F), 0);
                    AccountViewHolder.getIconView(accountViewHolder).setImageResource(R.drawable.ic_organ_account);
                    AccountViewHolder.getIconView(accountViewHolder).setVisibility(View.VISIBLE);
                } else {
                    AccountViewHolder.getNameView(accountViewHolder).setPadding(0, 0, 0, 0);
                    AccountViewHolder.getIconView(accountViewHolder).setVisibility(View.GONE);
                }
            }
        }

        public AccountAdapter() {
        }
    }

    /**
     * Holds the name and badge views of an account row.
     */
    public final class AccountViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView iconView;

        /**
         * Looks up both child views once so binding does not search the row each time.
         */
        public AccountViewHolder(View itemView) {
            super(itemView);

            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            this.iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        }

        public static final TextView getNameView(AccountViewHolder holder) {
            return holder.nameView;
        }

        public static final ImageView getIconView(AccountViewHolder holder) {
            return holder.iconView;
        }
    }
}
