/*
 * Shows a guest layout whose login button hands off to the shared login flow. newInstance stores a
 * name in the arguments bundle, and onCreate reads it back into mFragmentName. The button click
 * then passes that name to gotoLogin, so a fragment created without arguments passes null.
 */
package com.huawei.chaspark.base;

import android.os.Bundle;
import android.view.View;

import com.huawei.chaspark.R;

import unnamed.Logger;

public class LoginFragment extends BaseFragment {

    private static final String ARG_FRAGMENT_NAME = "fragment_name";

    /**
     * Set once in onCreate. It stays null when there are no arguments or the key is absent.
     */
    private String mFragmentName;

    public static LoginFragment newInstance(String name) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FRAGMENT_NAME, name);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_guest;
    }

    @Override
    public void initView(View rootView) {
        rootView.setVisibility(View.VISIBLE);
        View nologinView = rootView.findViewById(R.id.btn_login);
        nologinView.setOnClickListener(v -> onLoginBtnClick());
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFragmentName = getArguments().getString(ARG_FRAGMENT_NAME);
        }
    }

    public void onLoginBtnClick() {
        Logger.info(getClass().getSimpleName(), "onLoginBtnClick(), 点击了登录按钮");
        gotoLogin(mFragmentName);
    }
}
