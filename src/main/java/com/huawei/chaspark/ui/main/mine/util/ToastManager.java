/*
 * Shows short toasts and keeps every toast it creates in a map, with a flag that is true while the
 * toast may still be on screen. From API 30 on, a callback clears the flag when the toast hides.
 * On older releases the flag stays true until cancelAll. cancelAll cancels only the flagged toasts
 * and then forgets all of them.
 */
package com.huawei.chaspark.ui.main.mine.util;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import unnamed.ToastController;

public final class ToastManager implements ToastController {

    public final Context context;

    // Toasts created by this manager, mapped to whether they may still be showing
    public final Map<Toast, Boolean> activeToasts = new HashMap<>();

    public ToastManager(Context context) {
        this.context = context;
    }

    @Override
    public void showShortToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void cancelAll() {
        for (Map.Entry<Toast, Boolean> entry : activeToasts.entrySet()) {
            final Boolean value = entry.getValue();
            // The null check guards the unboxing of the Boolean; only toasts still marked showing
            // get cancel called.
            if (value != null && value) {
                entry.getKey().cancel();
            }
        }
        // Emptying the map drops references to every recorded toast, hidden or not, so the map
        // does not grow across repeated cancelAll calls.
        activeToasts.clear();
    }

    public final Toast showToast(String msg, int duration) {
        final Toast toast = Toast.makeText(context, msg, duration);
        // Toast.Callback and addCallback exist only from Android 11 (API 30), so older devices
        // never get their entries flipped to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            toast.addCallback(new Toast.Callback() {
                @Override
                public void onToastShown() {
                }

                @Override
                public void onToastHidden() {
                    // Putting a key that is already present only replaces its value. The toast
                    // stays in the map until cancelAll clears it.
                    activeToasts.put(toast, false);
                }
            });
        }
        // The entry is recorded before show so that a cancelAll arriving right after can still
        // find and cancel this toast.
        activeToasts.put(toast, true);
        toast.show();
        return toast;
    }
}
