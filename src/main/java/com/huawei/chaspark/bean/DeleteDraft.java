/*
 * Holds a list of content ids and has no behaviour of its own.
 */
package com.huawei.chaspark.bean;

import java.util.List;

public class DeleteDraft {
    public List<String> contentIds;
}
