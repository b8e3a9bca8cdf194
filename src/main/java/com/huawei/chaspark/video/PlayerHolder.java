/*
 * Static slot that keeps one ExoPlayer reachable from activities and the floating-window service;
 * setPlayer is called through the singleton, the other members statically.
 */
package com.huawei.chaspark.video;

import androidx.media3.exoplayer.ExoPlayer;

/**
 * 方便在不同作用域中（例如activity或者service等）共享播放器实例。
 */
public final class PlayerHolder {
    public static final PlayerHolder instance = new PlayerHolder();
    public static ExoPlayer player;

    public static final ExoPlayer getPlayer() {
        return player;
    }

    /**
     * 设置当前共享的播放器
     */
    public final void setPlayer(ExoPlayer p) {
        player = p;
    }

    /**
     * 判断是否是不同的播放器
     */
    public static final boolean isDifferentPlayer(ExoPlayer p) {
        return player != p;
    }

    /**
     * 非悬浮模式时清除播放器引用
     */
    public static final void clearIfNotFloating() {
        // While the floating window shows, the service still uses the player, so the reference is
        // kept.
        if (!FloatingWindowService.Companion.isFloatingShowing()) {
            player = null;
        }
    }
}
