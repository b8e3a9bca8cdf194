/*
 * Extends AcademicHotspot with a comment list; the Parcel constructor only calls the parent, so
 * commentList is never read from a parcel here.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;

import java.util.List;

/**
 * Spark shine item
 */
public class SparkShine extends AcademicHotspot {
    private List<String> commentList;

    public SparkShine(Parcel in) {
        super(in);
    }

    public List<String> getCommentList() {
        return commentList;
    }
}
