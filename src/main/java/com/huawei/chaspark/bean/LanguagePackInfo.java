/*
 * Plain data holder with an update flag, an int version and an attachment id.
 */
package com.huawei.chaspark.bean;

public final class LanguagePackInfo {
    public boolean update;

    public int version;

    public String attachmentId;
}
