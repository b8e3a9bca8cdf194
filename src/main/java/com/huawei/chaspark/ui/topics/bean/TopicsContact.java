/*
 * Holds a name and email pair, used as the contact and referee of topics.
 */
package com.huawei.chaspark.ui.topics.bean;

public final class TopicsContact {
    public String name;
    public String email;
    public TopicsContact(){

    }
}
