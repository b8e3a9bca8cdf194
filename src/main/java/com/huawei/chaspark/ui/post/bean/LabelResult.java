package com.huawei.chaspark.ui.post.bean;

import java.util.List;

/**
 * Returned label: its id and its names by language.
 */
public class LabelResult {
    public String id;
    public List<LabelInfo> names;
}
