/*
 * Plain holder of a forbidden flag together with an nid, a name and a live id.
 */
package com.huawei.chaspark.bean;

/**
 * 直播禁言信息
 */
public class LiveForbiddenInfo {
    public String nid;

    public boolean forbidden;

    public String name;

    public String liveId;
}
