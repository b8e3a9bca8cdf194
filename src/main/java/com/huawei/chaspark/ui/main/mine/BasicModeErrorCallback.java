/*
 * Logs the error message from a failed basic-mode signature update under the
 * MineSettingPatternActivity tag, and does nothing else.
 */
package com.huawei.chaspark.ui.main.mine;

import io.reactivex.rxjava3.functions.Consumer;
import unnamed.Logger;

class BasicModeErrorCallback implements Consumer {

    private final MineSettingPatternActivity activity;

    BasicModeErrorCallback(MineSettingPatternActivity activity) {
        this.activity = activity;
    }

    public void onError(Throwable throwable) {
        Logger.errorFormat("MineSettingPatternActivity",
                "statementExecute fail", throwable.getMessage());
    }

    @Override
    public void accept(Object o) {
        // RxJava passes the error in as Object, so the cast relies on only errors being routed to
        // this consumer.
        onError((Throwable) o);
    }

}
