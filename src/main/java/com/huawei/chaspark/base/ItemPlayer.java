/*
 * Per-item playback contract; both play and pause take the item's resource id.
 */
package com.huawei.chaspark.base;

public interface ItemPlayer {

    /**
     * 播放
     */
    void play(String resourceId);


    /**
     * 暂停
     */
    void pause(String resourceId);
}
