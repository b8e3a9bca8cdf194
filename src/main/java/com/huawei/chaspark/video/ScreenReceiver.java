/*
 * Broadcast receiver that runs one callback when the screen turns off and another when the user
 * unlocks the device (USER_PRESENT); other actions and a null intent do nothing.
 */
package com.huawei.chaspark.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ScreenReceiver extends BroadcastReceiver {

    public final Function0 onScreenOff;
    public final Function0 onScreenOn;

    public ScreenReceiver(Function0 onScreenOff, Function0 onScreenOn) {
        super();
        Intrinsics.checkNotNullParameter(onScreenOff, "onScreenOff");
        Intrinsics.checkNotNullParameter(onScreenOn, "onScreenOn");
        this.onScreenOff = onScreenOff;
        this.onScreenOn = onScreenOn;
    }

    public void onReceive(Context context, Intent intent) {
        // SCREEN_OFF reaches only receivers registered at runtime, so the caller must register
        // this instance for both actions.
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "android.intent.action.SCREEN_OFF")) {
            this.onScreenOff.invoke();
        } else {
            if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "android.intent.action.USER_PRESENT")) {
                this.onScreenOn.invoke();
            }
        }
    }
}
