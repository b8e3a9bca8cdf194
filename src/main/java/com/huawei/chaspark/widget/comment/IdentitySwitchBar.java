/*
 * A full-width vertical bar: a 1 px grey divider above a 44 dp row holding a contacts icon, the
 * current user's name with an optional account badge, and a switch-account label. Tapping anywhere
 * on the bar asks its own UserInfoManager to show the identity switcher, anchored to the bar.
 * updateIdentity fills in the name and badge at construction, after setCurrentUser and on each
 * change callback through SwitchBarUserInfoListener. addView, setOnClickListener and
 * setOrientation are overridden to do nothing, so the constructor reaches the base versions
 * through super and later callers cannot change children, click action or orientation.
 */
package com.huawei.chaspark.widget.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.UserInfo;

import unnamed.UserInfoChangeListener;
import unnamed.UserInfoManager;

public final class IdentitySwitchBar extends LinearLayoutCompat {

    public final float density;

    public final UserInfoManager userInfoManager;

    /**
     * Assigned by createTitleRow during construction. updateIdentity reads badgeView without a
     * null check, so it must not run before createContentView.
     */
    public TextView titleView;
    public ImageView badgeView;

    public IdentitySwitchBar(@NonNull Context context) {
        this(context, null);
    }

    public IdentitySwitchBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentitySwitchBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        userInfoManager = new UserInfoManager(context);
        userInfoManager.setOnUserInfoChangeListener(new SwitchBarUserInfoListener(null));

        super.setOrientation(VERTICAL);

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#DFDFDF"));
        // The index argument is LayoutParams.MATCH_PARENT, whose value -1 tells ViewGroup to
        // append. The divider height is 1 raw pixel, not dp.
        super.addView(divider, LayoutParams.MATCH_PARENT, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        // Appended after the divider by the same -1 index; the content row is dp(44) tall.
        super.addView(createContentView(context), LayoutParams.MATCH_PARENT, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));

        super.setOnClickListener(v -> onBarClick(v));

        // Must follow createContentView, which assigns badgeView and titleView.
        updateIdentity();
    }

    private int dp(float dp) {
        return (int) (density * dp + 0.5f);
    }

    private void onBarClick(View v) {
        userInfoManager.showIdentitySwitcher(v);
    }

    /**
     * Same badge choice as in the spinner, with real-name taking priority, but no margin
     * adjustment, since the badge here sits in a LinearLayout row.
     */
    private void updateIdentity() {
        if (titleView != null) {
            titleView.setText(userInfoManager.getCurrentUserName());
        }
        UserInfo userInfo = userInfoManager.getCurrentUser();
        if (userInfo == null) {
            badgeView.setVisibility(GONE);
        } else {
            if (userInfo.isRealNameAccount()) {
                badgeView.setImageResource(R.drawable.ic_authentication_account);
                badgeView.setVisibility(VISIBLE);
            } else if (userInfo.isOrganizationAccount()) {
                badgeView.setImageResource(R.drawable.ic_organ_account);
                badgeView.setVisibility(VISIBLE);
            } else {
                badgeView.setVisibility(GONE);
            }
        }
    }

    /**
     * The RTL layout direction reverses child order, so the badge, added first, is drawn to the
     * right of the name. The LTR text direction keeps the name reading left to right, and absolute
     * LEFT gravity pins the pair to the left edge. The badge's left margin becomes the 4 dp gap
     * between name and badge.
     */
    public final View createTitleRow(@NonNull Context context) {
        LinearLayoutCompat titleRow = new LinearLayoutCompat(context);
        titleRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleRow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        badgeView = new AppCompatImageView(context);
        LinearLayout.LayoutParams badgeParams = new LayoutParams(dp(16), dp(16));
        badgeParams.leftMargin = dp(4);
        titleRow.addView(badgeView, badgeParams);

        titleView = new AppCompatTextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine();
        titleView.setTextDirection(View.TEXT_DIRECTION_LTR);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleRow.addView(titleView);

        return titleRow;
    }

    /**
     * The title area has zero width and weight 1, so it takes whatever space the padding, icon,
     * margins and label leave. On a 360 dp bar that is 360 − 48 − 24 − 40 = 248 dp, minus the
     * label's width.
     */
    public final View createContentView(@NonNull Context context) {
        LinearLayoutCompat titleRow = new LinearLayoutCompat(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleRow.setPadding(dp(24), 0, dp(24), 0);

        ImageView iconView = new AppCompatImageView(context);
        iconView.setImageResource(R.drawable.ic_public_contacts);
        titleRow.addView(iconView, new LayoutParams(dp(24), dp(24)));

        LinearLayout.LayoutParams titleLp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        titleLp.leftMargin = dp(8);
        titleLp.rightMargin = dp(32);
        titleLp.weight = 1;
        titleRow.addView(createTitleRow(context), titleLp);

        TextView switchView = new AppCompatTextView(context);
        switchView.setText(R.string.home_switch_account);
        switchView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        switchView.setTextColor(context.getColor(R.color.colorPrimary));
        titleRow.addView(switchView);

        return titleRow;
    }

    /**
     * ViewGroup's other addView overloads end in this one, so every outside add is dropped. Only
     * super.addView, as used in the constructor, adds children.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
    }

    /**
     * Dropped so the bar's click always opens the switcher, as set in the constructor.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
    }

    /**
     * Dropped so the bar stays VERTICAL, the value set in the constructor through super.
     */
    @Override
    public void setOrientation(int orientation) {
    }

    public UserInfo getCurrentUser() {
        return userInfoManager.getCurrentUser();
    }

    public void setCurrentUser(UserInfo userInfo) {
        userInfoManager.setCurrentUser(userInfo);
        updateIdentity();
    }

    public void setOnUserInfoChangeListener(UserInfoChangeListener listener) {
        userInfoManager.setOnUserInfoChangeListener(new SwitchBarUserInfoListener(listener));
    }

    /**
     * Refreshes the bar's name and badge before forwarding the change to the caller's listener, if
     * one was given.
     */
    public class SwitchBarUserInfoListener implements UserInfoChangeListener {
        public final UserInfoChangeListener delegate;

        public SwitchBarUserInfoListener(UserInfoChangeListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onUserInfoChanged(UserInfo userInfo) {
            IdentitySwitchBar.this.updateIdentity();
            if (this.delegate != null) {
                this.delegate.onUserInfoChanged(userInfo);
            }
        }
    }
}
