/*
 * Generic page holder whose record type T is chosen by the caller; without setters, fields keep
 * their defaults unless written directly, and lastCreateTime is boxed, so it may be null.
 */
package com.huawei.chaspark.ui.message.model;

import java.util.List;

/**
 * One page of messages, read by cursor: the records, whether more follow, and the create time of
 * the last record to ask for the next page with.
 */
public class SystemMessage<T> {
    private List<T> records;
    private boolean isNext;
    private Long lastCreateTime;

    public List<T> getRecords() {
        return records;
    }

    public boolean isNext() {
        return isNext;
    }

    public Long getLastCreateTime() {
        return lastCreateTime;
    }
}
