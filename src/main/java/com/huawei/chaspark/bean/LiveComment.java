/*
 * Plain live-comment holder; Gson maps the JSON key actid onto actId and matches the other fields
 * by their own names.
 */
package com.huawei.chaspark.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 直播评论实体
 */
public final class LiveComment {
    public String message;

    public String name;

    @SerializedName("actid")
    public String actId;

    public String token;

    public String nid;

    public String contentId;
}
