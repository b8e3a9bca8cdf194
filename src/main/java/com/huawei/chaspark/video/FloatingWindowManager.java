/*
 * Hands a playing ExoPlayer from an activity to FloatingWindowService and tracks the floating
 * window through static state that other components share. startFloatingWindow checks overlay
 * permission, detaches the activity's listener, stores the player in PlayerHolder and records the
 * data in windowState. It then starts the service and finishes the activity. resumeFloatingWindow
 * undoes this when the user returns, and resetState and release clear the state.
 */
package com.huawei.chaspark.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.huawei.chaspark.R;

import androidx.activity.result.ActivityResultLauncher;
import unnamed.DialogHelper;
import unnamed.FloatingWindowData;
import unnamed.FloatingWindowState;
import kotlin.jvm.internal.Intrinsics;

/**
 * Description: 负责悬浮窗口的启动和状态管理
 */
public final class FloatingWindowManager {
    public static final FloatingWindowManager instance = new FloatingWindowManager();

    /**
     * 悬浮窗状态
     */
    public static final FloatingWindowState windowState = new FloatingWindowState();


    /**
     * Cleared by startFloatingWindow and resetState.
     */
    public static ActivityResultLauncher pendingState = null;

    public static final void openOverlaySettings(Context context, View view) {
        Intrinsics.checkNotNullParameter(context, "$context");
        // Opens the system screen where the user can let this package draw over other apps.
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.getPackageName()));
        // Needed when context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public final void startFloatingService(ComponentActivity activity) {
        Intent intent = new Intent(activity, FloatingWindowService.class);
        intent.setAction("SHOW");
        // The service learns whether the content is live only from this extra, read from
        // windowState, so the state must be updated before this call.
        intent.putExtra("flag_is_live", windowState.isLive());
        activity.startService(intent);
        // Finishing the activity leaves playback to the service and to the player kept in
        // PlayerHolder.
        activity.finish();
    }

    public static final boolean canDrawOverlays(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return Settings.canDrawOverlays(context);
    }

    /**
     * 检查悬浮窗权限
     */
    public static final boolean checkOverlayPermission(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (!canDrawOverlays(context)) {
            // The dialog's button leads to the overlay settings. The caller gets false at once and
            // must try again after the user grants permission.
            DialogHelper.getInstance().showDialog(context, context.getString(R.string.setting_open_overlay_permission), view -> {
                openOverlaySettings(context, view);
            });
            return false;
        } else {
            return true;
        }
    }

    /**
     * 启动悬浮窗：启动service并设置状态
     */
    public static final boolean startFloatingWindow(ComponentActivity activity, ExoPlayer player,
                                                    Player.Listener listener,
                                                    FloatingWindowData data) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(data, "data");
        if (!checkOverlayPermission(activity)) {
            return false;
        }
        if (listener != null && player != null) {
            // Removing the activity's listener stops it from getting player events once the
            // service takes over the player.
            player.removeListener(listener);
        }
        PlayerHolder.instance.setPlayer(player);
        windowState.update(data);
        pendingState = null;
        instance.startFloatingService(activity);
        return true;
    }

    /**
     * 恢复悬浮窗：处于悬浮模式时退出悬浮并恢复状态，否则清除悬浮窗状态
     */
    public static final boolean resumeFloatingWindow(ComponentActivity activity, Object param) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        FloatingWindowService.Companion serviceState = FloatingWindowService.Companion;
        // When no floating window is showing, stale state is cleared and false is returned.
        if (!serviceState.isFloatingShowing()) {
            windowState.clear();
            return false;
        }
        serviceState.hide(activity, true);
        // The window is hidden first. The result then says whether the stored state matches param,
        // as FloatingWindowState.matches judges it.
        return windowState.matches(param);
    }

    public static final void resetState() {
        windowState.clear();
        pendingState = null;
    }

    /**
     * 释放服务
     */
    public final void release(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        windowState.release(context);
    }


}
