/*
 * Player contract: playback starts from four strings, and a separately set listener receives
 * play-state changes.
 */
package com.huawei.chaspark.base;

public interface IDetailContentPlayer {
    void play(String type, String field, String name, String title);
    void setPlayStateListener(AudioPlayStateListener listener);
}
