/*
 * Applies a fresh permission reply: it blanks the stored X-Authorization value, saves the returned
 * user info, and clears the login manager's status. Errors are ignored, so the stored values stay
 * as they were.
 */
package com.huawei.chaspark.ui.main.mine;

import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

class UserPermissionCallback implements LoginManager.UserInfoCallback {

    private final MineSettingPatternActivity activity;

    UserPermissionCallback(MineSettingPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfo(UserInfo info) {
        // Blanked before the new user info is saved, so the old authorization value does not
        // outlive the update.
        SharedPreferencesUtils.setParam("X-Authorization", "");
        SharedPreferencesUtils.saveUserInfo(info);
        LoginManager.getInstance().clearStatus();
    }

    @Override
    public void onError(Throwable throwable) {
    }

}
