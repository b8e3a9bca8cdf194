/*
 * Runs on the UI thread once the featured list is ready. It reports the view model's last load
 * time through StartupTimer with false as the first argument, then ends the page timer.
 */
package com.huawei.chaspark.ui.main.home;

import unnamed.StartupTimer;

/**
 * 加载耗时有效时，上报启动耗时并结束页面计时。
 */
public class ExposureTask implements Runnable {
    public final ExposureCallback callback;

    public ExposureTask(ExposureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // A load time of zero or less is not a valid measurement, so nothing is reported and the
        // page timer stays open.
        if (callback.fragment.viewModel.getLastLoadTime() > 0L) {
            StartupTimer.getInstance().reportColdStart(false, callback.fragment.viewModel.getLastLoadTime());
            callback.fragment.pageTimer.endPage(System.currentTimeMillis(), 2);
        }
    }
}
