/*
 * Holds an id and a content id, with no behaviour.
 */
package com.huawei.chaspark.ui.topics.bean;

public final class TopicsData {
    public String id;
    public String contentId;
}
