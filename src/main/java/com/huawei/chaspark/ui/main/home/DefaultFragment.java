/*
 * Holds a login button and picks one of three page views from LoginManager's current state. For
 * the two signed-out states it also logs a page-view event.
 */
package com.huawei.chaspark.ui.main.home;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseStatefulFragment;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import unnamed.AnalyticsTracker;

public class DefaultFragment extends BaseStatefulFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_default;
    }

    @Override
    public void initView(View view) {
        AppCompatButton loginBtn = view.findViewById(R.id.btn_login);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoLogin();
            }
        });
        // The state is read only here, when the view is built; nothing else in this class calls
        // updateLoginView again.
        updateLoginView();
    }

    /**
     * 用户登录状态处理
     */
    private void updateLoginView() {
        // 根据登录状态动态显示
        LoginManager mLoginManager = LoginManager.getInstance();
        LoginManager.LoginState loginState = mLoginManager.getLoginState();
        if (loginState == LoginManager.LoginState.UNAUTHORIZED) {
            showUnauthorizedView();
            // 用户认证页面曝光
            AnalyticsTracker.traceCommonFunctionEvent("page_view", "认证页面曝光", SharedPreferencesUtils.getString("shence_pagename", ""));
        } else if (loginState == LoginManager.LoginState.GUEST) {
            // 游客页面曝光（游客展示登陆入口页面）
            showGuestView();
            // Both signed-out branches tag the event with the page name stored under
            // "shence_pagename", or an empty string if none is stored. Any state other than
            // UNAUTHORIZED or GUEST falls through to the content view.
            AnalyticsTracker.traceCommonFunctionEvent("page_view", "app登录入口曝光", SharedPreferencesUtils.getString("shence_pagename", ""));
        } else {
            // 登陆
            showContentView();
        }
    }

    @Override
    public void initData() {
    }
}
