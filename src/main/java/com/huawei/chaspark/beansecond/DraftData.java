/*
 * Plain data holder: string fields for text and ids, and int fields contentType, isOrigion and
 * ownerType.
 */
package com.huawei.chaspark.beansecond;

public class DraftData {
    public String columnType;
    public String content;
    public int contentType;
    public String cover;
    public int isOrigion;
    public String multLang;
    public String originContentId;
    public int ownerType;
    public String title;
}
