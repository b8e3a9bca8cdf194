/*
 * Plain holder with public fields and no methods, Parcel support or validation.
 */
package com.huawei.chaspark.beansecond;

public class SelectedChallengeItem {
    public String introduction;
    public String cover;
    public String title;
    public String contentId;
    public long publishTime;
}
