/*
 * Shows a screen asking the user to get verified for a column, built from a name and description
 * passed through fragment arguments. newInstance packs both values into a Bundle, onCreate unpacks
 * them into fields, and initView uses them to fill the description text and pick the icon. Tapping
 * the verify button checks login state and the stored user record before opening the verification
 * dialog.
 */
package com.huawei.chaspark.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.utilsecond.Utils;

import unnamed.Logger;
import unnamed.ToastUtils;

/**
 * 认证页
 */
public class AuthorizedFragment extends BaseFragment {
    private static final String ARG_FRAGMENT_NAME = "fragment_name";

    private static final String ARG_DESCRIPTION = "column_description";

    private String mFragmentName = "其他";

    private String mDescription = "";

    /**
     * Use this factory rather than the constructor so the name and description survive fragment
     * recreation through the argument Bundle.
     */
    public static AuthorizedFragment newInstance(String fragmentName, String desc) {
        AuthorizedFragment fragment = new AuthorizedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FRAGMENT_NAME, fragmentName);
        args.putString(ARG_DESCRIPTION, desc);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_unauthorized;
    }

    @Override
    public void initView(View view) {
        view.setVisibility(View.VISIBLE);
        view.findViewById(R.id.tv_unauthorized_title).setVisibility(View.VISIBLE);
        TextView contentView = view.findViewById(R.id.tv_unauthorized_content);
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(mDescription);
        view.findViewById(R.id.btn_authorized).setOnClickListener(v -> onAuthorizedBtnClick());

        AppCompatImageView iconImageView = view.findViewById(R.id.iv_icon);
        // Only the exact column name "难题揭榜" gets the puzzle icon; any other name, including the
        // default "其他", falls back to the video icon.
        if ("难题揭榜".equals(mFragmentName)) {
            iconImageView.setImageResource(R.drawable.puzzle_unauthorized);
        } else {
            iconImageView.setImageResource(R.drawable.video_unauthorized);
        }
    }

    @Override
    public void initData() {
    }

    private void onAuthorizedBtnClick() {
        Logger.info(getClass().getSimpleName(),
                "onAuthorizedBtnClick(), 点击了认证按钮");
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        // When the user is not logged in or no stored user record exists, the tap does nothing
        // beyond the log line.
        if (LoginManager.getInstance().getUserIsLogin() && userInfo != null) {
            // A disabled account gets an error toast instead of the dialog.
            if (userInfo.isDisabled()) {
                Logger.info(getClass().getSimpleName(),
                        "onAuthorizedBtnClick(), 抱歉，您无法进行认证");
                ToastUtils.showToastRes(getActivity(),
                        R.string.auth_error);
            } else {
                Utils.showAuthDialog(getActivity(), mFragmentName, "");
            }
        }
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before the view exists, so initView sees the passed values;
        // without arguments the field defaults stay, and a missing key yields null.
        if (getArguments() != null) {
            mFragmentName = getArguments().getString(ARG_FRAGMENT_NAME);
            mDescription = getArguments().getString(ARG_DESCRIPTION);
        }
    }
}
