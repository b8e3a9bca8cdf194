/*
 * Finishes a successful basic-mode signature update on the main thread. It clears the recorded
 * private signatures, starts a reload of the home pattern and user permissions through the
 * activity, and then sends the user to the basic home screen.
 */
package com.huawei.chaspark.ui.main.mine;

import com.huawei.chaspark.base.BaseSimpleResultEntity;
import com.huawei.chaspark.util.PrivateSignRecorder;

import io.reactivex.rxjava3.functions.Consumer;

class BasicModeSuccessCallback implements Consumer {

    private final MineSettingPatternActivity activity;

    BasicModeSuccessCallback(MineSettingPatternActivity activity) {
        this.activity = activity;
    }

    public void onResult(BaseSimpleResultEntity baseSimpleResultEntity) {
        PrivateSignRecorder.clearRecords();
        MineSettingPatternActivity.loadHomePatternFromCallback(activity);
        // Navigation does not wait for the pattern fetch, because loadHomePattern only subscribes
        // and returns; the fetch can still finish after this activity calls finish().
        MineSettingPatternActivity.navigateHomeFromCallback(activity);
    }

    @Override
    public void accept(Object o) {
        onResult((BaseSimpleResultEntity) o);
    }

}
