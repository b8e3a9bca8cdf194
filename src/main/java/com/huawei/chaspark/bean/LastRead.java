/*
 * Value object that pairs a new title and detail url with an older title and url, plus a display
 * flag and a time string.
 */
package com.huawei.chaspark.bean;

import unnamed.DateUtils;

public class LastRead {
    private String newTitle;
    private String newDetailUrl;
    private String time;
    private String title;
    private String detailUrl;
    private boolean isDisplay;

    public LastRead(String newTitle, String newDetailUrl) {
        this.newTitle = newTitle;
        this.newDetailUrl = newDetailUrl;
        // Divides milliseconds by 1000 so the formatter receives whole seconds as a decimal
        // string; for example, 1700000000123 ms becomes "1700000000".
        long currentTimeStamp = System.currentTimeMillis() / 1000;
        time = DateUtils.formatMonthDayTime(currentTimeStamp + "");
    }

    public String getDetailUrl() {
        // Maps a null detailUrl to an empty string, unlike getNewDetailUrl and getTitle, which can
        // return null.
        return detailUrl == null ? "" : detailUrl;
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    public String getNewDetailUrl() {
        return newDetailUrl;
    }

    public String getNewTitle() {
        return newTitle;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setDisplay(boolean display) {
        isDisplay = display;
    }

    public void setNewDetailUrl(String newDetailUrl) {
        this.newDetailUrl = newDetailUrl;
    }

    public void setNewTitle(String newTitle) {
        this.newTitle = newTitle;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
