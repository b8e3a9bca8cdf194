/*
 * Posts an ExposureTask onto the fragment's RecyclerView, so the timing report runs later on the
 * UI thread instead of inside onReady.
 */
package com.huawei.chaspark.ui.main.home;

import unnamed.ReadyCallback;

/**
 * 热门页面内容准备好之后，在列表上投递计时上报任务
 */
public class ExposureCallback implements ReadyCallback {
    public final FeaturedFragment fragment;

    public ExposureCallback(FeaturedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {
        fragment.recyclerView.post(new ExposureTask(this));
    }
}
