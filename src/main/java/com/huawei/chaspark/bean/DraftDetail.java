/*
 * Holds draft fields plus a creator and two long timestamps, createTime and updateTime. It has no
 * methods.
 */
package com.huawei.chaspark.bean;

import com.huawei.chaspark.beansecond.DraftData;

public class DraftDetail {
    public String columnType;
    public String content;
    public int contentType;
    public String cover;
    public long createTime;
    public String creator;
    public String multLang;
    public String originContentId;
    public String title;
    public long updateTime;
}
