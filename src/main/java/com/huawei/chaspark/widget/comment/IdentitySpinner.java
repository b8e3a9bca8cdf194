/*
 * A compact clickable row showing the current user's name, with a contacts icon on the left and an
 * optional account badge on the right, all held in one FrameLayout child. Each instance owns a
 * UserInfoManager that supplies the current user. updateIdentity copies that user into the views,
 * and it runs at construction (outside edit mode), after setCurrentUser, and on every change
 * callback through SpinnerUserInfoListener. A click first runs any caller-supplied listener, then
 * 100 ms later asks the manager to show the identity switcher for this view.
 */
package com.huawei.chaspark.widget.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.UserInfo;

import unnamed.Logger;
import unnamed.UserInfoChangeListener;
import unnamed.UserInfoManager;

public class IdentitySpinner extends LinearLayoutCompat {

    public final float density;

    public final UserInfoManager userInfoManager;

    public final ImageView iconView;
    public final TextView nameView;
    public final ImageView badgeView;
    public final FrameLayout container;

    /**
     * This is the only listener registered with the View itself. The overridden setOnClickListener
     * just stores the caller's listener, so that listener always runs before the switcher is
     * requested.
     */
    public final View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
            // Refresh the identity switcher after a short delay
            postDelayed(() -> {
                runRefresh();
            }, 100);
        }

        // Passes this spinner, not the clicked view argument, to the manager.
        public final void runRefresh() {
            userInfoManager.showIdentitySwitcher(IdentitySpinner.this);
        }
    };

    /**
     * Null until setOnClickListener is called; while it is null, a click only shows the switcher.
     */
    public View.OnClickListener clickListener;

    public IdentitySpinner(Context context) {
        this(context, null);
    }

    public IdentitySpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentitySpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        userInfoManager = new UserInfoManager(context);
        // Uses a wrapper with no delegate, so the spinner refreshes itself on changes even when no
        // caller listener is given. setOnUserInfoChangeListener hands the manager a new wrapper
        // around the caller's listener.
        userInfoManager.setOnUserInfoChangeListener(new SpinnerUserInfoListener(null));

        iconView = new AppCompatImageView(context);
        iconView.setImageResource(R.drawable.ic_public_contacts);
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(dp(24), dp(24));
        iconLp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

        nameView = new AppCompatTextView(context);
        nameView.setTextColor(Color.BLACK);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setMaxEms(5);
        FrameLayout.LayoutParams nameLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The 28 dp left margin is the 24 dp icon plus a 4 dp gap, because FrameLayout children
        // overlap unless offset.
        nameLp.leftMargin = dp(28);
        // This is only the starting value. updateIdentity sets it to 14 dp (12 dp badge plus 2 dp)
        // when a badge shows, and to 0 when it is hidden.
        nameLp.rightMargin = dp(4);
        nameLp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

        badgeView = new AppCompatImageView(context);
        badgeView.setImageResource(R.drawable.ic_organize);
        FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(dp(12), dp(12));
        badgeLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

        container = new FrameLayout(context);
        container.addView(iconView, iconLp);
        container.addView(nameView, nameLp);
        container.addView(badgeView, badgeLp);

        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Registered through super because this class's own setOnClickListener only stores the
        // listener.
        super.setOnClickListener(clickHandler);
        setMinimumWidth(dp(88));

        // In editor previews updateIdentity is skipped, and the minimum width grows from 88 dp to
        // 100 dp.
        if (isInEditMode()) {
            setMinimumWidth(dp(100));
        } else {
            updateIdentity();
        }
    }

    /**
     * Rounds to the nearest pixel. For example, at density 2.625, dp(12) is 31.5 + 0.5 = 32.0,
     * giving 32 px.
     */
    private int dp(float dp) {
        return (int) (density * dp + 0.5f);
    }

    /**
     * The name is set whatever the user is. With a null user the badge is hidden, but the name's
     * right margin keeps its last value. Real-name is checked before organization, so an account
     * that reports both gets the real-name badge.
     */
    public final void updateIdentity() {
        if (nameView != null) {
            nameView.setText(userInfoManager.getCurrentUserName());
        }
        UserInfo userInfo = userInfoManager.getCurrentUser();
        if (userInfo == null) {
            badgeView.setVisibility(GONE);
        } else {
            FrameLayout.LayoutParams nameLp = (FrameLayout.LayoutParams) nameView.getLayoutParams();
            if (userInfo.isRealNameAccount()) {
                badgeView.setImageResource(R.drawable.ic_authentication_account);
                badgeView.setVisibility(VISIBLE);
                nameLp.rightMargin = dp(14);
            } else if (userInfo.isOrganizationAccount()) {
                badgeView.setImageResource(R.drawable.ic_organ_account);
                badgeView.setVisibility(VISIBLE);
                nameLp.rightMargin = dp(14);
            } else {
                badgeView.setVisibility(GONE);
                nameLp.rightMargin = 0;
            }
            // Reapplying the params is what makes the changed right margin take effect in the next
            // layout.
            nameView.setLayoutParams(nameLp);
        }
    }

    public UserInfo getCurrentUser() {
        return userInfoManager.getCurrentUser();
    }

    /**
     * Refreshes the views at once rather than waiting for a change callback.
     */
    public void setCurrentUser(UserInfo userInfo) {
        userInfoManager.setCurrentUser(userInfo);
        updateIdentity();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        clickListener = l;
    }

    public void setOnUserInfoChangeListener(UserInfoChangeListener listener) {
        userInfoManager.setOnUserInfoChangeListener(new SpinnerUserInfoListener(listener));
    }

    /**
     * Updates the spinner's own views first, logs, then forwards the same UserInfo to the caller's
     * listener if there is one.
     */
    public class SpinnerUserInfoListener implements UserInfoChangeListener {
        public final UserInfoChangeListener delegate;

        public SpinnerUserInfoListener(UserInfoChangeListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onUserInfoChanged(UserInfo userInfo) {
            IdentitySpinner.this.updateIdentity();
            Logger.info(this.getClass().getName(), "onUserInfoChanged");
            if (this.delegate != null) {
                this.delegate.onUserInfoChanged(userInfo);
            }
        }
    }

}
