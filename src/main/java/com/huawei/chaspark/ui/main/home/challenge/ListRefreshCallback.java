/*
 * When a list submission reports completion, posts an ExposureReportTask to the fragment's
 * RecyclerView, so the exposure report runs later from the view's message queue.
 */
package com.huawei.chaspark.ui.main.home.challenge;

import unnamed.SubmitCallback;

/**
 * 列表刷新回调
 */
public class ListRefreshCallback implements SubmitCallback {
    public final PuzzleListFragment fragment;

    public ListRefreshCallback(PuzzleListFragment puzzleListFragment) {
        fragment = puzzleListFragment;
    }

    @Override
    public void onSubmitted() {
        PuzzleListFragment.getRecyclerView(fragment).post(new ExposureReportTask(this));
    }
}
