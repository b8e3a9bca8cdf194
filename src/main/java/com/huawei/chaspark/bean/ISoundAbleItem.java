/*
 * Marks a content item that may carry voice, and exposes its content id and a mutable
 * RecommendActivityList.SoundState.
 */
package com.huawei.chaspark.bean;

import unnamed.ContentIdentifiable;

public interface ISoundAbleItem extends ContentIdentifiable {
    @Override // unnamed.ContentIdentifiable
    String getContentId();

    RecommendActivityList.SoundState getSoundState();

    boolean hasVoice();

    void setSoundState(RecommendActivityList.SoundState soundState);
}
