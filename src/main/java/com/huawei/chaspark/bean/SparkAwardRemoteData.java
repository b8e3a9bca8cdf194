/*
 * Reuses AcademicHotspot's Parcel constructor, adding no fields or behaviour.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;

public class SparkAwardRemoteData extends AcademicHotspot{
    public SparkAwardRemoteData(Parcel in) {
        super(in);
    }
}
