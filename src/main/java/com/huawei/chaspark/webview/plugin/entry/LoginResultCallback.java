/*
 * Finishes the logout started by ExitLogin. With the fresh user info it clears the stored
 * authorization value, saves the info, resets the login status and returns to the main screen.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.app.Activity;

import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.HomeDelegate;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

/**
 * 退出登录后保存用户信息并返回首页
 */
public class LoginResultCallback implements LoginManager.UserInfoCallback {
    private final ExitLogin login;
    private final Activity activity;

    public LoginResultCallback(ExitLogin login, Activity activity) {
        this.login = login;
        this.activity = activity;
    }

    @Override
    public void onUserInfo(UserInfo info) {
        SharedPreferencesUtils.setParam("X-Authorization", "");
        SharedPreferencesUtils.saveUserInfo(info);
        LoginManager.getInstance().clearStatus();
        new HomeDelegate().goToMain(activity);
    }

    /**
     * On error the stored data and login status stay as they were, and no navigation happens.
     */
    @Override
    public void onError(Throwable throwable) {
        /*
         * do nothing.
         */
    }
}
