/*
 * A thin wrapper over ColumnGeneralAdapter that fixes its last constructor argument to
 * "recommendation". It exposes the superclass's replace and append operations and its showTitle
 * flag under names used by the recommend page.
 */
package com.chaspark.core.adapter;

import android.content.Context;

import com.huawei.chaspark.bean.RecommendActivityList;

import java.util.List;

import unnamed.ColumnGeneralAdapter;

/**
 * The recommend page's lists (the general banners and the random recommendations): the rows of
 * ColumnGeneralAdapter, replaced by a first page and extended by the next ones. In banner mode the
 * rows show their column title.
 */
public class RecommendAdapter extends ColumnGeneralAdapter {
    public RecommendAdapter(List<RecommendActivityList> listData, int viewType, Context context) {
        super(listData, viewType, context, "recommendation");
    }

    public void setBannerMode(boolean bannerMode) {
        // Only rows bound after the call see the new value; nothing here asks for a rebind.
        showTitle = bannerMode;
    }

    public void setData(List<RecommendActivityList> data) {
        replaceItems(data);
    }

    public void addData(List<RecommendActivityList> data) {
        appendItems(data);
    }
}
