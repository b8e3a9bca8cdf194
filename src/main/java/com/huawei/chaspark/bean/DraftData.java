/*
 * Plain holder of a draft's string fields plus an int contentType, with no behaviour.
 */
package com.huawei.chaspark.bean;

public class DraftData {
    public String columnType;
    public String content;
    public int contentType;
    public String cover;
    public String multLang;
    public String originContentId;
    public String title;
}
