/*
 * Receives the result of a language change. Success and failure both schedule the activity's
 * delayed refresh, so the loading dialog is closed and the views are redrawn either way; a failure
 * is also logged with its exception.
 */
package com.huawei.chaspark.ui.main.mine;

import unnamed.Logger;
import unnamed.LanguageListener;

class LanguageSwitchCallback implements LanguageListener {

    private final MineSettingLanguageActivity activity;

    LanguageSwitchCallback(MineSettingLanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        MineSettingLanguageActivity.postRefreshFromCallback(activity);
    }

    @Override
    public void onFailure(Exception e) {
        MineSettingLanguageActivity.postRefreshFromCallback(activity);
        Logger.info("MineSettingLanguageActivity", "切换语言失败，exception = " + e);
    }

}
