package com.huawei.chaspark.base;

import com.huawei.chaspark.manager.AudioManager;

/**
 * 音频播放监听， 当播放状态发生变化时回掉
 */
public interface AudioPlayStateListener {

    /**
     * 播放音频时当状态改变时回掉
     *
     * @param state enum State
     */
    void onStateChange(AudioManager.State state);
}
