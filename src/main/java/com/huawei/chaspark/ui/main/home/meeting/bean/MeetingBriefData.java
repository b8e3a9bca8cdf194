/*
 * Carries a meeting's brief record as Gson fills it: private fields with getters and no setters.
 */
package com.huawei.chaspark.ui.main.home.meeting.bean;

import com.huawei.chaspark.bean.EnglishChinseRuDescription;

import com.google.gson.annotations.SerializedName;

/**
 * 会议简要数据，专用于后台交互
 */
public class MeetingBriefData {
    /**
     * Gson maps the JSON key avatar into this field and summitLink into link below, while id and
     * name keep their own names.
     */
    @SerializedName(value = "avatar")
    private String coverUrl;
    private String id;

    @SerializedName(value = "summitLink")
    private String link;
    private EnglishChinseRuDescription name;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public EnglishChinseRuDescription getName() {
        return name;
    }
}
