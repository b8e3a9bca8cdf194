package com.huawei.chaspark.bean;

import unnamed.JsonKey;

/**
 * 直播评论实体
 */
public final class LiveComment {
    /**
     * Plain fields; actId maps from the JSON key "actid".
     */
    public String message;

    public String name;

    @JsonKey("actid")
    public String actId;

    public String token;

    public String nid;

    public String contentId;
}
