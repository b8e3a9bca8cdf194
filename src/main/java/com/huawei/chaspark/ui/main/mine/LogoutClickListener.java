/*
 * Logs the user out once the logout confirmation is accepted. A click sends a logout request off
 * the main thread, and the reply is handled on the main thread. A reply with code "0" resets the
 * settings screen to its logged-out look through the activity's static binding getters and stops
 * audio. It then asks LoginManager for user permissions and hands the result to
 * LogoutLoginCallback, which clears the stored credentials. Any other code is only logged, while a
 * request error is logged and also shows the network hint.
 */
package com.huawei.chaspark.ui.main.mine;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.manager.AudioManager;

import unnamed.Logger;
import unnamed.SettingsBinding;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.ToastUtils;

public class LogoutClickListener implements View.OnClickListener {

    private final MineSettingActivity activity;

    public LogoutClickListener(MineSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The request uses the activity's own service instance. The reply is observed on the main
        // thread because both handlers change views.
        MineSettingActivity.getApiService(activity)
                .logout("home")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResultEntity -> handleLogoutResult(baseResultEntity),
                        throwable -> handleLogoutError(throwable));
    }

    public final void handleLogoutResult(BaseResultEntity baseResultEntity) {
        String code = baseResultEntity.getCode();
        // Only the string "0" counts as success. Any other code, such as "1", goes to the logging
        // branch and leaves the screen and the stored login as they were.
        if (code.equals("0")) {
            Logger.error("MineSettingActivity", "退出登录成功");
            Context context = activity;
            Toast.makeText(context, context.getString(R.string.setting_logout_success), Toast.LENGTH_SHORT).show();
            ((SettingsBinding) MineSettingActivity.getLoginTextBinding(activity)).logonText.setText(activity.getString(R.string.common_btn_login));
            ((SettingsBinding) MineSettingActivity.getLogoutViewBinding(activity)).messageItem.setVisibility(View.GONE);
            ((SettingsBinding) MineSettingActivity.getManageViewBinding(activity)).autoPlayItem.setVisibility(View.GONE);
            ((SettingsBinding) MineSettingActivity.getPermissionViewBinding(activity)).appManageLayout.setVisibility(View.GONE);
            ((SettingsBinding) MineSettingActivity.getClearViewBinding(activity)).accountSettingItem.setVisibility(View.GONE);
            //app人为退出登录时，停止播放音频。
            AudioManager.getInstance().release();
            // The stored token and user info are not cleared here. LogoutLoginCallback clears them
            // once this call reports back, so the screen shows logged-out before the stored state
            // changes.
            LoginManager.getInstance().getUserPermissions("", "", new LogoutLoginCallback(this));
        } else {
            Logger.error("MineSettingActivity", "退出登录失败, code = " + code + ", message = " + baseResultEntity.getMessage());
        }
    }

    public final void handleLogoutError(Throwable throwable) {
        Logger.error("MineSettingActivity", "退出登录失败, throwable = " + throwable);
        ToastUtils.showNetworkHint(activity);
    }
}
