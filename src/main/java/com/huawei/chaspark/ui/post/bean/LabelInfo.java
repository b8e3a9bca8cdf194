/*
 * Holds one label name together with its language code.
 */
package com.huawei.chaspark.ui.post.bean;

public class LabelInfo {
    public String name;
    public String lang;

    public LabelInfo() {}

    public LabelInfo(String name, String lang) {
        this.name = name;
        this.lang = lang;
    }
}
