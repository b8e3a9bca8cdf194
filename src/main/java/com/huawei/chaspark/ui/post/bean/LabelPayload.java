/*
 * Request body for a label, with isLabel and level both starting at 1.
 */
package com.huawei.chaspark.ui.post.bean;

import java.util.List;

public class LabelPayload {
    public int isLabel = 1;
    public int level = 1;
    public List<LabelInfo> names;
}
