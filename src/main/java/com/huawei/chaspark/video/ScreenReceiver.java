package com.huawei.chaspark.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.q71;
import unnamed.xk1;

public final class ScreenReceiver extends BroadcastReceiver {

    public final q71 onScreenOff;
    public final q71 onScreenOn;

    public ScreenReceiver(q71 onScreenOff, q71 onScreenOn) {
        super();
        xk1.g(onScreenOff, "onScreenOff");
        xk1.g(onScreenOn, "onScreenOn");
        this.onScreenOff = onScreenOff;
        this.onScreenOn = onScreenOn;
    }

    public void onReceive(Context context, Intent intent) {
        // Screen on is signalled by USER_PRESENT, which fires after unlock, not by SCREEN_ON, so
        // onScreenOn does not run while the lock screen shows.
        if (xk1.b(intent != null ? intent.getAction() : null, "android.intent.action.SCREEN_OFF")) {
            this.onScreenOff.invoke();
        } else {
            if (xk1.b(intent != null ? intent.getAction() : null, "android.intent.action.USER_PRESENT")) {
                this.onScreenOn.invoke();
            }
        }
    }
}
