/*
 * Contract for an audio column fragment: it receives play-state changes per content id, starts
 * playback, and exposes whether playback is enabled, its column name and its audio items.
 */
package com.huawei.chaspark.base;

import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.manager.AudioManager;

import java.util.List;

public interface ISoundColumnFragment {

    void onPlayStateChange(RecommendActivityList.SoundState playState, String contentId);

    void play();

    boolean isPlayEnable();

    String getColumnName();

    List<AudioManager.AudioItem> getMediaDataList();
}
