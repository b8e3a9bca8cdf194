/*
 * ids stays null when the answer carries none, so callers check it before iterating.
 */
package com.huawei.chaspark.ui.main.video.model;

import java.util.List;

/**
 * The answer to a video report: the ids of the reports recorded.
 */
public class ReportResult {
    private List<String> ids;

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
