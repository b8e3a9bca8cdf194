/*
 * Reports puzzle-list exposure timing when run. It passes the current time and the view model's
 * refresh and load start times to the fragment's page-time tracker.
 */
package com.huawei.chaspark.ui.main.home.challenge;

public class ExposureReportTask implements Runnable {
    public final ListRefreshCallback callback;

    public ExposureReportTask(ListRefreshCallback listRefreshCallback) {
        this.callback = listRefreshCallback;
    }

    @Override
    public void run() {
        PuzzleListFragment.getExposureReporter(callback.fragment)
                .reportExposure(
                        System.currentTimeMillis(),
                        PuzzleListFragment.getViewModel(callback.fragment).getRefreshStartTime(),
                        PuzzleListFragment.getViewModel(callback.fragment).getLoadStartTime());
    }
}
