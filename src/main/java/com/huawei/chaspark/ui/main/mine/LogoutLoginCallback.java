/*
 * Finishes a logout once LoginManager returns user info. It blanks the stored "X-Authorization"
 * value, saves the returned user info, clears LoginManager's status and posts two bus events for
 * other subscribers. An error is only logged, so none of those steps run and the stored value
 * stays as it was.
 */
package com.huawei.chaspark.ui.main.mine;

import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import unnamed.Logger;

public class LogoutLoginCallback implements LoginManager.UserInfoCallback {

    private final LogoutClickListener clickListener;

    public LogoutLoginCallback(LogoutClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onUserInfo(UserInfo userInfo) {
        SharedPreferencesUtils.setParam("X-Authorization", "");
        // The settings screen's onResume checks this saved user info for a non-empty nid to decide
        // whether to show the logged-in items.
        SharedPreferencesUtils.saveUserInfo(userInfo);
        LoginManager.getInstance().clearStatus();
        BusEvent mBusEvent = new BusEvent(10002, "");
        EventBus.getDefault().post(mBusEvent);
        BusEvent mBusEvent2 = new BusEvent(10010, "");
        EventBus.getDefault().post(mBusEvent2);
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.errorFormat("MineSettingActivity", "getUserPermissions", "dealFail");
    }
}
