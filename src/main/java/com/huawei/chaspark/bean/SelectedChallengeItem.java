/*
 * Plain holder of five public fields, with no methods or parcel support.
 */
package com.huawei.chaspark.bean;

/**
 * 默认精选的数据实体类
 */
public class SelectedChallengeItem {
    public String cover;
    public String contentId;
    public String title;
    public String introduction;
    public long publishTime;
}
