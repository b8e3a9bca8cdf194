/*
 * Plain holder with no logic. current, size, total and updateCount stay strings as the server
 * sends them, so callers parse them before doing any arithmetic. records stays null when the page
 * has none.
 */
package com.huawei.chaspark.ui.main.video.model;

import java.util.List;

/**
 * One page of the video list as the server sends it: the records and the paging fields.
 */
public class VideoList {
    private List<VideoListItem> records;
    private String current;
    private String size;
    private String total;
    /**
     * Being a primitive, next defaults to false when the answer leaves it out, which reads as
     * having no further page.
     */
    private boolean next;
    private String updateCount;

    public List<VideoListItem> getRecords() {
        return records;
    }

    public void setRecords(List<VideoListItem> records) {
        this.records = records;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }

    public String getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(String updateCount) {
        this.updateCount = updateCount;
    }
}
