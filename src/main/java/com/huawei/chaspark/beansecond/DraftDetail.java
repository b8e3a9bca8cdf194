/*
 * Plain data holder like DraftData, minus isOrigion and ownerType, plus creator and the long
 * fields createTime and updateTime.
 */
package com.huawei.chaspark.beansecond;

public class DraftDetail {
    public String columnType;
    public String content;
    public int contentType;
    public String cover;
    public String multLang;
    public String originContentId;
    public String title;
    public long createTime;
    public String creator;
    public long updateTime;
}
