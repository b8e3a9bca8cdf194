/*
 * Read-only page holder: there are no setters or constructor arguments, so its fields keep their
 * defaults (null, false) unless written directly.
 */
package com.huawei.chaspark.ui.message.model;

import java.util.List;

/**
 * One page of the user's messages, read by cursor, with the unread total.
 */
public class MessageBeanList {
    private List<MessageBean> records;
    private boolean isNext;
    /**
     * Held as text, so callers must parse it before counting with it.
     */
    private String messageTotal;
    private Long lastCreateTime;

    public List<MessageBean> getRecords() {
        return records;
    }

    public boolean isNext() {
        return isNext;
    }

    public String getMessageTotal() {
        return messageTotal;
    }

    public Long getLastCreateTime() {
        return lastCreateTime;
    }
}
